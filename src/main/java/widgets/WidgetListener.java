package widgets;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's app widget host: it hands out widget ids and builds the views of the widgets
 * placed on the widgets page.
 */
public class WidgetListener extends AppWidgetHost {
    /**
     * hostId keeps this host's widget ids apart from those of any other host.
     */
    public WidgetListener(Context context, int hostId) {
        super(context, hostId);
    }
}
