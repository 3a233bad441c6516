/*
 * Interface with callbacks for a position change and for cancelling.
 */
package app.icons;

public interface SelectionListener {
    void onPositionChanged(int position);

    void onCancel();
}
