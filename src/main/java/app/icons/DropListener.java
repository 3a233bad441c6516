/*
 * Drag listener that dismisses the shared popup when a drag starts (action 1 is
 * DragEvent.ACTION_DRAG_STARTED). Returning true for that event keeps this view receiving the rest
 * of the drag.
 */
package app.icons;

import android.view.DragEvent;
import android.view.View;

public final class DropListener implements View.OnDragListener {
    public final int kind;

    public DropListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnDragListener
    public final boolean onDrag(View view, DragEvent dragEvent) {
        boolean z = dragEvent.getAction() == 1;
        if (z) {
            PopupHelper.dismissPopup();
        }
        return z;
    }
}
