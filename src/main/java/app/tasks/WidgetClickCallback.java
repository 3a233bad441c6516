package app.tasks;

/**
 * What a widget picker row reports to: the widgets page (owner) and the picker dialog to close.
 */
public final class WidgetClickCallback {
    public final Object owner;
    public final int type;
    public final Object dialog;

    public WidgetClickCallback(Object owner, int type, Object dialog) {
        this.owner = owner;
        this.type = type;
        this.dialog = dialog;
    }
}
