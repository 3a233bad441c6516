/*
 * Click handler for the control buttons on one row of the widget page list. Mode 0 slides the
 * row's content off to the left and fades it, then runs AppScanTask with code 19 when the
 * animation ends. Mode 1 moves the row up one place, and any other mode moves it down one place. A
 * move swaps entries in the WidgetsFragment list, saves the new order under "widget_page" and only
 * then notifies the adapter, so the stored order and the list on screen stay in step. Every branch
 * casts the adapter's host to WidgetsFragment, so it must be one.
 */
package app.home;

import android.view.View;

import app.orbit.ui.MultiTypeAdapter2;
import app.tasks2.AppScanTask;

import java.util.Collections;

public final class PageMoveListener implements View.OnClickListener {

    public final int mode;
    public final MultiTypeAdapter2 host;
    public final WidgetItemViewHolder holder;

    public PageMoveListener(MultiTypeAdapter2 adapter, WidgetItemViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.host = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MultiTypeAdapter2 adapter = this.host;
                WidgetItemViewHolder viewHolder = this.holder;
                view.performHapticFeedback(0);
                // The row travels a full screen width to the left over 300 ms, and the follow-up
                // task runs only after the animation finishes.
                viewHolder.contentLayout.animate().translationX((float) (-((WidgetsFragment) adapter.host).screenWidth)).alpha(0.0f).setDuration(300).withEndAction(new AppScanTask(adapter,  19, viewHolder));
                return;
            }
            case 1: {
                MultiTypeAdapter2 adapter = this.host;
                WidgetItemViewHolder viewHolder = this.holder;
                view.performHapticFeedback(1);
                int position = viewHolder.getBindingAdapterPosition();
                // -1 is RecyclerView's no-position value for a holder that is not bound. Position
                // 0 is already the top row, so nothing moves.
                if (position != -1 && position > 0) {
                    WidgetsFragment widgetsFragment = (WidgetsFragment) adapter.host;
                    // Example: the row at position 3 swaps with position 2, and the adapter is
                    // told item 3 moved to 2.
                    Collections.swap(widgetsFragment.widgetEntries, position, position - 1);
                    widgetsFragment.widgetStore.putList("widget_page", widgetsFragment.widgetEntries);
                    widgetsFragment.widgetAdapter.notifyItemMoved(position, position - 1);
                    // A move notice alone does not rebind rows, so both swapped rows are rebound
                    // here.
                    widgetsFragment.widgetAdapter.notifyItemChanged(position);
                    widgetsFragment.widgetAdapter.notifyItemChanged(position - 1);
                    return;
                }
                return;
            }
            default: {
                MultiTypeAdapter2 adapter = this.host;
                WidgetItemViewHolder viewHolder = this.holder;
                view.performHapticFeedback(1);
                int position = viewHolder.getBindingAdapterPosition();
                // The last row, at index size - 1, cannot move down.
                if (position != -1 && position < ((WidgetsFragment) adapter.host).widgetEntries.size() - 1) {
                    WidgetsFragment widgetsFragment = (WidgetsFragment) adapter.host;
                    Collections.swap(widgetsFragment.widgetEntries, position, position + 1);
                    widgetsFragment.widgetStore.putList("widget_page", widgetsFragment.widgetEntries);
                    widgetsFragment.widgetAdapter.notifyItemMoved(position, position + 1);
                    widgetsFragment.widgetAdapter.notifyItemChanged(position);
                    widgetsFragment.widgetAdapter.notifyItemChanged(position + 1);
                    return;
                }
                return;
            }
        }

    }
}
