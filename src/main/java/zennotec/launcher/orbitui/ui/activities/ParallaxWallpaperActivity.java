/*
 * onCreate posts one Volley JSON request to API_URL with a WallpaperListCallback, or shows the
 * empty text at once when offline. parseWallpapers fills allWallpapers from the server's array,
 * then calls buildTabs, loadCategory and loadNativeAd. On each call, loadCategory filters
 * allWallpapers into wallpapers for the chosen tab, recomputes adPositions and gives a new
 * MultiTypeAdapter2 and two-column grid to the RecyclerView. onResume re-reads the unlock set that
 * ParallaxPreviewActivity writes and redraws the grid. When "parallax_set_flag" is set, onResume
 * also applies the wallpaper to the launcher once and clears the flag.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import app.home.HomeFragment2;
import app.icons.ParallaxWallpaperInfo;
import app.orbit.ui.AdLoadCallback;
import app.orbit.ui.CompositeCallbacks;
import app.orbit.ui.EmojiBitmapTarget;
import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.WallpaperListCallback;
import app.orbit.ui.WallpaperSpanSizeLookup;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.NativeAdCallback;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.util.RefreshBroadcasts;

import base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The list of 3D (parallax) wallpapers from the wallpaper server, in a two-column grid with
 * category tabs and a native ad slot; a tap opens ParallaxPreviewActivity.
 */
public class ParallaxWallpaperActivity extends BaseActivity {
    /**
     * Built once, at class load, by joining AppUtils.websiteUrl and the path with no separator
     * added.
     */
    public static final String API_URL = AppUtils.websiteUrl + "api/get/parallax";

    public ParallaxWallpaperActivity activity;
    /**
     * Same object as activity, kept under the Context type.
     */
    public Context context;
    public Typeface typeface;
    public int screenWidth;
    public RecyclerView recyclerView;
    public LinearLayout tabContainer;
    public TextView emptyText;
    public BoltWaveProgressView loadingView;

    /** Every wallpaper the server sent, and the ones of the selected tab that the grid shows. */
    public final ArrayList<ParallaxWallpaperInfo> allWallpapers = new ArrayList<>();
    /**
     * Rebuilt from allWallpapers by each loadCategory call. This is the list handed to the
     * adapter.
     */
    public final ArrayList<ParallaxWallpaperInfo> wallpapers = new ArrayList<>();
    /**
     * Grid positions reserved for the ad. computeAdPositions refills it for each category.
     */
    public final ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * Starts at "#all", so the first load shows every wallpaper. Tab texts are compared against
     * it.
     */
    public String selectedCategory = "#all";
    public MultiTypeAdapter2 adapter;
    /**
     * Copy of the stored unlock set, replaced in onCreate and in each onResume.
     */
    public HashSet<String> unlockedIds = new HashSet<>();

    /**
     * Set when the rewarded load starts. While it is true, loadRewardedAd sends nothing.
     */
    public boolean adRequested = false;
    public NativeAdCallback nativeAdLoader;
    public NativeAdView nativeAdView;
    /** True while a native ad is in the grid (its slot counts as an item). */
    public boolean pendingReload = false;

    /** Runs after the theme colours were taken from a wallpaper: the open screens redraw. */
    public static void applyCompatFixes(ParallaxWallpaperActivity activity) {
        // refreshPulseEffect is wrapped on its own, so an exception there does not stop the
        // broadcasts below.
        try {
            HomeFragment2.refreshPulseEffect(activity.activity);
        } catch (Exception e) {
            // ignored
        }
        // Each reload is sent in turn, with the main screen last.
        RefreshBroadcasts.reloadTopBottomWidgets(activity.activity);
        RefreshBroadcasts.reloadHomeIcons(activity.activity);
        RefreshBroadcasts.reloadCategories(activity.activity);
        RefreshBroadcasts.reloadWidgetsPage(activity.activity);
        RefreshBroadcasts.reloadDialerContacts(activity.activity);
        RefreshBroadcasts.reloadSearchContacts(activity.activity);
        RefreshBroadcasts.reloadMainScreen(activity.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = AppUtils.getSelectedTypeface(activity);
        setContentView(R.layout.activity_parallax_wallpapers);

        RelativeLayout root = findViewById(R.id.parallax_root);
        root.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new CompositeCallbacks(2));

        findViewById(R.id.parallax_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.parallax_title)).setTypeface(typeface);
        emptyText = findViewById(R.id.parallax_empty);
        emptyText.setTypeface(typeface);
        loadingView = findViewById(R.id.parallax_loading);
        loadingView.setWaveColor(AppUtils.getColor1(activity));
        tabContainer = findViewById(R.id.parallax_tabs);
        recyclerView = findViewById(R.id.parallax_list);

        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        // Copied so the set returned by getStringSet is never modified.
        unlockedIds = new HashSet<>(prefs.getStringSet("key_parallax_unlock_set", new HashSet<>()));

