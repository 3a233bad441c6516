/*
 * Settings screen for the home icon pack, icon size, icon shape and the adaptive-icon flag, with a
 * live preview of four app icons. onCreate reads the stored pack name and size through AppUtils
 * and fills the preview with loadPreviewIcons. It then builds thirteen shape swatches with
 * createShapePreview. The back icon, swatches, shape button and apply button go to
 * IconPackClickListener objects, each given this activity and an integer code. The seek bar and
 * switch get their own listeners. Shape state lives in shapeType and the four corner fields, which
 * applyShapeToView copies onto a view. onStop shows a restart toast and sends refresh broadcasts
 * while pendingRestart is set, and onDestroy releases a native ad if one was requested.
 */
package zennotec.launcher.orbitui.ui;

import insets.WindowInsetsListener;

import com.google.android.material.shape.ShapeAppearanceModel;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.orbitui.R;

import androidx.core.view.ViewCompat;

import app.ads.InterstitialAds;
import app.util.RefreshBroadcasts;
import com.google.android.material.imageview.ShapeableImageView;

import base.BaseActivity;

import callbacks.AdLoadCallback;

import java.util.ArrayList;

import app.ui.listeners.AppUtils;
import app.ui.listeners.IconPackClickListener;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.SeekBarChangeListener;
import app.ui.listeners.SettingsToggleListener2;

import app.icons.IconPackManager;

public class IconPackActivity extends BaseActivity {
    /**
     * State code handed to the seek bar and switch listeners, and used as corner family 0 for the
     * rounded swatches.
     */
    public static final int INITIAL_STATE = 0;
    public ScrollView scrollView;
    public IconPackActivity activity;
    public Typeface typeface;
    /**
     * Icon size as a percentage of the screen width. onCreate replaces the default 15 with the
     * stored value, and loadPreviewIcons sizes every preview icon from it.
     */
    public int iconSizePercent = 15;
    public int screenWidth, screenHeight;
    public TextView titleView, subtitleView;
    public SwitchCompat adaptiveSwitch;
    public SeekBar sizeSeekBar;
    /**
     * Pack name from AppUtils.getIconPackName. An empty name or "default_app" selects the plain
     * app icons in loadPreviewIcons.
     */
    public String selectedPack;
    /**
     * Corner family for ShapeAppearanceModel, where 0 is rounded and 1 is cut, matching the
     * families the swatches use.
     */
    public int shapeType = 0;
    public RelativeLayout defaultAppHint;
    public LinearLayout previewContainer;
    public TextView previewLabel;
    public TextView appLabel;
    public RelativeLayout shapeButton;
    public TextView applyButton;
    /**
     * Public flag read in onStop; while it is true, every stop shows the restart toast and sends
     * refresh broadcasts.
     */
    public boolean pendingRestart = false;
    public LinearLayout shapeContainer;
    /**
     * Corner sizes in pixels for applyShapeToView, all zero until set.
     */
    public int cornerTopLeft = 0;
    public int cornerTopRight = 0;
    public int cornerBottomLeft = 0;
    public int cornerBottomRight = 0;
    public FrameLayout adContainer;
    public View adPlaceholder;
    /**
     * Assigned only when a native ad is requested in onCreate and null otherwise, which is why
     * onDestroy checks it.
     */
    public NativeAdCallback adLoader;
    /**
     * Drawables for the four preview apps, cleared and refilled on each loadPreviewIcons call.
     */
    public final ArrayList<Drawable> previewIconList = new ArrayList<>();


    // Applies the activity's current corner family and sizes to the given view
    public static void applyShapeToView(IconPackActivity activity, ShapeableImageView view) {
        // Starting from the view's current model keeps its other attributes while all four corners
        // are replaced with the activity's family and sizes.
        ShapeAppearanceModel.Builder builder = view.getShapeAppearanceModel().toBuilder();
        builder.setTopLeftCorner(activity.shapeType, activity.cornerTopLeft);
        builder.setTopRightCorner(activity.shapeType, activity.cornerTopRight);
        builder.setBottomLeftCorner(activity.shapeType, activity.cornerBottomLeft);
        builder.setBottomRightCorner(activity.shapeType, activity.cornerBottomRight);
        view.setShapeAppearanceModel(builder.build());
    }

    /**
     * Sets appLabel to the installed label of packageName, or to "(unknown)" when the package
     * cannot be found. The reserved name "default_app", matched ignoring case, shows the
     * default_app string instead.
     */
    public void showPackLabel(String packageName) {
        String title;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        title = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        // The lookup above also runs for "default_app", and its result is then replaced by the
        // string resource.
        if (packageName.equalsIgnoreCase("default_app")) {
            appLabel.setText(getString(R.string.default_app));

        } else {
            appLabel.setText(title);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any helper runs, because createShapePreview and loadPreviewIcons pass
        // activity to AppUtils.
        activity = IconPackActivity.this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_icon_pack);
        typeface = AppUtils.getSelectedTypeface(activity);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        scrollView = findViewById(R.id.app_layout);
        LinearLayout mainLayout = findViewById(R.id.ll);
        scrollView.setBackground(AppUtils.createRoundedBackground(activity, 0, false));

        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new WindowInsetsListener(25));

