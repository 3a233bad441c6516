/*
 * One gesture listener serves several screens: the kind given at construction picks the branch
 * each callback runs and the type the target is cast to. Kind 0 sends a lock request on double tap
 * from MainActivity. Kind 1 turns an upward fling in QuickSettingsActivity into opening
 * SettingsPage. Kind 2 serves the home GestureTouchListener, kind 3 opens the weather settings
 * dialog for WeatherFragment, and kind 4 opens SettingsPage on long press from SwipeTouchListener.
 * Callbacks with no branch for the kind fall back to the SimpleOnGestureListener defaults, and
 * branches that use the target cast it without a type check.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

import app.home.GestureTouchListener;
import home.HomeFragment;
import app.home.SwipeTouchListener;
import app.home.UnitToggleListener;
import app.home.WeatherFragment;
import app.icons.PopupHelper;
import app.ui.misc.AppDialog;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    /**
     * Selects the branch in each callback; values 0 to 4 have branches, and any other value gets
     * only the superclass behaviour.
     */
    public final int kind;
    /**
     * Cast per kind: MainActivity for 0, QuickSettingsActivity for 1, GestureTouchListener for 2,
     * WeatherFragment for 3, SwipeTouchListener for 4.
     */
    public final Object target;

    public GestureHandler(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        switch (kind) {

            // ── MainActivity: double‑tap to lock ─────────────────────────────
            case 0: {
                MainActivity ma = (MainActivity) target;
                SharedPreferences prefs = MainActivity.getPrefs(ma.activity);
                // With the preference off (default false) the tap is still consumed: break leads
                // to the final return true, so the detector reports it handled.
                if (!prefs.getBoolean("double_tap_lock_enabled", false)) break;

                // Below API 28 only a short toast is shown and no lock request is sent.
                if (Build.VERSION.SDK_INT < 28) {
                    Toast.makeText(ma.activity,
                            "Double tap to lock requires Android 9.0+", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The lock request goes out only when the system lists MyAccService as enabled;
                // otherwise the user is shown the enable dialog instead.
                ComponentName cn = new ComponentName(ma.activity, MyAccService.class);
                if (isAccessibilityServiceEnabled(ma.activity, cn)) {
                    // A LocalBroadcastManager broadcast reaches only receivers registered with it
                    // in this app's process, here under action do_stuff with key set to lock.
                    Intent intent = new Intent("do_stuff");
                    intent.putExtra("key", "lock");
                    LocalBroadcastManager.getInstance(ma.activity).sendBroadcast(intent);
                } else {
                    showEnableServiceDialog(ma);
                }
                break;
            }

            // ── consume double‑tap ───────────────────────────────────────────
            case 2:
                // Kind 2 consumes double taps without acting on them, so the superclass default
                // never sees them.
                return true;

            default:
                return super.onDoubleTap(event);
        }
        // Reached only from kind 0, whose every path ends with break.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        switch (kind) {

            // ── QuickSettingsActivity: swipe‑up → open SettingsPage ──────────
            case 1: {
                // Either event may be null; then there is no distance to measure and the fling is
                // left unhandled.
                if (e1 == null || e2 == null) return false;
                // Screen y grows downward, so a negative dy is an upward swipe. Example: down at y
                // 800 and up at y 650 gives dy -150; with a vertical speed of 400 px/s all three
                // tests pass. Only the magnitude of vy is checked, not its sign.
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dy) > 100 && Math.abs(vy) > 100 && dy < 0) {
                    int count = QuickSettingsActivity.instanceCount;
                    QuickSettingsActivity qsa = (QuickSettingsActivity) target;
                    // SettingsPage is started before the quick settings screen closes itself; a
                    // fling that fails any test returns false and leaves the screen open.
                    qsa.startActivity(new Intent(qsa.activity, SettingsPage.class));
                    qsa.closeActivity();
                    return true;
                }
                return false;
            }

            default:
                return super.onFling(e1, e2, vx, vy);
        }
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        switch (kind) {

            // ── long‑press → QuickSettings ───────────────────────────────────
            case 2: {
                GestureTouchListener listener = (GestureTouchListener) target;
                try {
                    // HomeFragment.appsContainer is static, so the haptic feedback comes from that
                    // view even though the press arrived through the listener. Any exception in
                    // this block is printed and swallowed, leaving the press with no further
                    // effect.
                    HomeFragment.appsContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    listener.fragment.startActivity(new Intent(listener.fragment.activity, QuickSettingsActivity.class));

                    if (listener.fragment.getActivity() != null) {
                        // Runs right after startActivity so the new screen slides up with no exit
                        // animation for this one; skipped when the fragment is no longer attached
                        // to an activity.
                        listener.fragment.getActivity().overridePendingTransition(R.anim.slide_up, 0);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            // ── long‑press → SettingsPage ────────────────────────────────────
            case 4: {
                SwipeTouchListener listener = (SwipeTouchListener) target;
                try {
                    // Haptic feedback comes from the host's widgetList view; failures are printed
                    // and ignored as in kind 2.
                    listener.activity.widgetList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    listener.activity.startActivity(new Intent(listener.activity.activity, SettingsPage.class));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            default:
                super.onLongPress(e);
                break;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {

            // ── single tap → dismiss popup ───────────────────────────────────
            case 2:
                // Any single tap on the home surface closes an open icon popup and is reported
                // handled.
                PopupHelper.dismissPopup();
                return true;

            // ── WeatherFragment: single tap → weather settings dialog ────────
            case 3: {
                WeatherFragment fragment = (WeatherFragment) target;
                // A fragment without a context is detached; the tap is consumed and no dialog is
                // built.
                if (fragment.getContext() == null) return true;

                Typeface tf = AppUtils.getSelectedTypeface(fragment.getContext());
                AppDialog dialog = new AppDialog(fragment.getContext());
                dialog.setContentView(2131493097);
                // The dialog is shown before its views are looked up. Each lookup below is
                // null-checked, so a view absent from the layout only skips the steps that use it.
                dialog.show();

                ConstraintLayout layout = dialog.findViewById(2131297200);
                if (layout != null)
                    layout.setBackground(AppUtils.createRoundedBackground(fragment.getContext(), 10, false));
                TextView title           = dialog.findViewById(2131297388);
                TextView subtitle        = dialog.findViewById(2131297389);
                EditText editTextCity    = dialog.findViewById(2131296677);
                ImageView clearCity      = dialog.findViewById(2131296822);
                RadioGroup radioGroup    = dialog.findViewById(2131297123);
                RadioButton celsius      = dialog.findViewById(2131297152);
                RadioButton fahrenheit   = dialog.findViewById(2131297153);
                TextView closeBtn        = dialog.findViewById(2131297390);
                TextView updatedTime     = dialog.findViewById(2131297396);
                ImageView locationButton = dialog.findViewById(2131297168);
                RelativeLayout errorLayout = dialog.findViewById(2131297093);
                TextView errorText       = dialog.findViewById(2131297094);

                // data seeding
                if (updatedTime != null) {
                    // The label is a string resource followed by the stored last update time, or
                    // -- when none has been saved.
                    String t = MainActivity.getPrefs(fragment.getContext())
                            .getString("last_update_weather_time", "--");
                    updatedTime.setText(fragment.getString(2131821501) + t);
                }
                if (errorLayout != null) errorLayout.setVisibility(View.GONE);
                if (editTextCity != null)
                    editTextCity.setBackground(AppUtils.createSecondaryButtonBackground(fragment.getContext()));

                // typeface
                if (title           != null) title.setTypeface(tf);
                if (editTextCity    != null) editTextCity.setTypeface(tf);
                if (subtitle        != null) subtitle.setTypeface(tf);
                if (celsius         != null) celsius.setTypeface(tf);
                if (fahrenheit      != null) fahrenheit.setTypeface(tf);
                if (errorText       != null) errorText.setTypeface(tf);
                if (updatedTime     != null) updatedTime.setTypeface(tf);
                if (closeBtn        != null) {
                    closeBtn.setTypeface(tf);
                    closeBtn.setBackground(AppUtils.createSecondaryButtonBackground(fragment.getContext()));
                }

                // pre‑select unit
                if (AppUtils.useAlternateUnit(fragment.getContext())) {
                    // The stored unit choice decides which button starts checked: the alternate
                    // unit checks fahrenheit, otherwise celsius. This runs before
                    // UnitToggleListener is attached, so the initial check fires no unit change.
                    if (fahrenheit != null) fahrenheit.setChecked(true);
                } else {
                    if (celsius != null) celsius.setChecked(true);
                }

                // listeners
                if (radioGroup != null)
                    radioGroup.setOnCheckedChangeListener(new UnitToggleListener(fragment));

                // Mode 13 gets the city field and mode 14 the location view. Only the clicked view
                // is null-checked, so the city field handed on may be null if the layout lacks it.
                if (clearCity != null)
                    clearCity.setOnClickListener(new AppClickListener(fragment, 13, editTextCity));

                if (locationButton != null)
                    locationButton.setOnClickListener(new AppClickListener(fragment, 14, locationButton));

                // The close view's handler is given both the city field and the dialog; no other
                // click handler on this dialog receives the dialog here.
                if (closeBtn != null)
                    closeBtn.setOnClickListener(new ActionClickListener2(fragment, editTextCity, dialog, 7));
                break;
            }

            default:
                return super.onSingleTapConfirmed(e);
        }
        // Reached only through kind 3's break once the dialog is set up.
        return true;
    }

    // Checks whether the given accessibility service is listed as enabled
    private boolean isAccessibilityServiceEnabled(Context context, ComponentName cn) {
        // The secure setting lists enabled services as flattened component names joined by colons,
        // e.g. pkg/.SvcA:pkg/.SvcB yields two entries. A null setting means no service is enabled.
        String flat = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (flat != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(flat);
            while (splitter.hasNext()) {
                // Entries that fail to parse give null and are skipped; a match needs both package
                // and class to be equal.
                ComponentName name = ComponentName.unflattenFromString(splitter.next());
                if (name != null && name.equals(cn)) return true;
            }
        }
        return false;
    }

    // Shown when the lock service is not enabled
    private void showEnableServiceDialog(MainActivity ma) {
        Dialog dialog = new Dialog(ma.activity);
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(2131492949);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 90 percent of the screen, truncated: a 1080 px wide display gives 972 px.
            // Height wraps the content.
            dialog.getWindow().setLayout((int)(ma.getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ConstraintLayout layout          = dialog.findViewById(2131297200);
        TextView title                   = dialog.findViewById(2131296640);
        TextView warningTitle            = dialog.findViewById(2131296638);
        CheckBox doNotShow               = dialog.findViewById(2131296530);
        Button dismiss                   = dialog.findViewById(2131296470);
        Button yesBtn                    = dialog.findViewById(2131296458);

        // Corner radius scales with screen width by integer math: 1080 * 3 / 100 = 32.
        layout.setBackground(AppUtils.createRoundedBackground(ma.activity, ma.screenWidth * 3 / 100, true));
        title.setTypeface(AppUtils.getSelectedTypeface(ma.activity));
        warningTitle.setTypeface(AppUtils.getSelectedTypeface(ma.activity));
        doNotShow.setTypeface(AppUtils.getSelectedTypeface(ma.activity));
        yesBtn.setTypeface(AppUtils.getSelectedTypeface(ma.activity));
        dismiss.setTypeface(AppUtils.getSelectedTypeface(ma.activity));
        yesBtn.setBackground(AppUtils.createDarkButtonBackground(ma.activity));
        dismiss.setBackground(AppUtils.createSecondaryButtonBackground(ma.activity));

        doNotShow.setOnCheckedChangeListener(new ToggleAnimationListener(1));
        yesBtn.setOnClickListener(new DialogDismissListener(dialog, 4));
        // Only the dismiss handler is given the checkbox, so mode 1 of ActionClickListener2 has
        // its state when the dialog is closed that way; the confirm button's listener gets just
        // the dialog.
        dismiss.setOnClickListener(new ActionClickListener2(ma, doNotShow, dialog, 1));
        dialog.show();
    }
}
