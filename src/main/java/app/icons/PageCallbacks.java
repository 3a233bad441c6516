/*
 * Interface with two parameterless callbacks, one for selection and one for dismissal.
 */
package app.icons;

public interface PageCallbacks {
    void onSelected();

    void onDismissed();
}
