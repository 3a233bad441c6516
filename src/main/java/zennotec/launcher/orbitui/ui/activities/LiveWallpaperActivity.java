/*
 * Lists downloadable live wallpapers and lets the user pick one. On create it reads the saved
 * unlocked ids and last thumbnail URL from the "orbit_live_wall_unlocks" preferences. When online
 * it posts a JSON request to LIVE_WALL_URL, with WallpaperResponseListener as both success and
 * error listener; when offline it shows the empty text instead. Category tabs come from the loaded
 * wallpapers, and the selectedTab field drives both buildTabs and refreshTabStyles. Rewarded and
 * native ads are requested only while AppUtils.isFeatureEnabled returns false, and onResume
 * reapplies a wallpaper when a preference flag asks for it.
 */
package zennotec.launcher.orbitui.ui.activities;

import insets.WindowInsetsListener;

import com.google.android.gms.ads.AdRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

import app.consent.ConsentHelper;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.util.RefreshBroadcasts;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.StartupTask;
import app.ui.listeners.UiCallbacks;

import app.orbit.ui.AdLoadCallback;
import app.orbit.ui.EmojiBitmapTarget;
import app.orbit.ui.GradientColorUpdater;
import app.orbit.ui.IntroCancelListener;
import app.orbit.ui.JsonRequest;
import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.WallpaperResponseListener;

import org.json.JSONObject;

import app.icons.WallpaperItem;

import app.home.HomeFragment2;

import listeners.DismissClickListener;
import app.ads.InterstitialAds;

public class LiveWallpaperActivity extends BaseActivity {
    /**
     * Endpoint that onCreate posts to, formed by appending a fixed path to AppUtils.websiteUrl.
     */
    public static final String LIVE_WALL_URL = AppUtils.websiteUrl + "api/get/livewall";



    public TextView emptyText;
    public LottieAnimationView lottieView;
    public RecyclerView recyclerView;
    public LinearLayout tabContainer;

    public Typeface typeface;
    public LiveWallpaperActivity activity;

    /**
     * Replaced by a fresh copy of the saved unlock set in both onCreate and onResume; buildTabs
     * reads it to decide whether an "#unlocked" tab appears.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    /**
     * Set to true before the load starts, so further loadRewardedAd calls return early for as long
     * as it stays true.
     */
    public boolean adRequested = false;
    public NativeAdCallback nativeAdLoader;
    public NativeAdView nativeAdView;

    public boolean enabled = true;
    /**
     * Cleared in onCreate before the network request; buildTabs derives its category tabs from the
     * items in this list.
     */
    public final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    /**
     * Holds the text of the highlighted tab; refreshTabStyles matches it against each tab's
     * displayed text, and buildTabs resets it to "#all".
     */
    public String selectedTab = "";
    public MultiTypeAdapter2 adapter;
    /**
     * Filled by computeAdPositions with the list indexes where native ads go.
     */
    public final ArrayList<Integer> adPositions = new ArrayList<>();
    public boolean nativeAdShown = false;
    public int screenWidth ;
    /**
     * Read from the "last_live_thumb" preference; onResume loads it as a bitmap for theme color
     * sync only when it is non-null.
     */
    public String lastThumb = null;
    private Dialog introDialog;
    private ValueAnimator rgbAnim;

    /**
     * Uses the activity field rather than the parameter directly, so it needs onCreate to have run
     * first (that is where the field is set). A failure in refreshPulseEffect is swallowed so the
     * reload broadcasts that follow are still sent.
     */
    public static void initAppServices(LiveWallpaperActivity activity) {
        try {
            HomeFragment2.refreshPulseEffect(activity.activity);
        } catch (Exception e) {
            // ignored
        }
        RefreshBroadcasts.reloadTopBottomWidgets(activity.activity);
        RefreshBroadcasts.reloadHomeIcons(activity.activity);
        RefreshBroadcasts.reloadCategories(activity.activity);
        RefreshBroadcasts.reloadWidgetsPage(activity.activity);
        RefreshBroadcasts.reloadDialerContacts(activity.activity);
        RefreshBroadcasts.reloadSearchContacts(activity.activity);
        RefreshBroadcasts.reloadMainScreen(activity.activity);
    }