        LinearLayout titleRow = findViewById(R.id.row);
        subtitleView = findViewById(R.id.formatted);
        titleView = findViewById(R.id.category);
        previewContainer = findViewById(R.id.activityReplacedContainer);
        previewLabel = findViewById(R.id.screenshot);
        appLabel = findViewById(R.id.item_app_label);
        applyButton = findViewById(R.id.btn_apply);
        shapeButton = findViewById(R.id.shape_button_rl);

        previewLabel.setTypeface(typeface);
        applyButton.setTypeface(typeface);
        appLabel.setTypeface(typeface);
        adaptiveSwitch = findViewById(R.id.adaptive_switch);

        defaultAppHint = findViewById(R.id.default_app_message);
        shapeContainer = findViewById(R.id.shapeContainer);
        HorizontalScrollView shapeScrollView = findViewById(R.id.shapeScrollView);

        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        adaptiveSwitch.setTypeface(typeface);

        adContainer = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.ad_placeholder_view);

        sizeSeekBar = findViewById(R.id.icon_seekbar);
        ImageView backIcon = findViewById(R.id.icon_back);
        backIcon.setOnClickListener(new IconPackClickListener(this, 8));

        TextView shapeSectionTitle = findViewById(R.id.shape_txt);
        shapeSectionTitle.setTypeface(typeface);


        // Preview row spans the full width (-1) and is 30% of the width tall, 324 px on a 1080 px
        // screen. That height fits even a 19% icon (205 px) plus its 3% margins (32 px above and
        // below).
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(-1, screenWidth * 30 / 100);
        previewContainer.setLayoutParams(previewParams);

        // Pack name and size must be read first, because showPackLabel and loadPreviewIcons both
        // use these fields.
        selectedPack = AppUtils.getIconPackName(activity);
        iconSizePercent = AppUtils.getHomeAppsSize(activity);
        showPackLabel(selectedPack);

        loadPreviewIcons();


        // Slider setup
        sizeSeekBar.setMax(19);
        // A range of 14 to 19 bounds the percentage in iconSizePercent. Because setProgress comes
        // after the range is set, a stored value outside it is clamped onto the slider.
        sizeSeekBar.setMin(14);

        sizeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        sizeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        sizeSeekBar.setProgress(iconSizePercent);

        // Slider changes are handed to SeekBarChangeListener with state 0.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, INITIAL_STATE));


        // Shape selector
        View shapePreview1 = createShapePreview(INITIAL_STATE, 60, 60, 60, 0, true);
        // Arguments are the corner family, then the top-left, top-right, bottom-left and
        // bottom-right sizes in pixels, then whether the close overlay is drawn. For example,
        // preview1 rounds three corners by 60 and leaves the bottom-right square.
        View shapePreview2 = createShapePreview(INITIAL_STATE, 80, 80, 80, 80, false);
        View shapePreview3 = createShapePreview(INITIAL_STATE, 60, 60, 60, 60, false);
        View shapePreview4 = createShapePreview(INITIAL_STATE, 70, 70, 70, 70, false);

        View shapePreview5 = createShapePreview(INITIAL_STATE, 10, 10, 10, 10, true);
        View shapePreview6 = createShapePreview(INITIAL_STATE, 20, 20, 20, 20, true);
        View shapePreview7 = createShapePreview(INITIAL_STATE, 40, 40, 40, 40, false);
        // Previews 8 to 11 use family 1, so their corners are cut instead of rounded.
        View shapePreview8 = createShapePreview(1, 10, 10, 10, 10, true);
        View shapePreview9 = createShapePreview(1, 20, 20, 20, 20, true);
        View shapePreview10 = createShapePreview(1, 40, 40, 40, 40, true);
        View shapePreview11 = createShapePreview(1, 41, 41, 69, 69, true);
        View shapePreview12 = createShapePreview(INITIAL_STATE, 90, 90, 32, 32, true);
        View shapePreview13 = createShapePreview(INITIAL_STATE, 90, 17, 90, 90, true);

        // Swatches appear in this added order, not in creation order. The listener codes below
        // follow display position: 0 to 5 for the first six and 9 to 15 for the last seven.
        shapeContainer.addView(shapePreview2);
        shapeContainer.addView(shapePreview4);
        shapeContainer.addView(shapePreview3);
        shapeContainer.addView(shapePreview7);
        shapeContainer.addView(shapePreview6);
        shapeContainer.addView(shapePreview5);

        shapeContainer.addView(shapePreview1);
        shapeContainer.addView(shapePreview13);
        shapeContainer.addView(shapePreview12);
        shapeContainer.addView(shapePreview11);

        shapeContainer.addView(shapePreview10);
        shapeContainer.addView(shapePreview9);
        shapeContainer.addView(shapePreview8);

        shapePreview1.setOnClickListener(new IconPackClickListener(this, 9));
        shapePreview13.setOnClickListener(new IconPackClickListener(this, 10));
        shapePreview12.setOnClickListener(new IconPackClickListener(this, 11));
        shapePreview11.setOnClickListener(new IconPackClickListener(this, 12));
        shapePreview10.setOnClickListener(new IconPackClickListener(this, 13));
        shapePreview9.setOnClickListener(new IconPackClickListener(this, 14));
        shapePreview8.setOnClickListener(new IconPackClickListener(this, 15));


        shapePreview2.setOnClickListener(new IconPackClickListener(this, 0));
        shapePreview4.setOnClickListener(new IconPackClickListener(this, 1));
        shapePreview3.setOnClickListener(new IconPackClickListener(this, 2));
        shapePreview7.setOnClickListener(new IconPackClickListener(this, 3));
        shapePreview6.setOnClickListener(new IconPackClickListener(this, 4));
        shapePreview5.setOnClickListener(new IconPackClickListener(this, 5));
        GradientDrawable bgDrawable = new GradientDrawable();
        // Shape button fill has a corner radius of 3% of the width (32 px on 1080 px) and uses the
        // first theme colour passed through AppUtils.withAlpha with 50.
        int radius = (screenWidth * 3) / 100;
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setColor(AppUtils.withAlpha(AppUtils.getColor1(activity), 50));
        shapeButton.setBackground(bgDrawable);
        // Codes 6, 7 and 8 go to the shape button, the apply button and the back icon, so the
        // swatches use the remaining codes.
        shapeButton.setOnClickListener(new IconPackClickListener(this, 6));

        applyButton.setBackground(AppUtils.createSecondaryButtonBackground(activity));
        applyButton.setOnClickListener(new IconPackClickListener(this, 7));

        // With the feature off, a native ad is requested unless InterstitialAds reports a grace
        // period, in which case both ad views are hidden. With the feature on, only the
        // placeholder is hidden.
        if (!AppUtils.isFeatureEnabled(activity)) {
            if (activity != null) {
                if (InterstitialAds.inGracePeriod(activity)) {
                    Log.d("IconPackAd", "Grace period active, skipping native ad.");
                    if (adPlaceholder != null) adPlaceholder.setVisibility(View.GONE);
                    if (adContainer != null) adContainer.setVisibility(View.GONE);
                } else {
                    // Keeping the loader in adLoader lets onDestroy release this ad.
                    adLoader = new NativeAdCallback(3);
                    adLoader.loadNativeAd(
                            activity,
                            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                            new AdLoadCallback(this, 3)
                    );
                }
            }
        } else {
            // Ads disabled → hide placeholder
            if (adPlaceholder != null) adPlaceholder.setVisibility(View.GONE);
        }


        SharedPreferences prefs = MainActivity.getPrefs(activity);

        // Switch starts from the stored is_adaptive_icon flag, false when the flag is absent. Its
        // listener is attached only afterwards, so this initial setChecked does not trigger it.
        if (prefs.getBoolean("is_adaptive_icon", false)) {
            adaptiveSwitch.setChecked(true);
        } else {
            adaptiveSwitch.setChecked(false);
        }

        adaptiveSwitch.setOnCheckedChangeListener(new SettingsToggleListener2(this, INITIAL_STATE));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no ad was requested, for example during the grace period or with the feature
        // on.
        if (adLoader != null) adLoader.releaseNativeAd();
    }

    @Override
    public void onStop() {
        // Runs before super.onStop, so the toast and broadcasts go out each time the screen stops
        // while the flag is set.
        if (pendingRestart) showRestartToast();

        super.onStop();
    }


    public void showRestartToast() {
        Toast.makeText(activity, getString(R.string.system_need_to_update_applied_changes), Toast.LENGTH_LONG).show();
        // App rescan and reloads of the all-apps list and the home icons, so the applied changes
        // show up elsewhere in the launcher.
        RefreshBroadcasts.rescanApps(activity);
        RefreshBroadcasts.reloadAllApps(activity);
        RefreshBroadcasts.reloadHomeIcons(activity);
    }

    /**
     * Builds one swatch: a ShapeableImageView with the given corner family and four corner sizes
     * over a light translucent fill, wrapped in a RelativeLayout. A centred close icon can be
     * placed on top. The overlay is dropped whenever AppUtils.isFeatureEnabled is true, whatever
     * addBTN says.
     */
    public RelativeLayout createShapePreview(int shapeType1, int tl, int tr, int bl, int br, boolean addBTN) {
        if (AppUtils.isFeatureEnabled(activity)) {
            addBTN = false;
        }
        RelativeLayout container = new RelativeLayout(activity);

// Create shape preview
        ShapeableImageView shapeOnly = new ShapeableImageView(activity);
        ShapeAppearanceModel.Builder builder = shapeOnly.getShapeAppearanceModel().toBuilder();
        builder.setTopLeftCorner(shapeType1, tl);
        builder.setTopRightCorner(shapeType1, tr);
        builder.setBottomLeftCorner(shapeType1, bl);
        builder.setBottomRightCorner(shapeType1, br);
        shapeOnly.setShapeAppearanceModel(builder.build());

// Set size and margin
        int size = screenWidth * 15 / 100;
        // Swatch is 15% of the width square with 2% margins, 162 px and 21 px on a 1080 px screen.
        // The close icon is 6% of the width, 64 px.
        int margin = screenWidth * 2 / 100;
        RelativeLayout.LayoutParams flatParams = new RelativeLayout.LayoutParams(size, size);
        flatParams.setMargins(margin, margin, margin, margin);
        shapeOnly.setLayoutParams(flatParams);

// Set light transparent gradient background
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#80efefef"));
        shapeOnly.setImageDrawable(gd);

// Add shape to container first
        container.addView(shapeOnly);
        // The close icon is always created, but it is attached only when addBTN is still true
        // after the feature check. Adding it after the shape puts it in front of the shape.
        ImageView removeIcon = new ImageView(activity);
        int iconSize = screenWidth * 6 / 100;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        removeIcon.setLayoutParams(iconParams);

        removeIcon.setImageResource(R.drawable.close_ic);

// Add remove icon above shape
        if (addBTN) {
            container.addView(removeIcon);
        }
        return container;
    }


    /**
     * Rebuilds the preview by refilling previewIconList with icons for four fixed package and
     * activity pairs, then creating one ShapeableImageView per drawable. An empty or "default_app"
     * pack name gets its icons through AppUtils.getAppIcon; any other name asks IconPackManager
     * for that pack's icons. Clearing both the list and the container first makes a repeated call,
     * such as after a size or pack change, replace the preview instead of appending to it.
     */
    public void loadPreviewIcons() {
        previewIconList.clear();

        if (selectedPack.equalsIgnoreCase("") || selectedPack.equalsIgnoreCase("default_app")) {
            Drawable dialer = AppUtils.getAppIcon(activity, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", selectedPack, null);
            Drawable messages = AppUtils.getAppIcon(activity, "com.android.chrome", "com.google.android.apps.chrome.Main", selectedPack, null);
            Drawable camera = AppUtils.getAppIcon(activity, "com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", selectedPack, null);
            Drawable browser = AppUtils.getAppIcon(activity, "com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", selectedPack, null);

            previewIconList.add(dialer);
            previewIconList.add(messages);
            previewIconList.add(camera);
            previewIconList.add(browser);
        } else {
            Drawable dialer = IconPackManager.getIconFor(this, selectedPack, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", null);
            Drawable messages = IconPackManager.getIconFor(this, selectedPack, "com.android.chrome", "com.google.android.apps.chrome.Main", null);
            Drawable camera = IconPackManager.getIconFor(this, selectedPack, "com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", null);
            Drawable browser = IconPackManager.getIconFor(this, selectedPack, "com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", null);

            previewIconList.add(dialer);
            previewIconList.add(messages);
            previewIconList.add(camera);
            previewIconList.add(browser);
        }
        // Old icon views are removed here, after the new drawables are fetched and before the new
        // views are added.
        previewContainer.removeAllViews();
        for (int i = 0; i < previewIconList.size(); i++) {
            ShapeableImageView icon = new ShapeableImageView(activity);
            // Each icon is iconSizePercent of the width square with 3% margins. At 15% on a 1080
            // px screen that is 162 px with 32 px margins.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    screenWidth * iconSizePercent / 100,
                    screenWidth * iconSizePercent / 100);
            iconParams.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
            icon.setLayoutParams(iconParams);
            icon.setImageDrawable(previewIconList.get(i));
            previewContainer.addView(icon);
            // Shape is applied through AppUtils.applyIconShape after the view is added, so the
            // preview uses the same shaping as the launcher's icons.
            AppUtils.applyIconShape(activity, icon);
        }
        // Hint shows only for the exact name "default_app", ignoring case. An empty name hides the
        // hint even though it uses the same icon path.
        if (selectedPack.equalsIgnoreCase("default_app")) {
            defaultAppHint.setVisibility(View.VISIBLE);
        } else {
            defaultAppHint.setVisibility(View.GONE);
        }
    }


}
