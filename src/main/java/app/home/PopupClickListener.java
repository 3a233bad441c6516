package app.home;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.MyApplication;

/**
 * Items of the widgets page menu: type 0 opens the widget picker (TaskRunnable 5), type 1 cleans
 * up the page by dropping the widgets whose provider is gone.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int type;
    public final WidgetsFragment activity;

    public PopupClickListener(WidgetsFragment fragment, int type) {
        this.type = type;
        this.activity = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The menu popup is static and may already be gone.
        if (WidgetsFragment.widgetMenuPopup != null) {
            WidgetsFragment.widgetMenuPopup.dismiss();
        }
        if (type == 0) {
            new TaskRunnable(this, 5).run();
            return;
        }
        // Entries are "TAG_WIDGET//<id>"; an id the widget manager no longer knows is removed.
        ArrayList entries = activity.widgetStore.getList("widget_page");
        ArrayList kept = new ArrayList();
        int removed = 0;
        for (Object entry : entries) {
            String[] parts = ((String) entry).split("//");
            // An entry without "//" gets id -1 and is always dropped.
            int id = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
            if (id != -1 && MyApplication.appWidgetManager != null && MyApplication.appWidgetManager.getAppWidgetInfo(id) != null) {
                kept.add(entry);
            } else {
                removed++;
                if (id != -1 && MyApplication.widgetListener != null) {
                    // Only a real id (not -1) is handed to deleteAppWidgetId.
                    MyApplication.widgetListener.deleteAppWidgetId(id);
                }
            }
        }
        // Saved before the refresh, so the list is rebuilt from the kept entries.
        activity.widgetStore.putList("widget_page", kept);
        activity.refreshWidgetList();
        // For example, "2 removed"; a zero count is shown too.
        Toast.makeText(activity.activity, removed + " removed", Toast.LENGTH_SHORT).show();
    }
}
