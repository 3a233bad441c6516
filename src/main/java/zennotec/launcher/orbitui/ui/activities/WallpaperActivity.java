/*
 * Screen that fetches a wallpaper list from a web API, groups it into category chips and shows the
 * chosen subset in a RecyclerView. onCreate wires the views, restores two sync checkboxes from
 * preferences and queues a Volley POST whose response and error both go to a
 * WallpaperLoadCallback. populateCategories turns a list of WallpaperItem into chips and
 * preselects "#all"; each chip carries a CategoryClickListener, and filterWallpapers installs a
 * fresh MultiTypeAdapter built from the shared wallpapers and favourites lists. The native ad is
 * loaded on demand and, together with any BitmapLoadTask, released in onDestroy.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import app.ads.InterstitialAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import app.util.RefreshBroadcasts;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.ui.listeners.DialogActionListener;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.ViewAnimRunnable;

import app.orbit.ui.BitmapLoadTask;
import app.orbit.ui.CategoryClickListener;
import app.orbit.ui.CheckChangeListener;
import app.orbit.ui.CompositeCallbacks;
import app.orbit.ui.JsonRequest;
import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.WallpaperLoadCallback;

import org.json.JSONObject;

import app.home.HomeFragment2;

public class WallpaperActivity extends BaseActivity {
    /**
     * Master list of loaded wallpapers; filterWallpapers reads it, and the "#all" view hands this
     * very list to the adapter rather than a copy.
     */
    public final ArrayList wallpapers = new ArrayList<>();
    /**
     * Every adapter that filterWallpapers creates receives this same list object.
     */
    public final ArrayList favourites;
    /**
     * Set to this in onCreate and used as the Context almost everywhere, so it is null until
     * onCreate runs.
     */
    public WallpaperActivity activity;
    public CheckBox colorSyncBox;
    public CheckBox blurSyncBox;
    public NativeAdView adView;
    public boolean firstLoad;
    public LinearLayout topContainer;
    /**
     * populateCategories sets it to "#all"; filterWallpapers does not update it.
     */
    public String selectedCategory = "";
    public RecyclerView recyclerView;
    public LinearLayout categoryContainer;
    /**
     * Chip currently drawn with the selected style; populateCategories points it at the first chip
     * it builds.
     */
    public TextView selectedChip;
    public BitmapLoadTask loadTask;
    /**
     * Endpoint for the POST in onCreate: the shared website base with "api/get" appended directly,
     * so the base must end with a slash.
     */
    public final String apiUrl = app.ui.listeners.AppUtils.websiteUrl +"api/get";
    public MultiTypeAdapter wallpaperAdapter;
    /**
     * Display width in pixels, read in onCreate; chip margins, padding and stroke widths are
     * fractions of it.
     */
    public int screenWidth;
    public static final int INITIAL_INDEX = 0;
    public Typeface typeface;
    public LottieAnimationView animationView;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public TextView emptyStateView;
    public BoltWaveProgressView waveProgressView;
    public NativeAdCallback adManager;

    public WallpaperActivity() {
        this.firstLoad = true;
        this.selectedChip = null;
        this.favourites = new ArrayList<>();
    }
    /**
     * Shrinks the view to 90% over 150 ms, then runs a ViewAnimRunnable with mode 4 as the end
     * action.
     */
    public static void animatePress(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new ViewAnimRunnable(view, 4)).start();
    }


    /**
     * Clamps a colour in HSV space so saturation is at least 0.35 and brightness lies in
     * 0.65..0.98, keeping hue. For example, s 0.2 and v 0.3 become 0.35 and 0.65, while v 1.0
     * becomes 0.98. HSVToColor without an alpha argument returns an opaque colour, so any input
     * alpha is dropped.
     */
    public static int boostVibrancy(WallpaperActivity wallpaperActivity, int color) {
        // Throws NullPointerException when the activity is null; the returned class itself is
        // unused.
        wallpaperActivity.getClass();
        float[] fArr = new float[3];
        Color.colorToHSV(color, fArr);

        float saturation = fArr[1];
        if (saturation < 0.35f) fArr[1] = 0.35f; // more colorful

        float value = fArr[2];
        if (value < 0.65f) fArr[2] = 0.65f;      // prevent dark
        else if (value > 0.98f) fArr[2] = 0.98f;  // prevent white-out

        return Color.HSVToColor(fArr);
    }

    /**
     * Applies the selected look: fill and stroke both use theme colour 1 scaled by 0.4, so the
     * outline matches the fill.
     */
    public final void styleChip(TextView chip) {
        int bgColor = app.ui.listeners.AppUtils.scaleColorBrightness(app.ui.listeners.AppUtils.getColor1(activity), 0.4f);
        int strokeColor = app.ui.listeners.AppUtils.scaleColorBrightness(app.ui.listeners.AppUtils.getColor1(activity), 0.4f);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(100f);
        // Integer division: on a 1080 px wide screen the stroke is 3 px.
        drawable.setStroke(screenWidth / 300, strokeColor);

        chip.setBackground(drawable);
    }

    public final void loadNativeAd() {
        // Returns without loading anything whenever AppUtils.isFeatureEnabled reports true.
        if(app.ui.listeners.AppUtils.isFeatureEnabled(activity))return ;
        if (InterstitialAds.inGracePeriod(activity)) {
            android.util.Log.d("WallpaperAd", "Grace period active, skipping native ad.");
            // adShown stays false while the grace period suppresses loading.
            this.adShown = false;
            return;
        }
        // Created on the first call and reused afterwards; onDestroy releases it.
        if (this.adManager == null) {
            this.adManager = new NativeAdCallback(3);
        }
        this.adManager.loadNativeAd(activity, "ca-app-pub-0000000000000000/0000000000", new callbacks.AdLoadCallback(this, 6));
    }

    // Builds one chip per category, plus "#all" and "#shuffle all"
    public final void populateCategories(ArrayList arrayList) {
        // LinkedHashSet drops duplicate categories and keeps the order in which each first
        // appears.
        Set linkedHashSet = new LinkedHashSet();
        Iterator it = arrayList.iterator();

        while (it.hasNext()) {
            app.icons.WallpaperItem wallpaper = (app.icons.WallpaperItem) it.next();
            linkedHashSet.add(wallpaper.category);
        }

        ArrayList categories = new ArrayList();
        // The first label shows the total, e.g. "#all (42)" for 42 items, while the filter key
        // used below is the bare "#all".
        categories.add("#all (" + arrayList.size() + ")");
        categories.add("#shuffle all");
        categories.addAll(linkedHashSet);
        this.selectedCategory = "#all";

        for (int i = 0; i < categories.size(); ++i) {
            TextView chip = new TextView(this.activity);
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-2, -2);
            // On a 1080 px screen this gives a 21 px side margin and 43 px by 21 px padding.
            int margin = (this.screenWidth * 2) / 100;
            chipParams.setMargins(margin, 0, margin, 0);
            chip.setLayoutParams(chipParams);
            chip.setText((CharSequence) categories.get(i));

            int paddingH = (this.screenWidth * 4) / 100;
            int paddingV = (this.screenWidth * 2) / 100;
            chip.setPadding(paddingH, paddingV, paddingH, paddingV);
            chip.setTextColor(Color.WHITE);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text follows the user's font scale.
            chip.setTextSize(2, 12.0f);
            chip.setTypeface(this.typeface);

            // Unselected chips get a black fill and stroke; styleChip restyles only the selected
            // one.
            GradientDrawable chipDrawable = new GradientDrawable();
            int chipColor = Color.parseColor("#000000");
            chipDrawable.setColor(chipColor);
            float radius = 100f;
            chipDrawable.setCornerRadius(radius);
            chipDrawable.setStroke(this.screenWidth / 300, Color.parseColor("#000000"));
            chip.setBackground(chipDrawable);

            if (i == 0) {
                this.selectedChip = chip;
                styleChip(chip);
            }

            int finalI = i;
            chip.setOnClickListener(new CategoryClickListener(this, categories, finalI, chip, 0));
            // Chips are appended, not replaced; onCreate empties the container before sending the
            // request.
            this.categoryContainer.addView(chip);
        }

        // Shows every wallpaper, matching the preselected first chip.
        filterWallpapers("#all");
    }




    public boolean adShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.fragment_card_data);
        // The screen is read once here; later chip sizing uses this value even if the display
        // changes.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;

        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getWindow().setStatusBarColor(Color.parseColor("#000000"));

        if (getSupportActionBar() != null) {
          getSupportActionBar().hide();
        }

        View decorView = getWindow().getDecorView();
        // Flag value 1 is View.SYSTEM_UI_FLAG_LOW_PROFILE, which dims the system bar icons.
        decorView.setSystemUiVisibility(1);

        topContainer = findViewById(R.id.topContainer);

        recyclerView = findViewById(R.id.recyclerView);
        categoryContainer = findViewById(R.id.categoryContainer);


        colorSyncBox = findViewById(R.id.checkbox_color_sync);
        blurSyncBox = findViewById(R.id.checkbox_blurr_sync);


        SeekBar seekBarbrightness = findViewById(R.id.seekbar_brightness);

        TextView brightnessLabel = findViewById(R.id.brightness_label);


        this.typeface = app.ui.listeners.AppUtils.getSelectedTypeface(this.activity);
        this.animationView = this.findViewById(R.id.lottie_animation_view);
        this.emptyStateView = this.findViewById(R.id.empty_state);
        this.waveProgressView = this.findViewById(R.id.waveView);
        this.waveProgressView.setWaveColor(app.ui.listeners.AppUtils.getColor1(this.activity));

        this.titleView = this.findViewById(R.id.titleView);

        this.rootLayout = this.findViewById(R.id.rootLayout);
        Drawable background = app.ui.listeners.AppUtils.createRoundedBackground(activity, 0, false);
        this.rootLayout.setBackground(background);
        RelativeLayout layout2 = this.rootLayout;
        CompositeCallbacks callbacks = new CompositeCallbacks(5);
        ViewCompat.setOnApplyWindowInsetsListener(layout2, callbacks);
        // Starts with no wallpapers and no chips, and shows the loading animation before the
        // request is queued.
        wallpapers.clear();
        categoryContainer.removeAllViews();
        animationView.setVisibility(View.VISIBLE);



        // The POST body is a JSON object with a single field, myval.
        JSONObject requestBody = new JSONObject(new HashMap<String, Object>() {{
            put("myval", "API_KEY_PLACEHOLDER");
        }});
        // method 1 is POST
        JsonRequest request = new JsonRequest(1, apiUrl, requestBody, new WallpaperLoadCallback(this), new WallpaperLoadCallback(this), 1);
        // Volley waits 3000 ms, then retries once; the default backoff multiplier of 1 doubles the
        // retry's timeout to 6000 ms, so an unresponsive server fails after about 9 s.
        long timeout = 3000L;
        int maxRetries = 1;
        request.setRetryPolicy(new DefaultRetryPolicy((int) timeout, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Volley.newRequestQueue(this.activity).add(request);

        // Each box takes its saved value before its listener is attached below, so restoring the
        // state does not fire CheckChangeListener. Colour sync defaults to on, blur sync to off.
        if (MainActivity.getPrefs(activity).getBoolean("wallpaper_color_sync", true)) {
            colorSyncBox.setChecked(true);
        }

        if (MainActivity.getPrefs(activity).getBoolean("wallpaper_blurr_sync", false)) {
            blurSyncBox.setChecked(true);
        }

        // One listener class serves both boxes; its second argument, 0 here and 1 for the blur
        // box, tells them apart.
        colorSyncBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        blurSyncBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        TextView backwall = findViewById(R.id.tv_header);
        ImageView backImage = findViewById(R.id.iv_bg);
        backwall.setTypeface(typeface);
        titleView.setTypeface(typeface);
        String text = titleView.getText().toString();
        // Sentence case: "wALLPAPERS" becomes "Wallpapers"; the length check keeps substring from
        // failing on an empty title.
        if (text.length() > 0) {
            String caps = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
            titleView.setText(caps);
        }
        backImage.setOnClickListener(new DialogActionListener(this, backImage, 6, false));

        blurSyncBox.setTypeface(typeface);
        colorSyncBox.setTypeface(typeface);





    }

    @Override
    public final void onDestroy() {
        // Cancels any pending BitmapLoadTask with true and releases the native ad only if one was
        // ever requested.
        super.onDestroy();
        BitmapLoadTask task = this.loadTask;
        if (task != null) {
            task.cancel(true);
        }

        if (this.adManager != null) {
            this.adManager.releaseNativeAd();
            }
    }


    /**
     * Calls HomeFragment2.refreshPulseEffect and then each RefreshBroadcasts reload helper in a
     * fixed order, all with this activity as Context.
     */
    public final void clearCaches() {
        HomeFragment2.refreshPulseEffect(activity);
        RefreshBroadcasts.reloadTopBottomWidgets(activity);
        RefreshBroadcasts.reloadHomeIcons(activity);
        RefreshBroadcasts.reloadCategories(activity);
        RefreshBroadcasts.reloadWidgetsPage(activity);
        RefreshBroadcasts.reloadDialerContacts(activity);
        RefreshBroadcasts.reloadSearchContacts(activity);
        RefreshBroadcasts.reloadMainScreen(activity);
    }


    /**
     * Builds a new adapter for the given key and installs it. "#all" passes the master list
     * itself, "#shuffle all" shuffles a copy so the master order is untouched, and any other key
     * keeps wallpapers whose category equals it ignoring case, in their original order; an unknown
     * key yields an empty grid.
     */
    public final void filterWallpapers(String selectedCategory) {
        ArrayList arrayList = new ArrayList();
        if (selectedCategory.equalsIgnoreCase("#all")) {
            this.wallpaperAdapter = new MultiTypeAdapter(this, this.wallpapers, this.favourites);
        } else if (selectedCategory.equalsIgnoreCase("#shuffle all")) {
            arrayList.addAll(this.wallpapers);
            Collections.shuffle(arrayList);
            this.wallpaperAdapter = new MultiTypeAdapter(this, arrayList, this.favourites);
        } else {
            Iterator it = this.wallpapers.iterator();
            while (it.hasNext()) {
                app.icons.WallpaperItem wallpaper = (app.icons.WallpaperItem) it.next();
                if (wallpaper.category.equalsIgnoreCase(selectedCategory)) {
                    arrayList.add(wallpaper);
                }
            }
            this.wallpaperAdapter = new MultiTypeAdapter(this, arrayList, this.favourites);
        }
        this.recyclerView.setAdapter(this.wallpaperAdapter);
    }
}
