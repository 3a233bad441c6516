package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Widgets page receivers: mode 0 ("edit_mode_off") redraws the rows without their edit controls,
 * mode 1 ("widget_apply_change") re-tints the icons and reloads the widget list.
 */
public final class ThemeUpdateReceiver extends BroadcastReceiver {
    public final int mode;
    public final WidgetsFragment owner;

    /**
     * Only n == 0 selects the redraw; any other value takes the re-tint and reload path.
     */
    public ThemeUpdateReceiver(WidgetsFragment f, int n) {
        mode = n;
        owner = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The page's views exist only between onCreateView and onDestroyView.
        if (owner.getView() == null) {
            return;
        }
        if (mode == 0) {
            // Only the existing rows are redrawn; the list data is not reloaded.
            owner.widgetAdapter.notifyDataSetChanged();
        } else {
            // The icons are re-tinted before the widget list is reloaded.
            owner.applyIconTint();
            owner.refreshWidgetList();
        }
    }
}