        if (AppUtils.isNetworkConnected(activity)) {
            JSONObject body = new JSONObject();
            try {
                // The catch only prints the stack trace, and the request is still sent.
                body.put("myval", "YOUR_API_KEY");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WallpaperListCallback callback = new WallpaperListCallback(this);
            // In Volley, method 1 is POST. The same callback object acts as both the response
            // listener and the error listener.
            Volley.newRequestQueue(activity).add(new JsonObjectRequest(1, API_URL, body, callback, callback));
        } else {
            // When offline no request is made, and the empty text replaces the loading view at
            // once.
            showEmptyState();
        }

        if (!AppUtils.isFeatureEnabled(activity)) {
            loadRewardedAd();
        }
    }

    public final void loadRewardedAd() {
        if (adRequested || AppUtils.isFeatureEnabled(activity)) return;
        adRequested = true;
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new AdLoadCallback(this, 3));
    }

    /**
     * Reads the server's list: each entry has "_id", "title", "category", "original_path",
     * "depth_path", and optionally "thumb_path", "is_paid" and "downloads". Paths without a scheme
     * are relative to the wallpaper server.
     */
    public final void parseWallpapers(JSONArray data) throws JSONException {
        // Cleared first, so a second reply replaces the list instead of adding to it.
        allWallpapers.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            ParallaxWallpaperInfo info = new ParallaxWallpaperInfo();
            // getString throws when "_id", "original_path" or "depth_path" is missing. That aborts
            // the whole parse, leaving allWallpapers with only the entries read so far.
            info.id = entry.getString("_id");
            info.title = entry.optString("title", "");
            info.category = entry.optString("category", "");
            info.originalUrl = fullUrl(entry.getString("original_path"));
            info.depthUrl = fullUrl(entry.getString("depth_path"));
            String thumb = entry.optString("thumb_path", "");
            // A missing or empty thumb_path stays an empty string rather than turning into the
            // bare server URL.
            info.thumbUrl = thumb.isEmpty() ? "" : fullUrl(thumb);
            info.isPaid = entry.optBoolean("is_paid", false);
            info.count = entry.optInt("downloads", 0);
            allWallpapers.add(info);
        }
        // An empty array only shows the empty text. The tabs, grid and native ad are not set up.
        if (allWallpapers.isEmpty()) {
            showEmptyState();
            return;
        }
        loadingView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        buildTabs();
        loadCategory(selectedCategory);
        loadNativeAd();
    }

    public static String fullUrl(String path) {
        // Any path starting with "http", which includes "https", is kept as it is. Any other path
        // gets the server URL in front, so "img/a.jpg" becomes websiteUrl + "img/a.jpg".
        return path.startsWith("http") ? path : AppUtils.websiteUrl + path;
    }

    public final void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public final void buildTabs() {
        tabContainer.removeAllViews();
        // LinkedHashSet keeps the first-seen order and drops repeats, so "#all" always comes first
        // and each category appears once. For example, categories Nature, City, Nature give the
        // tabs #all, Nature, City.
        LinkedHashSet<String> tabs = new LinkedHashSet<>();
        tabs.add("#all");
        for (ParallaxWallpaperInfo info : allWallpapers) {
            // Wallpapers with an empty category get no tab of their own and show only under
            // "#all".
            if (!info.category.isEmpty()) {
                tabs.add(info.category);
            }
        }
        for (String tag : tabs) {
            TextView tab = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // There is no right margin, so each tab is spaced from the one before by its 3% left
            // margin, 32 px on a 1080-pixel screen.
            params.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, 0, screenWidth * 3 / 100);
            tab.setLayoutParams(params);
            tab.setText(tag);
            tab.setPadding(screenWidth * 3 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100, screenWidth * 2 / 100);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTypeface(typeface);
            // The listener is built with this activity, code 4 and the tab's text.
            tab.setOnClickListener(new AppClickListener(this, 4, tag));
            tabContainer.addView(tab);
        }
        // Runs after every tab has been added, because refreshTabStyles walks the container's
        // children.
        refreshTabStyles();
    }

    /** The tab whose text is selectedCategory is filled, the others outlined. */
    public final void refreshTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            // Corner radius is 5% of the width, 54 px on a 1080-pixel screen.
            background.setCornerRadius(screenWidth * 5 / 100);
            // The match is on the shown text, which is the category string itself.
            if (tab.getText().toString().equals(selectedCategory)) {
                background.setColor(AppUtils.getColor1Shade(activity));
                tab.setTextColor(Color.WHITE);
            } else {
                background.setColor(Color.TRANSPARENT);
                background.setStroke(2, AppUtils.getColor1Shade(activity));
                tab.setTextColor(AppUtils.getColor1Shade(activity));
            }
            tab.setBackground(background);
        }
    }

    /** Shows the wallpapers of one category, or all of them for "#all". */
    public final void loadCategory(String category) {
        wallpapers.clear();
        for (ParallaxWallpaperInfo info : allWallpapers) {
            // "#all" matches every entry. Any other category needs an exact, case-sensitive match.
            if (category.equals("#all") || category.equals(info.category)) {
                wallpapers.add(info);
            }
        }
        // Ad positions come from the filtered count, so a tab with two or fewer wallpapers gets no
        // ad slot.
        computeAdPositions(wallpapers.size());
        // Every call makes a new adapter and a new layout manager instead of updating the old
        // ones.
        adapter = new MultiTypeAdapter2(this, wallpapers, adPositions, 1);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // The span lookup, built with this activity and code 1, decides how many of the two
        // columns each position takes.
        layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /** One ad slot, at index 1, once there are more than two wallpapers. */
    public final void computeAdPositions(int count) {
        adPositions.clear();
        // For example, 3 wallpapers give [1], while 2 or fewer give an empty list.
        if (count > 2) {
            adPositions.add(1);
        }
    }

    public final void loadNativeAd() {
        // Nothing is requested when the feature flag is on.
        if (AppUtils.isFeatureEnabled(activity)) return;
        // The loader object is created once and reused for later loads.
        if (nativeAdLoader == null) {
            nativeAdLoader = new NativeAdCallback(3);
        }
        // Each call starts a new load with a new callback built for this activity.
        nativeAdLoader.loadNativeAd(activity, "YOUR_NATIVE_AD_UNIT_ID", new NativeAdCallback(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview may have unlocked wallpapers meanwhile.
        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        // Re-read on every resume, because the preview writes new unlocks to this file and key.
        Set<String> savedSet = prefs.getStringSet("key_parallax_unlock_set", new HashSet<>());
        unlockedIds = new HashSet<>(savedSet);
        if (adapter != null) {
            // Rebinds every item with the new set. adapter stays null until loadCategory has run
            // once.
            adapter.notifyDataSetChanged();
        }
        // Set from the preview: the launcher shows the wallpaper and takes its colours.
        if (prefs.getBoolean("parallax_set_flag", false)) {
            // Cleared before acting, so the wallpaper is applied once per flag even if onResume
            // runs again.
            prefs.edit().putBoolean("parallax_set_flag", false).apply();
            AppUtils.setWallpaperOrBack(activity, true);
            MainActivity.setDefaultBackgroundMode(activity);
            Toast.makeText(activity, R.string.parallax_set, Toast.LENGTH_SHORT).show();
            String lastThumb = prefs.getString("last_parallax_thumb", null);
            // Colour sync defaults to on in the main preferences. Without a stored thumbnail no
            // bitmap is loaded.
            if (lastThumb != null && MainActivity.getPrefs(activity).getBoolean("wallpaper_color_sync", true)) {
                Glide.with(activity).asBitmap().load(lastThumb).into(new EmojiBitmapTarget(this, 1));
            }
            // Sent whether or not a thumbnail was loaded.
            RefreshBroadcasts.reloadMainScreen(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no native ad was ever requested.
        if (nativeAdLoader != null) {
            nativeAdLoader.releaseNativeAd();
        }
    }
}
