package app.ui.misc;

import actionmode.ActionModeBase;

import alert.DialogCallback;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import colordialog.ColorDialogBuilder;

import colorlisteners.DialogNegativeListener;
import colorlisteners.DialogPositiveListener;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.datepicker.l_2;

import compat.AlertDialogController;
import compat.DialogParams;

import menu.MenuEntry;

import render.IntentHelper;

import screen.ScreenController;

import selection.ColorSelectionHandler;

import shared.PickerRenderer;

import widget.ExpandedViewPresenter;

import listeners.AppUtils;

import app.home.CategoryFragment;
import app.home.ColorChangeListener;
import app.home.DialogOpenListener;
import home.PulseSettingsFragment;

import app.dialer.ContactsFragment;
import app.dialer.FavoritesFragment;

import app.launcher.dispatch.DispatchTask;

/**
 * One click listener type for many screens; type selects the action and target must be the
 * matching class, or the cast throws.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        type = i;
        target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Message message;
        switch (this.type) {
            case 0:
                AppDialog aDialog = (AppDialog) target;
                // A dialog is cancelled by a click only while it is cancelable and showing. The
                // window attribute is read once and cached, with true as the default when the
                // theme sets none.
                if (aDialog.cancelable && aDialog.isShowing()) {
                    if (!aDialog.cancelOnTouchOutsideChecked) {
                        TypedArray obtainStyledAttributes = aDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        aDialog.cancelOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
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
                // Toggles the picker between modes 1 and 2; any other mode ignores the click.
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
               // Throws a NullPointerException after T() on every click.
               throw null;
            case 4:
                AlertDialogController alertController = (AlertDialogController) target;
                // Copies the stored message for the button that was clicked, so the stored one can
                // be sent again on a later click. The dialog close message is sent after it for
                // every click, even one from no known button.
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
                alertController.handler.obtainMessage(1, alertController.dialog).sendToTarget();
                return;
            case 5:
                ((ActionModeBase) this.target).finish();
                return;
            case 6:
                ExpandedViewPresenter actionMenuPresenter = ((Toolbar) this.target).b0;
                MenuEntry expandedItem = actionMenuPresenter == null ? null : actionMenuPresenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 7:
                ((HiddenAppsActivity) this.target).finish();
                return;
            case 8:
                ((NewBillingPage) target).purchaseButton.animate().alpha(0.5f).setDuration(300L);
                // Dims the purchase button, then runs the follow-up after the 300 ms fade
                // finishes.
                new Handler().postDelayed(new DispatchTask(this, 14), 300L);
                return;
            case 9:
                AppUtils.playClickFeedback(view);
                ((ThemeActivity) this.target).finish();
                return;
            case 10:
                ((LockedAppsActivity) this.target).finish();
                return;
            case 11:
                ((ContactsFragment) target).permissionLauncher.a("android.permission.READ_CONTACTS");
                return;
            case 12:
                ((FavoritesFragment) target).permissionLauncher.a("android.permission.READ_CONTACTS");
                return;
            case 13:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                Typeface selectedTypeface = AppUtils.getSelectedTypeface(categoryFragment.host);
                AppDialog aDialog2 = new AppDialog(categoryFragment.host);
                // Builds a confirm dialog styled with the chosen font; the title repeats the
                // category name, and the two buttons share aDialog2 so either can dismiss it.
                aDialog2.setContentView(2131492920);
                ((ConstraintLayout) aDialog2.findViewById(2131297200)).setBackground(AppUtils.createRoundedBackground(categoryFragment.host, 0, false));
                TextView textView = (TextView) aDialog2.findViewById(2131296511);
                TextView textView2 = (TextView) aDialog2.findViewById(2131296353);

                TextView textView3 = (TextView) aDialog2.findViewById(2131297176);
                textView.setText(categoryFragment.titleView.getText().toString());
                textView.setTypeface(selectedTypeface);
                textView2.setTypeface(selectedTypeface);
                textView3.setTypeface(selectedTypeface);
                LinearLayout deleteButton = (LinearLayout) aDialog2.findViewById(2131296352);
                LinearLayout deselectButton = (LinearLayout) aDialog2.findViewById(2131297172);
                ImageView imageView = (ImageView) aDialog2.findViewById(2131297174);
                imageView.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                deleteButton.setOnClickListener(new DialogOpenListener(this, aDialog2, 0));
                deselectButton.setOnClickListener(new DialogOpenListener(this, aDialog2, 1));
                aDialog2.show();
                return;
            case 14:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.target;
                int pulseColor = AppUtils.getPulseColor(pulseSettingsFragment.host);
                ColorDialogBuilder colorPicker = ColorDialogBuilder.with(pulseSettingsFragment.host);
                String string = pulseSettingsFragment.q(2131820732);
                ((DialogParams) ((DialogCallback) colorPicker.dialogBuilder).params).title = string;
                Integer initialColor = pulseColor;
                ((Integer[]) colorPicker.initialColors)[0] = initialColor;
                colorPicker.hasInitialColor = true;
                PickerRenderer renderer = IntentHelper.createRenderer(1);
                ColorPickerView pickerView = (ColorPickerView) colorPicker.colorPickerView;
                pickerView.setRenderer(renderer);
                pickerView.setDensity(12);
                ColorChangeListener colorChangeListener = new ColorChangeListener();
                ((ColorPickerView) colorPicker.colorPickerView).E.add(colorChangeListener);
                String string2 = pulseSettingsFragment.q(2131820643);
                ColorSelectionHandler selectionHandler = new ColorSelectionHandler(pulseSettingsFragment);
                DialogPositiveListener dialogPositiveListener = new DialogPositiveListener(colorPicker, selectionHandler);
                DialogParams positiveParams = (DialogParams) ((DialogCallback) colorPicker.dialogBuilder).params;
                positiveParams.positiveText = string2;
                positiveParams.positiveListener = dialogPositiveListener;
                String string3 = pulseSettingsFragment.q(2131820684);
                DialogNegativeListener dialogNegativeListener = new DialogNegativeListener(2);
                DialogParams dialogParams = (DialogParams) ((DialogCallback) colorPicker.dialogBuilder).params;
                dialogParams.negativeText = string3;
                dialogParams.negativeListener = dialogNegativeListener;
                colorPicker.build().show();
                return;
            default:
                // Colour swatches carry their colour as an Integer tag; a click with no view, or
                // with a tag that is not an Integer, does nothing.
                if (view != null) {
                    Object tag = view.getTag();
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