    public final void loadRewardedAd() {
        // The load is skipped when a request has already started or when AppUtils.isFeatureEnabled
        // returns true.
        if (adRequested || AppUtils.isFeatureEnabled(activity)) return;
        adRequested = true;

        AdRequest.Builder config = new AdRequest.Builder();

        // The AdLoadCallback, built with this activity and mode 0, receives the load result.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", config.build(),
                new AdLoadCallback(this, 0));
    }

    /**
     * Rebuilds the tab strip from scratch. The tab order is "#all", then "#unlocked" when it
     * applies, then "#shuffle all", then the categories in first-seen order. For example,
     * categories nature, city, nature with one unlocked item give #all, #unlocked, #shuffle all,
     * nature, city.
     */
    public final void buildTabs() {
        tabContainer.removeAllViews();

        LinkedHashSet<String> categoryTabs = new LinkedHashSet<>();
        // LinkedHashSet drops repeated categories but keeps first-seen order, so nature, city,
        // nature becomes nature, city.
        for (WallpaperItem w : this.wallpapers) categoryTabs.add(w.category);

        List<String> tabs = new ArrayList<>(categoryTabs);
        tabs.clear();
        tabs.add("#all");

        // The "#unlocked" tab needs three things: the feature is disabled, the unlock set is
        // non-empty, and at least one loaded wallpaper id is in it. The break adds the tab once
        // even if several items match.
        if (!AppUtils.isFeatureEnabled(activity) && unlockedIds != null && !unlockedIds.isEmpty()) {
            for (WallpaperItem w : this.wallpapers) {
                if (unlockedIds.contains(w.id)) {
                    tabs.add("#unlocked");
                    break;
                }
            }
        }

        tabs.add("#shuffle all");
        tabs.addAll(categoryTabs);

        // default selected tab
        selectedTab = "#all";

        for (int i = 0; i < tabs.size(); i++) {
            String tag = tabs.get(i);

            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins and padding are 3% of screen width using integer division; for example, 1080
            // px gives 3240 / 100 = 32 px.
            lp.setMargins(
                    screenWidth * 3 / 100,
                    screenWidth * 3 / 100,
                    screenWidth * 3 / 100,
                    screenWidth * 3 / 100
            );
            tv.setLayoutParams(lp);

            tv.setText(tag);
            tv.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTypeface(typeface);

            GradientDrawable bg = new GradientDrawable();
            // Corner radius is 5% of screen width, so 54 px on a 1080 px screen.
            bg.setCornerRadius(screenWidth * 5 / 100);

            // This initial styling is redrawn by refreshTabStyles at the end of buildTabs with the
            // same rules.
            if (tag.equals(selectedTab)) {
                // Selected style
                bg.setColor(AppUtils.getColor1Shade(activity));
                tv.setTextColor(Color.WHITE);
            } else {
                // Normal (unselected) style
                bg.setColor(Color.TRANSPARENT);
                bg.setStroke(2, AppUtils.getColor1Shade(activity)); // border
                tv.setTextColor(AppUtils.getColor1Shade(activity));
            }

            tv.setBackground(bg);

            tabContainer.addView(tv);

            // Click listener
            tv.setOnClickListener(new AppClickListener(this, 3, tag));
        }

        // ---- Now apply styles for ALL tabs (selected + unselected) ----
        refreshTabStyles();
    }

    /**
     * Restyles every tab to match selectedTab, so call it after changing that field. It finds the
     * selected tab by comparing displayed text, so a tab's label must equal its tag string
     * exactly. Children that are not TextViews are skipped, and each tab gets a new drawable.
     */
    public final void refreshTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            if (!(v instanceof TextView)) continue;

            TextView tv = (TextView) v;
            String tag = tv.getText().toString();

            GradientDrawable d = new GradientDrawable();
            d.setCornerRadius(screenWidth * 5 / 100);

            if (tag.equals(selectedTab)) {
                // selected style
                d.setColor(AppUtils.getColor1Shade(activity));
                tv.setTextColor(Color.WHITE);
            } else {
                // normal style (stroke, transparent fill)
                d.setColor(Color.TRANSPARENT);
                d.setStroke(2, AppUtils.getColor1Shade(activity));
                tv.setTextColor(AppUtils.getColor1Shade(activity));
            }

            tv.setBackground(d);
        }
    }




    /**
     * Converts the color to HSV, raises saturation to at least 0.35, clamps brightness into 0.65
     * to 0.98, and keeps hue unchanged. For example, a gray with saturation 0 and value 0.5 comes
     * back with saturation 0.35 and value 0.65, taking on a tint of its hue.
     */
    public static int toVividColor(LiveWallpaperActivity context, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Saturation ko minimum set karo
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f; // lower limit 35% saturation
        }

        // Brightness ko safe range me rakho
        if (hsv[2] < 0.65f) {
            hsv[2] = 0.65f;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }

        return Color.HSVToColor(hsv);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Must be set before any tab or dialog sizing, because those sizes are computed from it.
         screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Self-reference that the helpers and listeners read through the activity field.
        activity = this;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.dialog_live_video_wall);
        ConstraintLayout mainLayout = findViewById(R.id.mainLayout3);
        mainLayout.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new WindowInsetsListener(29));

        SharedPreferences prefs = MainActivity.getPrefs(activity);
        typeface = AppUtils.getSelectedTypeface(activity);

        RelativeLayout mainView =  findViewById(R.id.liveExit);

        if (activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        }

        recyclerView = findViewById(R.id.liveRecycleView);
        TextView wallpaperLiveText =  findViewById(R.id.textView1);
        wallpaperLiveText.setTypeface(typeface);
        ImageView goBackButton = findViewById(R.id.toolbar_back);
        if (goBackButton != null) goBackButton.setOnClickListener(new DismissClickListener(this, 5));

        emptyText = findViewById(R.id.emptyText);
        emptyText.setTypeface(typeface);
        lottieView = findViewById(R.id.lottie_anim); // XML pe hai

        BoltWaveProgressView wave = findViewById(R.id.custom_wave_view);
        wave.setWaveColor(AppUtils.getColor1(activity));

        tabContainer =  findViewById(R.id.releaseTabs);

        // The unlock set is copied, so later changes to unlockedIds do not touch the set returned
        // by the preferences.
        SharedPreferences prefs2 = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        Set<String> savedSet = prefs2.getStringSet("key_live_unlock_set", new HashSet<>());
        unlockedIds = new HashSet<>(savedSet);
        lastThumb = prefs2.getString("last_live_thumb", null);
        if (AppUtils.isNetworkConnected(activity)) {
            // The list is emptied first so the response fills a clean list.
            wallpapers.clear();
            Map<String, String> params = new HashMap<>();
            params.put("myval", "YOUR_API_KEY");
            JSONObject myvalue = new JSONObject(params);
            JsonRequest request = new JsonRequest(1, LIVE_WALL_URL, myvalue, new WallpaperResponseListener(this), new WallpaperResponseListener(this), 0);
            // Volley's DefaultRetryPolicy with a 3000 ms timeout and one retry; with the default
            // multiplier of 1 the retry's timeout grows to 3000 + 3000 × 1 = 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Volley.newRequestQueue(this).add(request);

        } else {
            // No request is made offline, so wallpapers stays empty and only the empty text is
            // shown.
            lottieView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        try {
            StartupTask callback = new StartupTask( 1);
            // Wrapped in a try so that a failed consent request does not abort the rest of
            // onCreate.
            ConsentHelper.getInstance().requestConsent(this, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!AppUtils.isFeatureEnabled(activity))
            loadRewardedAd();

        SharedPreferences prefs3 = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);

        boolean seen = prefs3.getBoolean("seen_live_intro", false);
        // Once the intro has been marked seen, onCreate ends here and everything below, including
        // the animator, is skipped.
        if (seen) return;
        // Build dialog
        introDialog = new Dialog(LiveWallpaperActivity.this);
        introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        introDialog.setContentView(R.layout.dialog_live_intro);
        introDialog.setCancelable(true);


        // Outside touch closes

        introDialog.setCanceledOnTouchOutside(true);

        // Dialog size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog takes 80% of each screen dimension; for example, 1080 × 2400 gives 864 ×
        // 1920.
        int dialogWidth = (int) (dm.widthPixels * 0.80);
        int dialogHeight = (int) (dm.heightPixels * 0.80);
        introDialog.getWindow().setLayout(dialogWidth, dialogHeight);

        // Transparent dialog window
        introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Bind views
        LinearLayout cardContainer = introDialog.findViewById(R.id.introCardContainer);
        TextView title = introDialog.findViewById(R.id.introTitle);
        TextView desc = introDialog.findViewById(R.id.introDesc);
        TextView okButton = introDialog.findViewById(R.id.introOkButton);
        View glowBorder = introDialog.findViewById(R.id.glowBorder);

        // Card background
        cardContainer.setBackground(
                AppUtils.createRoundedBackground(LiveWallpaperActivity.this, 15, true)
        );

        // Text fonts
        title.setTypeface(typeface);
        desc.setTypeface(typeface);
        okButton.setTypeface(typeface);

        GradientDrawable borderDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#00E5FF"),
                        Color.parseColor("#2979FF")
                }
        );
        borderDrawable.setCornerRadius(0f); // border straight edges
        glowBorder.setBackground(borderDrawable);

        // ===== RGB BORDER ANIMATION =====
        rgbAnim = ValueAnimator.ofFloat(0f, 1f);
        // The animator runs 0 to 1 over 3 s, then reverses, and repeats forever. It keeps running
        // until it is cancelled, which is why the dialog listeners and onDestroy are all handed or
        // hold rgbAnim.
        rgbAnim.setDuration(3000);
        rgbAnim.setRepeatCount(ValueAnimator.INFINITE);
        rgbAnim.setRepeatMode(ValueAnimator.REVERSE);

        int rgbColors[] = {
                Color.parseColor("#00E5FF"),   // cyan
                Color.parseColor("#D500F9"),   // purple
                Color.parseColor("#FF1744"),   // red
                Color.parseColor("#FFEA00"),   // yellow
                Color.parseColor("#00E676")    // green
        };

        // On each frame, GradientColorUpdater receives the animated value together with the five
        // colors and the border drawable.
        rgbAnim.addUpdateListener(new GradientColorUpdater(rgbColors, borderDrawable));

        rgbAnim.start();


        // OK Button styling
        int primary = AppUtils.getColor1Shade(this);

        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(AppUtils.withAlpha(primary, 50));  // soft shaded primary color
        // The OK button's corner radius is 15% of screen width, so 162 px on a 1080 px screen.
        okBg.setCornerRadius(screenWidth*15/100);

        okButton.setBackground(okBg);


        // OK click
        okButton.setOnClickListener(new ActionClickListener2(prefs3, rgbAnim, introDialog));

        // Cancel (outside touch)
        introDialog.setOnCancelListener(new IntroCancelListener(prefs3, rgbAnim));

        introDialog.show();

    }

    /**
     * Stops the endless animator and closes a dialog that is still showing before the activity is
     * torn down; the native ad is released after super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        if (rgbAnim != null) {
            rgbAnim.cancel();
        }
        if (introDialog != null && introDialog.isShowing()) {
            introDialog.dismiss();
        }
        super.onDestroy();
        if (nativeAdLoader != null) {
            nativeAdLoader.releaseNativeAd();
        }
    }


    /**
     * Rereads the unlock set in case another screen changed it, then rebinds the list so the lock
     * badges match.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Refresh unlocked wallpapers from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        Set<String> savedSet = prefs.getStringSet("key_live_unlock_set", new HashSet<>());
        unlockedIds = new HashSet<>(savedSet);

        // Update adapter (RecyclerView bind refresh)
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        boolean setFromPreview = prefs.getBoolean("live_wall_set_flag", false);

        if (setFromPreview) {
            if (setFromPreview) {
                // The flag is cleared right away, so applying the wallpaper, showing the toast and
                // reloading the main screen happen once per time the flag is set.
                prefs.edit().putBoolean("live_wall_set_flag", false).apply();
            }

            AppUtils.setWallpaperOrBack(activity, true);
            MainActivity.setDefaultBackgroundMode(activity);
            if(activity != null) {
                Toast.makeText(activity, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_SHORT).show();
                SharedPreferences prefs3 = MainActivity.getPrefs(activity);
                // Theme color sync defaults to on. It also needs a stored thumbnail URL, which
                // Glide decodes to a bitmap and delivers to EmojiBitmapTarget.
                boolean syncThemeWithWallpaper = prefs3.getBoolean("wallpaper_color_sync", true);
                if(syncThemeWithWallpaper && lastThumb != null) {
                    if(activity != null) {
                        com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(activity).asBitmap().load(lastThumb);
                        requestBuilder.into(new EmojiBitmapTarget(this, 0));
                    }
                }
                RefreshBroadcasts.reloadMainScreen(activity);
            }

        }
    }


    /**
     * Places the first ad at index 2 and then every 10 indexes from 12, always below count. For
     * example, count 25 gives [2, 12, 22], count 13 gives [2, 12], and count 2 or less gives [].
     */
    public final void computeAdPositions(int count) {
        adPositions.clear();

        // Pehla ad index 2 par (3rd slot)
        if (count > 2) adPositions.add(2);

        // Agle ads gap of 10
        for (int i = 12; i < count; i += 10) {
            adPositions.add(i);
        }

        Log.d("LIVE_AD_POSITIONS", "Ad positions: " + adPositions);
    }


    /**
     * Returns without loading when the feature is enabled, or during the interstitial grace period
     * (which also sets nativeAdShown to false). The loader is created once and reused on later
     * calls.
     */
    public final void loadNativeAd() {
        if (AppUtils.isFeatureEnabled(activity)) return;

        if(InterstitialAds.inGracePeriod(activity)) {
            Log.d("LiveWallpaperAd", "Grace period active, skipping native ad.");
            nativeAdShown = false;
            return;
        }
        if(nativeAdLoader == null)
            nativeAdLoader = new NativeAdCallback( 3);

        if (!AppUtils.isFeatureEnabled(activity))
            nativeAdLoader.loadNativeAd(activity, "YOUR_NATIVE_AD_UNIT_ID", new UiCallbacks((Object) this));
    }

}
