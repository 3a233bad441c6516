/*
 * Fragment for the quick-controls panel. It keeps the host activity from onAttach, gets the audio
 * service in onCreate, and in onCreateView inflates the layout, stores the views and attaches
 * listeners whose mode numbers pick the action. Tapping one of the three round buttons shows a
 * ringer hint, and a long press sets the silent, vibrate or normal ringer mode. The seven shortcut
 * views trigger power, notification, lock or voice-assistant actions. Ringer changes need
 * notification-policy access and show an explanation dialog without it. Power, notification and
 * lock go to an accessibility action when that service is enabled, and to a confirm dialog
 * otherwise.
 */
package app.home;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.icons.PopupHelper;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;

import app.ui.misc.AppDialog;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import app.util.RefreshBroadcasts;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

public class QuickControlsFragment
extends Fragment {
    public AudioManager audioManager;
    /**
     * These views are static, so they are shared by every instance and hold the views from the
     * most recent onCreateView.
     */
    public static ImageView powerButton;
    public static ImageView lockButton;
    public static ImageView notificationButton;
    public ImageView shortcutView1;
    public ImageView shortcutView3;
    public ImageView shortcutView2;
    public Typeface typeface;
    public static TextView statusText;
    public ImageView shortcutView4;
    public ImageView shortcutView5;
    public ImageView shortcutView6;
    public ImageView shortcutView7;
    public static ArcSeekBar arcSeekBar;
    /**
     * Set in onAttach; onCreate, onCreateView and the dialogs all use it, which the fragment
     * lifecycle supports because attach comes first.
     */
    public BaseActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.activity = (BaseActivity) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses activity from onAttach, which the fragment lifecycle calls before onCreate.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_controls, container, false);
        typeface = AppUtils.getSelectedTypeface(activity);
        statusText = rootView.findViewById(R.id.status_text);
        arcSeekBar = rootView.findViewById(R.id.arc_seekbar);
        ConstraintLayout signalView = rootView.findViewById(R.id.signalView);
        ImageView signalView1 = rootView.findViewById(R.id.signalView1);
        ImageView signalView2 = rootView.findViewById(R.id.signalView2);
        ImageView signalView3 = rootView.findViewById(R.id.signalView3);
        powerButton = rootView.findViewById(R.id.power);
        notificationButton = rootView.findViewById(R.id.notificationButton);
        lockButton = rootView.findViewById(R.id.lockButton);
        ConstraintLayout bottomView = rootView.findViewById(R.id.bottomView);
        shortcutView1 = rootView.findViewById(R.id.shortcutView1);
        shortcutView3 = rootView.findViewById(R.id.shortcutView3);
        shortcutView2 = rootView.findViewById(R.id.shortcutView2);
        shortcutView4 = rootView.findViewById(R.id.shortcutView4);
        shortcutView5 = rootView.findViewById(R.id.shortcutView5);
        shortcutView6 = rootView.findViewById(R.id.shortcutView6);
        shortcutView7 = rootView.findViewById(R.id.shortcutView7);
        statusText.setTypeface(typeface);
        arcSeekBar.setProgressColor(AppUtils.getColor3(activity));
        // A tap on a round button (modes 4 to 6) only shows the hint. The ringer itself changes
        // through the long-click listeners below: mode 0 sets silent, 1 vibrate and 2 normal.
        powerButton.setOnClickListener(new ControlClickListener(this, 4));
        lockButton.setOnClickListener(new ControlClickListener(this, 5));
        notificationButton.setOnClickListener(new ControlClickListener(this, 6));
        powerButton.setOnLongClickListener(new RingerModeLongClickListener(this, 0));
        notificationButton.setOnLongClickListener(new RingerModeLongClickListener(this, 1));
        lockButton.setOnLongClickListener(new RingerModeLongClickListener(this, 2));
        // The shortcut mapping is: shortcutView2 and shortcutView5 run power, 3 and 4 run
        // notification, 1 and 6 run lock (1 through the default branch with mode 9), and 7 opens
        // the voice assistant.
        shortcutView2.setOnClickListener(new ControlClickListener(this, 7));
        shortcutView3.setOnClickListener(new ControlClickListener(this, 8));
        shortcutView1.setOnClickListener(new ControlClickListener(this, 9));
        shortcutView5.setOnClickListener(new ControlClickListener(this, 0));
        shortcutView4.setOnClickListener(new ControlClickListener(this, 1));
        shortcutView6.setOnClickListener(new ControlClickListener(this, 2));
        shortcutView7.setOnClickListener(new ControlClickListener(this, 3));
        return rootView;
    }

    public final void setRingerMode(String mode) {
        PopupWindow popup = PopupHelper.popup;
        // An open popup is closed first and the long press does nothing else, so a second long
        // press is needed to change the ringer.
        if (popup != null && popup.isShowing()) {
            PopupHelper.popup.dismiss();
            return;
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system can refuse ringer changes involving silent or do-not-disturb without
        // notification-policy access, so the permission dialog is shown instead.
        if (!nm.isNotificationPolicyAccessGranted()) {
            showPolicyDialog();
        } else if (mode.equalsIgnoreCase("Silent")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (mode.equalsIgnoreCase("Vibrate")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (mode.equalsIgnoreCase("Normal")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

    }

    /**
     * The three perform methods differ only in the action string they send. If the service is off
     * and getActivity is null because the fragment is detached, nothing happens.
     */
    public static void performPowerAction(QuickControlsFragment fragment) {
        if (AppUtils.isAccessibilityServiceEnabled(fragment.activity)) {
            RefreshBroadcasts.requestAccessibilityAction(fragment.activity, "power");
        } else if (fragment.getActivity() != null) {
            AppUtils.showConfirmDialog(fragment.getActivity());
        }
    }

    public static void performNotificationAction(QuickControlsFragment fragment) {
        if (AppUtils.isAccessibilityServiceEnabled(fragment.activity)) {
            RefreshBroadcasts.requestAccessibilityAction(fragment.activity, "notification");
        } else if (fragment.getActivity() != null) {
            AppUtils.showConfirmDialog(fragment.getActivity());
        }
    }

    public static void performLockAction(QuickControlsFragment fragment) {
        if (AppUtils.isAccessibilityServiceEnabled(fragment.activity)) {
            RefreshBroadcasts.requestAccessibilityAction(fragment.activity, "lock");
        } else if (fragment.getActivity() != null) {
            AppUtils.showConfirmDialog(fragment.getActivity());
        }
    }

    /**
     * Styles its views with the typeface field set in onCreateView, so it should run only after
     * the view exists. The done button is handed to DialogActionListener with mode 12 and false.
     */
    public final void showPolicyDialog() {
        AppDialog d = new AppDialog(activity);
        d.setContentView(R.layout.dialog_permission_info);
        d.show();
        ConstraintLayout alertView = d.findViewById(R.id.alert_view);
        alertView.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        TextView titleTv = d.findViewById(R.id.title);
        TextView descTv = d.findViewById(R.id.description);
        TextView doneBtn = d.findViewById(R.id.done);
        titleTv.setTypeface(typeface);
        descTv.setTypeface(typeface);
        doneBtn.setTypeface(typeface);
        doneBtn.setBackground(AppUtils.createSecondaryButtonBackground(activity));
        doneBtn.setOnClickListener(new DialogActionListener(this, d, 12, false));
    }

    /**
     * Uses the same popup and access checks as setRingerMode. With access granted it shows only a
     * long toast with the tap_to_change_ringer_mode text and changes nothing.
     */
    public final void showRingerAccessHint() {
        PopupWindow popup = PopupHelper.popup;
        if (popup != null && popup.isShowing()) {
            PopupHelper.popup.dismiss();
            return;
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!nm.isNotificationPolicyAccessGranted()) {
            showPolicyDialog();
        } else {
            Toast.makeText(activity, getString(R.string.tap_to_change_ringer_mode), Toast.LENGTH_LONG).show();
        }
    }

}
