package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import app.orbit.ui.QuickSettingsClickListener;
import app.orbit.ui.QuickSettingsTouchListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.GestureHandler;

import base.BaseActivity;

/**
 * The quick-settings panel opened by a long press on home or on the dial pad: one tile per
 * QuickSettingsClickListener mode; a tap outside the panel closes it and a swipe up opens the
 * settings page.
 */
public class QuickSettingsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /** Number of panels currently created. */
    public static int instanceCount = 0;

    public QuickSettingsActivity activity;
    public GestureDetector gestureDetector;
    public Typeface typeface;
    public int screenWidth;
    public GridLayout tileGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        instanceCount++;
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = AppUtils.getSelectedTypeface(activity);
        setContentView(R.layout.activity_quick_settings);

        gestureDetector = new GestureDetector(activity, new GestureHandler(this, 1));

        FrameLayout root = findViewById(R.id.qs_root);
        // Outside the panel a fling is read by the detector and a plain tap closes the panel.
        root.setOnTouchListener(new QuickSettingsTouchListener(this, 0));
        root.setOnClickListener(new QuickSettingsClickListener(this, 4));

        LinearLayout panel = findViewById(R.id.qs_panel);
        panel.setBackground(AppUtils.createRoundedBackground(activity, screenWidth * 4 / 100, true));
        // The panel takes every touch, so taps between the tiles don't reach the root and close it.
        panel.setOnTouchListener(new QuickSettingsTouchListener(this, 1));

        TextView title = findViewById(R.id.qs_title);
        title.setTypeface(typeface);
        findViewById(R.id.qs_close).setOnClickListener(new QuickSettingsClickListener(this, 4));

        tileGrid = findViewById(R.id.qs_tiles);
        addTile(R.string.qs_settings, 5);
        addTile(R.string.qs_live_wallpapers, 0);
        addTile(R.string.qs_parallax_wallpapers, 9);
        addTile(R.string.qs_home_apps, 6);
        addTile(R.string.qs_shortcuts, 7);
        addTile(R.string.qs_add_folder, 8);
        addTile(R.string.qs_default_launcher, 2);
        addTile(R.string.qs_home_back, 1);
        addTile(R.string.qs_premium, 3);
    }

    public final void addTile(int label, int mode) {
        TextView tile = new TextView(activity);
        tile.setText(label);
        tile.setTypeface(typeface);
        tile.setTextColor(Color.WHITE);
        tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tile.setGravity(Gravity.CENTER);
        int padding = screenWidth * 3 / 100;
        tile.setPadding(padding, padding, padding, padding);
        tile.setBackground(AppUtils.createRoundedBackground(activity, screenWidth * 3 / 100, false));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        tile.setLayoutParams(params);
        tile.setOnClickListener(new QuickSettingsClickListener(this, mode));
        tileGrid.addView(tile);
    }

    /** Closes the panel with no exit animation, so the screen it was opened from shows at once. */
    public final void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
    }
}
