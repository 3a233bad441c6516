/*
 * Handles clicks for several screens through one listener, choosing the action by the type code
 * given at construction and casting target to the matching activity or fragment. Types 7, 9 and 10
 * finish an activity, with 9 first playing click feedback. Type 8 dims the purchase button and
 * runs a follow-up task after 300 ms, and 11 and 12 launch a READ_CONTACTS permission request.
 * Type 13 builds a category options dialog and 14 opens a color picker for the pulse color. Any
 * other type is ignored.
 */
package app.ui.misc;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import colorlisteners.DialogNegativeListener;

import com.flask.colorpicker.ColorPickerView;

import selection.ColorSelectionHandler;

import app.ui.listeners.AppUtils;

import app.home.CategoryFragment;
import app.home.ColorChangeListener;
import app.home.DialogOpenListener;
import app.home.PulseSettingsFragment;

import app.dialer.ContactsFragment;
import app.dialer.FavoritesFragment;

import app.launcher.dispatch.DispatchTask;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        type = i;
        target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 7:
                ((HiddenAppsActivity) this.target).finish();
                return;
            case 8:
                ((NewBillingPage) target).purchaseButton.animate().alpha(0.5f).setDuration(300L);
                // The delayed task gets this handler rather than the billing page, with code 14;
                // its 300 ms delay equals the fade's duration, so it runs once the button reaches
                // half opacity.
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
                ((ContactsFragment) target).permissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
            case 12:
                ((FavoritesFragment) target).permissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
            case 13:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                // Every text view in the dialog takes the typeface selected for the host, and the
                // title copies the fragment's current title text.
                Typeface selectedTypeface = AppUtils.getSelectedTypeface(categoryFragment.host);
                AppDialog aDialog2 = new AppDialog(categoryFragment.host);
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
                // The icon's drawable is tinted red with MULTIPLY, which scales each of its color
                // channels by red's.
                imageView.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                // Both buttons receive a DialogOpenListener holding this handler and the dialog,
                // told apart only by 0 and 1, so each can reach the fragment through target and
                // act on the same dialog.
                deleteButton.setOnClickListener(new DialogOpenListener(this, aDialog2, 0));
                deselectButton.setOnClickListener(new DialogOpenListener(this, aDialog2, 1));
                aDialog2.show();
                return;
            case 14:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.target;
                // The picker opens on the stored pulse color with a circular wheel and density 12.
                // Live changes go to a new ColorChangeListener, the positive choice goes to a
                // ColorSelectionHandler bound to this fragment, and the negative button goes to
                // DialogNegativeListener with code 2.
                int pulseColor = AppUtils.getPulseColor(pulseSettingsFragment.host);
                ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(pulseSettingsFragment.host);
                String string = pulseSettingsFragment.getString(2131820732);
                colorPicker.setTitle(string);
                Integer initialColor = pulseColor;
                colorPicker.initialColor(initialColor);
                colorPicker.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
                colorPicker.density(12);
                ColorChangeListener colorChangeListener = new ColorChangeListener();
                colorPicker.setOnColorChangedListener(colorChangeListener);
                String string2 = pulseSettingsFragment.getString(2131820643);
                ColorSelectionHandler selectionHandler = new ColorSelectionHandler(pulseSettingsFragment);
                colorPicker.setPositiveButton(string2, selectionHandler);
                String string3 = pulseSettingsFragment.getString(2131820684);
                DialogNegativeListener dialogNegativeListener = new DialogNegativeListener(2);
                colorPicker.setNegativeButton(string3, dialogNegativeListener);
                colorPicker.build().show();
                return;
        }
    }
}
