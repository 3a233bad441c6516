/*
 * One click listener that picks its action from type and casts target to the class that action
 * needs. It cancels a dialog on an outside touch, finishes an activity, switches a date picker's
 * mode, sends alert-button messages, finishes an action mode, collapses a toolbar's expanded item
 * or selects a colour swatch.
 */
package app.ui.misc;

import actionmode.ActionModeBase;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.datepicker.l_2;

import compat.AlertDialogController;

import menu.MenuEntry;

import screen.ScreenController;

import widget.ExpandedViewPresenter;

/**
 * The library cases of ClickHandler (0-6 and default): BottomSheetDialog outside touch, the
 * MaterialDatePicker toggles, AlertController buttons, ActionMode close, Toolbar collapse and the
 * colour swatch of the colour picker. The app constructs none of them.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Type and target must match; a mismatched pair fails with a ClassCastException only when the
     * view is clicked.
     */
    public final int type;
    public final Object target;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Message message;
        switch (this.type) {
            case 0:
                AppDialog aDialog = (AppDialog) target;
                // Only a cancelable dialog that is showing reacts to the outside touch.
                if (aDialog.cancelable && aDialog.isShowing()) {
                    // The theme attribute is read once and then cached; it defaults to true when
                    // the theme does not set it.
                    if (!aDialog.cancelOnTouchOutsideChecked) {
                        TypedArray obtainStyledAttributes = aDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        aDialog.cancelOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        // The TypedArray must be recycled after reading.
                        obtainStyledAttributes.recycle();
                        aDialog.cancelOnTouchOutsideChecked = true;
                    }
                    if (aDialog.cancelOnTouchOutside) {
                        aDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ScreenController dragArea = (ScreenController) target;
                dragArea.exitMode = 2;
                dragArea.activity.finish();
                return;
            case 2:
                com.google.android.material.datepicker.k_2 materialDatePicker = (com.google.android.material.datepicker.k_2) this.target;
                int i = materialDatePicker.k0;
                // Switches k0 between 1 and 2 through T(); any other value leaves the picker
                // unchanged.
                if (i == 2) {
                    materialDatePicker.T(1);
                    return;
                } else if (i == 1) {
                    materialDatePicker.T(2);
                    return;
                } else {
                    return;
                }
            case 3:
                l_2 materialDatePicker2 = (l_2) target;
                Button button = materialDatePicker2.L0;
                materialDatePicker2.T();
               throw null;
            case 4:
                AlertDialogController alertController = (AlertDialogController) target;
                // Message.obtain copies the stored button message, so the stored one stays usable
                // for later clicks after the copy is sent.
                if (view == alertController.positiveButton && (message = alertController.positiveMessage) != null) {
                    message = Message.obtain(message);
                } else if (view == alertController.negativeButton && (message = alertController.negativeMessage) != null) {
                    message = Message.obtain(message);
                } else if (view != alertController.neutralButton || (message = alertController.neutralMessage) == null) {
                    message = null;
                } else {
                    message = Message.obtain(message);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Posted after every button click, whether or not a button message was sent.
                alertController.handler.obtainMessage(1, alertController.dialog).sendToTarget();
                return;
            case 5:
                ((ActionModeBase) this.target).finish();
                return;
            case 6:
                // b0 may be null, and so may its expanded item; either case does nothing.
                ExpandedViewPresenter actionMenuPresenter = ((Toolbar) this.target).b0;
                MenuEntry expandedItem = actionMenuPresenter == null ? null : actionMenuPresenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            default:
                if (view != null) {
                    Object tag = view.getTag();
                    // Only views tagged with an Integer colour change the selection; other clicks
                    // are ignored.
                    if (tag != null && (tag instanceof Integer)) {
                        int intValue = ((Integer) tag).intValue();
                        ((ColorPickerView) target).setSelectedColor(intValue);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
