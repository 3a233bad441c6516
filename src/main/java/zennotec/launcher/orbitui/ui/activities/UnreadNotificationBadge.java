package zennotec.launcher.orbitui.ui.activities;

import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import app.orbit.ui.CompositeCallbacks;
import app.orbit.ui.UnreadBadgeClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.SeekBarChangeListener;
import app.ui.listeners.SettingsToggleListener2;

import com.flask.colorpicker.ColorPickerView;

import base.BaseActivity;

/**
 * Unread badge settings: badges on or off, their size and colour (synced with the theme, a preset
 * or a picked colour, the last two for Premium), and the notification access they need.
 */
public class UnreadNotificationBadge extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /** Colours offered as presets; each saves itself as NOTI_COLOR. */
    public static final String[] PRESET_COLORS = {"#FF1744", "#FF9100", "#FFEA00", "#00E676", "#00B0FF", "#D500F9", "#FFFFFF"};

    public UnreadNotificationBadge activity;
    public int screenWidth;
    public Typeface typeface;
    public ImageView previewImage;
    public ColorPickerView colorPicker;
    public LinearLayout pickerLayout;
    public TextView colorBox;
    public TextView accessText;
    /** Set once a badge setting changed, so leaving the screen redraws the badges. */
    public boolean serviceStarted = false;
    /** Set when the user was sent to the notification access settings, to recheck on return. */
    public boolean pendingPermissionRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = AppUtils.getSelectedTypeface(activity);
        setContentView(R.layout.activity_unread_badge);

        RelativeLayout root = findViewById(R.id.badge_root);
        root.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new CompositeCallbacks(4));

        findViewById(R.id.badge_back).setOnClickListener(new UnreadBadgeClickListener(this, 0));
        findViewById(R.id.badge_info).setOnClickListener(new UnreadBadgeClickListener(this, 4));
        ((TextView) findViewById(R.id.badge_title)).setTypeface(typeface);

        previewImage = findViewById(R.id.badge_preview);
        int size = AppUtils.getNotificationSize(activity);
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth * size / 100, screenWidth * size / 100);
        previewParams.setMargins(screenWidth * 12 / 100, 0, 0, 0);
        previewImage.setLayoutParams(previewParams);
        previewImage.setImageDrawable(AppUtils.createNotificationBadgeDrawable(activity));

        Switch badgeSwitch = findViewById(R.id.badge_switch);
        badgeSwitch.setTypeface(typeface);
        badgeSwitch.setChecked(AppUtils.getNotificationOnOff(activity).equalsIgnoreCase("on"));
        badgeSwitch.setOnCheckedChangeListener(new SettingsToggleListener2(this, 1));

        ((TextView) findViewById(R.id.badge_size_label)).setTypeface(typeface);
        SeekBar sizeBar = findViewById(R.id.badge_size);
        sizeBar.setProgress(size);
        sizeBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));

        TextView syncText = findViewById(R.id.badge_sync);
        syncText.setTypeface(typeface);
        syncText.setOnClickListener(new UnreadBadgeClickListener(this, 1));
        TextView customText = findViewById(R.id.badge_custom);
        customText.setTypeface(typeface);
        customText.setOnClickListener(new UnreadBadgeClickListener(this, 2));

        LinearLayout presets = findViewById(R.id.badge_presets);
        for (String color : PRESET_COLORS) {
            ImageView swatch = new ImageView(activity);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(color));
            swatch.setImageDrawable(dot);
            LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(screenWidth * 9 / 100, screenWidth * 9 / 100);
            swatchParams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, 0);
            swatch.setLayoutParams(swatchParams);
            swatch.setOnClickListener(new DialogActionListener(this, color, 5, false));
            presets.addView(swatch);
        }

        accessText = findViewById(R.id.badge_access);
        accessText.setTypeface(typeface);
        accessText.setOnClickListener(new UnreadBadgeClickListener(this, 3));
        showAccessState();

        pickerLayout = findViewById(R.id.badge_picker_layout);
        colorPicker = findViewById(R.id.badge_color_picker);
        colorBox = findViewById(R.id.badge_color_box);
        colorBox.setTypeface(typeface);
    }

    /** Says whether the badge service may read notifications. */
    public final void showAccessState() {
        String enabled = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String service = new ComponentName(activity, MyNotificationService.class).flattenToString();
        boolean granted = enabled != null && enabled.contains(service);
        accessText.setText(granted ? R.string.badge_access_on : R.string.badge_access_off);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false;
            showAccessState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (serviceStarted) {
            serviceStarted = false;
            MyNotificationService.notifyBadgeViews(activity);
        }
    }
}
