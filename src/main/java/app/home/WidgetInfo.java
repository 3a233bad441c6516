package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed widget provider as listed in the widget picker.
 */
public final class WidgetInfo {
    /**
     * A plain holder with mutable fields, set by whoever builds the list.
     */
    public String label;
    public Drawable iconDrawable;
    public Drawable previewDrawable;
    public AppWidgetProviderInfo providerInfo;
}
