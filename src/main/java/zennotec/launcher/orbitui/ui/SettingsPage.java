/*
 * Builds the settings list in code during onCreate. addHeader, addRow and addSwitch append views
 * to rowList in the order they are called, so the calling order is the on-screen order. Each row's
 * listener is built with this activity and a number, and the number alone tells apart the
 * listeners of one class. onResume and onRequestPermissionsResult move the double-tap and contact
 * switches after the user returns from system screens. onDestroy drops queued main-thread work and
 * releases the native ad.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import app.tasks.DispatchRunnable;
import app.ui.listeners.AppUtils;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SettingsClickListener2;
import app.ui.listeners.SettingsToggleListener;

import base.BaseActivity;

/**
 * The settings screen: one row per action of SettingsClickListener, SettingsClickListener2 and
 * SettingsToggleListener; the listeners do the work and read the fields below.
 */
public class SettingsPage extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Same object as this. It is set in onCreate and is null before then.
     */
    public SettingsPage activity;
    public Typeface appTypeface;
    /**
     * Width in pixels, set before any row is built. Every padding below is a percentage of it.
     */
    public int screenWidth;
    public TextView titleText;
    public Switch doubleTapSwitch;
    public Switch contactSearchSwitch;
    public FrameLayout bannerContainer;
    public View separatorView;
    /**
     * Bound to the main looper. onDestroy removes everything still queued on this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable adRefreshTask;
    /**
     * Created only when AppUtils.isFeatureEnabled is false, and otherwise left null, which
     * onDestroy checks.
     */
    public NativeAdCallback nativeAdLoader;
    /**
     * Set when the page sends the user to the accessibility settings for double-tap lock, so
     * onResume can match the switch to what the user did there.
     */
    public boolean awaitingDoubleTapSetup = false;
    /**
     * Container that all three add methods append to. It must be found before the first addHeader
     * call.
     */
    public LinearLayout rowList;

    /**
     * Static, so code that holds only a Context can ask. It defers entirely to AppUtils.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        return AppUtils.isAccessibilityServiceEnabled(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar can return null, depending on the theme, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        appTypeface = AppUtils.getSelectedTypeface(activity);
        // screenWidth and appTypeface are set before any row is built, because every add method
        // reads them.
        setContentView(R.layout.activity_settings);

        LinearLayout root = findViewById(R.id.settings_root);
        root.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        titleText = findViewById(R.id.settings_title);
        titleText.setTypeface(appTypeface);
        findViewById(R.id.settings_back).setOnClickListener(new SettingsClickListener(this, 5));
        bannerContainer = findViewById(R.id.settings_banner);
        separatorView = findViewById(R.id.settings_separator);
        rowList = findViewById(R.id.settings_list);

        // The values are read once, at creation. Changes made elsewhere while this page is open do
        // not show until the page is recreated.
        SharedPreferences prefs = MainActivity.getPrefs(activity);

        addHeader(R.string.settings_section_look);
        addRow(R.string.settings_themes, new SettingsClickListener(this, 3));
        addRow(R.string.settings_wallpapers, new SettingsClickListener(this, 11));
        addRow(R.string.settings_live_wallpapers, new SettingsClickListener(this, 12));
        // This is the only row created without a listener. Its click posts a DispatchRunnable,
        // built with code 16, on the row's own view with a 150 ms delay instead of running an
        // action at once.
        TextView parallaxRow = addRow(R.string.settings_parallax_wallpapers, null);
        parallaxRow.setOnClickListener(v -> v.postDelayed(new DispatchRunnable(this, 16), 150));
        addRow(R.string.settings_colors, new SettingsClickListener(this, 9));
        addRow(R.string.settings_home_layout, new SettingsClickListener(this, 10));
        addRow(R.string.settings_bottom_widget, new SettingsClickListener2(this, 6));
        addRow(R.string.settings_badges, new SettingsClickListener2(this, 0));

        addHeader(R.string.settings_section_apps);
        addRow(R.string.settings_home_apps, new SettingsClickListener(this, 7));
        addRow(R.string.settings_hidden_apps, new SettingsClickListener(this, 19));
        addRow(R.string.settings_locked_apps, new SettingsClickListener(this, 18));
        addRow(R.string.settings_assistant_app, new SettingsClickListener(this, 20));

        addHeader(R.string.settings_section_search);
        // Contact search defaults to off, while the recent-search and new-apps switches default to
        // on. The values are stored as strings and compared with "yes" ignoring case, so any other
        // stored text shows as off.
        contactSearchSwitch = addSwitch(R.string.settings_contact_search, prefs.getString("isContactSearchEnabled", "no").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 0));
        addSwitch(R.string.settings_contact_recent_search, prefs.getString("isContactRecentSearchEnabled", "yes").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 1));
        addRow(R.string.settings_contacts_permission, new SettingsClickListener2(this, 4));
        addSwitch(R.string.settings_recent_app_search, prefs.getString("isRecentAppSearchEnabled", "yes").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 3));
        addSwitch(R.string.settings_new_apps, prefs.getString("isNewAppsEnabled", "yes").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 4));

        addHeader(R.string.settings_section_general);
        // Unlike the switches above, this preference is a boolean, read with getBoolean.
        doubleTapSwitch = addSwitch(R.string.settings_double_tap_lock, prefs.getBoolean("double_tap_lock_enabled", false), new SettingsToggleListener(this, 2));
        addRow(R.string.settings_language, new SettingsClickListener(this, 1));
        addRow(R.string.settings_time_format, new SettingsClickListener2(this, 2));
        addRow(R.string.settings_click_sound, new SettingsClickListener(this, 27));
        addRow(R.string.settings_util_sound, new SettingsClickListener(this, 28));
        addRow(R.string.settings_voice_sound, new SettingsClickListener2(this, 1));
        addRow(R.string.settings_super_power, new SettingsClickListener(this, 4));
        addRow(R.string.settings_default_launcher, new SettingsClickListener(this, 6));
        addRow(R.string.settings_reload_home, new SettingsClickListener(this, 2));
        addRow(R.string.settings_back_home, new SettingsClickListener(this, 8));
        addRow(R.string.settings_restart, new SettingsClickListener(this, 24));
        addRow(R.string.settings_share_setup, new SettingsClickListener(this, 25));

        addHeader(R.string.settings_section_about);
        addRow(R.string.settings_premium, new SettingsClickListener2(this, 5));
        addRow(R.string.settings_prime_listing, new SettingsClickListener(this, 26));
        addRow(R.string.settings_feedback, new SettingsClickListener(this, 0));
        addRow(R.string.settings_rate, new SettingsClickListener(this, 22));
        addRow(R.string.settings_more_apps, new SettingsClickListener(this, 23));
        addRow(R.string.settings_privacy, new SettingsClickListener(this, 21));
        addRow(R.string.settings_more_features, new SettingsClickListener(this, 29));

        // The ad is requested only when AppUtils.isFeatureEnabled is false.
        if (!AppUtils.isFeatureEnabled(activity)) {
            nativeAdLoader = new NativeAdCallback(3);
            nativeAdLoader.loadNativeAd(activity, "YOUR_NATIVE_AD_UNIT_ID", new NativeAdCallback(this, 1));
        }
    }

    public final void addHeader(int label) {
        TextView header = new TextView(activity);
        header.setText(label);
        header.setTypeface(appTypeface, Typeface.BOLD);
        header.setTextColor(AppUtils.getColor1(activity));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding uses integer percentages of screenWidth. On a 1080-pixel screen the header gets
        // 43 px at each side, 54 px above and 21 px below.
        header.setPadding(screenWidth * 4 / 100, screenWidth * 5 / 100, screenWidth * 4 / 100, screenWidth * 2 / 100);
        rowList.addView(header);
    }

    public final TextView addRow(int label, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(label);
        row.setTypeface(appTypeface);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Rows get 4% at the sides and 3% above and below, which is 43 px and 32 px on a
        // 1080-pixel screen.
        row.setPadding(screenWidth * 4 / 100, screenWidth * 3 / 100, screenWidth * 4 / 100, screenWidth * 3 / 100);
        row.setOnClickListener(listener);
        rowList.addView(row);
        // Returned so the caller can change the row afterwards, as onCreate does for the parallax
        // row.
        return row;
    }

    public final Switch addSwitch(int label, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch row = new Switch(activity);
        row.setText(label);
        row.setTypeface(appTypeface);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(screenWidth * 4 / 100, screenWidth * 3 / 100, screenWidth * 4 / 100, screenWidth * 3 / 100);
        // The saved state is shown before the listener is set, so it is not written back.
        row.setChecked(checked);
        row.setOnCheckedChangeListener(listener);
        rowList.addView(row);
        // Returned so that onCreate can keep the double-tap and contact-search switches as fields.
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the accessibility settings: the switch follows whether the service is now on,
        // and its listener stores the matching preference.
        if (awaitingDoubleTapSetup) {
            // Cleared first, so the check runs only once for each trip to the accessibility
            // settings.
            awaitingDoubleTapSetup = false;
            // CompoundButton only calls the listener when the checked state really changes. If the
            // switch already matches the service, nothing is stored.
            doubleTapSwitch.setChecked(isAccessibilityServiceEnabled(activity));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the contacts request of SettingsClickListener2; once granted, contact search is
        // turned on through its switch.
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // grantResults can be empty when the request was cancelled, hence the length check.
            // The toggle listener runs only if the switch was off.
            contactSearchSwitch.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message of this handler.
        mainHandler.removeCallbacksAndMessages(null);
        // Null when the feature flag skipped the ad.
        if (nativeAdLoader != null) {
            nativeAdLoader.releaseNativeAd();
        }
    }
}
