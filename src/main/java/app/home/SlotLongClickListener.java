/*
 * Long-press handler for one home slot. Both modes open AppSlotsFragment's picker dialog for the
 * stored slot and return true, which consumes the long press.
 */
package app.home;

import android.view.View;

public final class SlotLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final AppSlotsFragment owner;
    /**
     * Holds the slot number, 1 to 4, that is passed to showSlotPickerDialog.
     */
    public final int position;

    public SlotLongClickListener(AppSlotsFragment appSlotsFragment, int slotIndex, int mode) {
        this.mode = mode;
        this.owner = appSlotsFragment;
        this.position = slotIndex;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.showSlotPickerDialog(this.position);
                return true;
            default:
                this.owner.showSlotPickerDialog(this.position);
                return true;
        }
    }
}
