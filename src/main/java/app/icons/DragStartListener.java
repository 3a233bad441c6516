/*
 * Closes the shared popup as soon as a drag begins; it claims the drag-start event and declines
 * every other drag event.
 */
package app.icons;

import android.view.DragEvent;
import android.view.View;

public final class DragStartListener implements View.OnDragListener {
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                PopupHelper.dismissPopup();
                // Returning `true` for `ACTION_DRAG_STARTED` registers this view to receive later
                // events of the same drag.
                return true;
            }

            default:
                break;
        }
        return false;
    }
}
