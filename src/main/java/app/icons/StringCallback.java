/*
 * Single-method callback that receives a chosen string value.
 */
package app.icons;

public interface StringCallback {
    void onValueChosen(String value);
}
