/*
 * Fragment that builds, in code, app tiles for two sections: up to four apps taken from
 * AppsFragment.apps, and up to eight recent apps read from the "RECENT_APPS" preference. Each
 * section lives in a FlowLayout inside a layout that is hidden when its preference is off or no
 * tile is left. The views, screen size, font and icon size are static fields set in onCreateView,
 * so the static refresh methods can be called from elsewhere with only an activity. Those methods
 * depend on a view having been created first. A local broadcast receiver is registered in onCreate
 * and removed in onDestroy, and applyStyles runs both refreshes.
 */
package app.icons;

import app.measurement.DispatchReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.home.AppsFragment;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import sorting.MultiComparator;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentAppsFragment extends androidx.fragment.app.Fragment {

    /**
     * Set in onAttach and used for preferences, fonts and receiver registration.
     */
    public BaseActivity activity;
    public TextView hiddenTitle;

    /**
     * The static view fields point at the views of the most recently created view hierarchy, so
     * the static refresh methods work on that one only.
     */
    public static FlowLayout recentFlow;
    public static FlowLayout newAppsFlow;
    public static FlowLayout favoritesFlow;
    public static TextView recentTitle;
    public static TextView newAppsTitle;
    public static TextView favoritesTitle;
    /**
     * Pixel sizes read in onCreateView; all tile widths, margins and paddings are integer
     * percentages of screenWidth.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static android.widget.LinearLayout recentLayout;
    public static android.widget.LinearLayout newAppsLayout;
    public static android.widget.LinearLayout favoritesLayout;
    public static android.widget.LinearLayout loadingLayout;
    public static Typeface appFont;
    /**
     * Icon edge length as a percentage of screen width, read again at the start of each refresh.
     */
    public static int iconSize;
    public static int listCount = 0;
    public static Handler uiHandler;
    public static DeferredActionRunnable reloadTask;
    public static float heightScale, widthScale;

    public static String searchQuery = "";
    public static long lastUpdateTime = 0;
    public static LinearLayout headerLayout;

    public static String pendingPackage = "";
    public static String pendingLabel = "";

    /**
     * Set from getActivity() in onCreateView; touch listeners are attached to tiles only while it
     * is non-null.
     */
    public static BaseActivity hostActivity;

    /**
     * Shows at most four apps from AppsFragment.apps, ordered by MultiComparator(7). Hidden, locked
     * and this launcher's own packages are left out. The section is hidden when the preference is
     * off, the list is empty or nothing survives the filter.
     */
    public static void refreshNewApps(BaseActivity activity) {

        // Returns silently before onCreateView has found the section views.
        if (newAppsLayout == null || newAppsFlow == null) return;

        boolean dynamicIcon = AppUtils.screenRotationLocked;
        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // The default "yes" means a missing preference counts as enabled; any other value,
        // compared case-insensitively, hides the section.
        String isNewAppEnabledPref = prefs.getString("isNewAppsEnabled", "yes");

        if (!isNewAppEnabledPref.equalsIgnoreCase("yes")) {
            newAppsLayout.setVisibility(View.GONE);
            return;
        }

        iconSize = AppUtils.getHomeAppsSize(activity);
        // Old tiles are removed first, so repeated calls rebuild the section instead of adding to
        // it.
        newAppsFlow.removeAllViews();

        if (AppsFragment.apps == null || AppsFragment.apps.isEmpty()) {
            newAppsLayout.setVisibility(View.GONE);
            return;
        }

        // Filter hidden apps
        ArrayList<String> hiddenApps = AppUtils.getHiddenAppsList(activity);
        ArrayList<AppInfo> filtered = new ArrayList<>();
        // An app is dropped if its package is on the hidden list, if its own hidden or locked flag
        // is set, or if its package starts with this launcher's prefix.
        for (AppInfo app : (ArrayList<AppInfo>) AppsFragment.apps) {
            if (!hiddenApps.contains(app.packageName)
                    && !app.hidden
                    && !app.locked
                    && !app.packageName.startsWith("zennotec.launcher.orbitui")) {
                filtered.add(app);
            }
        }

        // Sorting works on the filtered copy, so the order of AppsFragment.apps itself is
        // unchanged.
        Collections.sort(filtered, new MultiComparator(7));

        // Take at most 4
        int maxItems = Math.min(4, filtered.size());
        if (maxItems == 0) {
            newAppsLayout.setVisibility(View.GONE);
            return;
        }

        newAppsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < maxItems; i++) {
            AppInfo app = filtered.get(i);
            String pkg = app.packageName;
            String actv = app.className;
            android.os.UserHandle userHandle = app.user;

            // ------ Container ------
            final LinearLayout container = new LinearLayout(activity);
            // Each tile is 22% of screen width with 1% margins. On a 1080 px screen that is 237 px
            // plus 10 px on each side, which gives 257 px, so four tiles fit on one row.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    screenWidth * 22 / 100,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            containerParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            container.setLayoutParams(containerParams);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER);
            newAppsFlow.addView(container);

            // ------ Icon ------
            final ShapeableImageView imageView = new ShapeableImageView(activity);
            AppUtils.applyIconShape(activity, imageView);
            // The multiplication runs before the division to keep precision; iconSize 15 on a 1080
            // px screen gives a 162 px square.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    iconSize * screenWidth / 100,
                    iconSize * screenWidth / 100
            );
            iconParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
            imageView.setLayoutParams(iconParams);
            container.addView(imageView);

            // ------ Label ------
            TextView label = new TextView(activity);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            label.setLayoutParams(labelParams);
            label.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setText(app.label);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setTypeface(appFont);
            container.addView(label);

            // ------ Text-only mode ------
            if (AppUtils.isTextOnlyMode(activity)) {
                imageView.setVisibility(View.GONE);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                label.setTextColor(AppUtils.getColor2(activity));
                container.setBackground(AppUtils.createTextOnlyBackground(activity));
                container.setPadding(screenWidth * 2 / 100, activity.getResources().getDisplayMetrics().heightPixels * 2 / 100,
                        screenWidth * 2 / 100, activity.getResources().getDisplayMetrics().heightPixels * 2 / 100);
            } else {
                // The icon loads asynchronously into the view, so the tile first appears without
                // its icon.
                AppUtils.loadAppIconAsync(activity, pkg, actv, AppUtils.getIconPackName(activity), imageView, userHandle);
                imageView.setVisibility(View.VISIBLE);
            }

            // ------ Touch handling ------
            if (hostActivity != null) {
                // The tile index and a final argument of 0 go to the listener; refreshRecentApps
                // passes 1 in that position.
                container.setOnTouchListener(new LongPressTouchListener(pkg, actv, i, userHandle, container, activity, 0));
            }
        }

        if (newAppsFlow.getChildCount() == 0) newAppsLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the recent-apps section from the "RECENT_APPS" preference, a JSON array of strings
     * of the form "package//activity" with an optional "//user". The array is reversed so that its
     * last element is shown first, entries whose package is hidden are removed, and tiles are
     * built for list positions 0 to 7. It dereferences recentLayout and recentFlow directly, so
     * the view must already exist.
     */
    public static void refreshRecentApps(BaseActivity activity) {

        ArrayList<String> hiddenApps = new ArrayList<>();
        // A copy of the hidden-app list is taken, so the nested removal below works on a local
        // list.
        hiddenApps.addAll(AppUtils.getHiddenAppsList(activity));

        iconSize = AppUtils.getHomeAppsSize(activity);

        // Load recent apps from prefs
        SharedPreferences mSharedPreferences = null;
        if (activity != null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        }

        ArrayList<String> recentApps_List = null;
        if (mSharedPreferences != null) {
            String recentApps_Preference = null;
            recentApps_List = new ArrayList<>();
            // "NOPREFSAVED" is the default when nothing is stored; it contains no regex
            // characters, so matches() acts as an exact comparison here.
            recentApps_Preference = mSharedPreferences.getString("RECENT_APPS", "NOPREFSAVED");
            if (recentApps_Preference.matches("NOPREFSAVED")) {
                recentApps_List = new ArrayList<>();
            } else {
                try {
                    JSONArray recentArray = new JSONArray(recentApps_Preference);
                    for (int i = 0; i < recentArray.length(); i++) {
                        String appEntry = recentArray.getString(i);
                        recentApps_List.add(appEntry);
                    }
                } catch (JSONException e) {
                    recentApps_List = new ArrayList<>();
                }
            }
        } else {
            recentApps_List = new ArrayList<>();
        }

        // For example, a stored ["a","b","c"] is shown in the order c, b, a.
        Collections.reverse(recentApps_List);

        // With an empty list the old tiles are not removed; they are only hidden along with the
        // section.
        if (recentApps_List.size() == 0) recentLayout.setVisibility(View.GONE);
        else {
            recentLayout.setVisibility(View.VISIBLE);
            recentFlow.removeAllViews();

            // Remove hidden apps from list
            for (int i = 0; i < hiddenApps.size(); i++) {
                Iterator<String> iterator = recentApps_List.iterator();
                while (iterator.hasNext()) {
                    String entry = iterator.next(); // "package//activity"
                    String[] parts = entry.split("//");
                    if (parts[0].equalsIgnoreCase(hiddenApps.get(i))) {
                        iterator.remove();
                    }
                }
            }

            // Loop through recent apps
            for (int i = 0; i < recentApps_List.size(); i++) {
                // Only positions 0 to 7 make tiles. A malformed entry in that range still uses up
                // a position: if entry 2 is skipped, at most seven tiles appear.
                if (i <= 7) {
                    String[] appDetails = recentApps_List.get(i).split("//");
                    if (appDetails.length < 2) continue; // must have at least package + activity

                    String package_name = appDetails[0];
                    String activity_name = appDetails[1];
                    UserHandle userHandle = null;
                    if (appDetails.length > 2) {
                        // A third part is resolved to a UserHandle through AppUtils; without one
                        // the handle stays null.
                        userHandle = AppUtils.findUserHandle(activity, appDetails[2]);
                    }

                    // ------ Create Container ------
                    LinearLayout container = new LinearLayout(activity);
                    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                            screenWidth * 22 / 100,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    containerParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                    container.setLayoutParams(containerParams);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setGravity(Gravity.CENTER);
                    recentFlow.addView(container);

                    android.graphics.drawable.GradientDrawable gradient = new android.graphics.drawable.GradientDrawable();
                    gradient.setColor(Color.parseColor("#90000000"));
                    gradient.setCornerRadius(screenWidth * 2 / 100);

                    // ------ Icon ------
                    final ShapeableImageView imageView = new ShapeableImageView(activity);
                    AppUtils.applyIconShape(activity, imageView);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                            iconSize * screenWidth / 100,
                            iconSize * screenWidth / 100
                    );
                    iconParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
                    imageView.setLayoutParams(iconParams);
                    container.addView(imageView);

                    // ------ Label ------
                    TextView label = new TextView(activity);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    label.setLayoutParams(labelParams);
                    label.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                    label.setGravity(Gravity.CENTER);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    container.addView(label);

                    // The label comes from the PackageManager. A package that is no longer
                    // installed still gets a tile, labelled "???".
                    PackageManager pm = activity.getPackageManager();
                    ApplicationInfo ai;
                    try {
                        ai = pm.getApplicationInfo(package_name, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        ai = null;
                    }
                    CharSequence appLabel = ai != null ? pm.getApplicationLabel(ai) : "???";
                    label.setText(appLabel);
                    label.setMaxLines(1);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setTypeface(appFont);

                    // ----- Text Only Mode -----
                    if (AppUtils.isTextOnlyMode(activity)) {
                        imageView.setVisibility(View.GONE);
                        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        label.setTextColor(AppUtils.getColor2(activity));
                        container.setBackground(AppUtils.createTextOnlyBackground(activity));
                        container.setPadding(screenWidth * 2 / 100, screenHeight * 2 / 100,
                                screenWidth * 2 / 100, screenHeight * 2 / 100);
                    } else {
                        AppUtils.loadAppIconAsync(activity, package_name, activity_name,
                                AppUtils.getIconPackName(activity), imageView, userHandle);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    // ------ Touch handling ------
                    if (hostActivity != null) {
                        // The index i is the position in the filtered and reversed list, not in
                        // the stored array.
                        container.setOnTouchListener(new LongPressTouchListener(package_name, activity_name, i, userHandle, container, activity, 1));
                    }
                }
            }

            // This hides the section when every entry was skipped, for example when all of them
            // were malformed.
            if (recentFlow.getChildCount() == 0) recentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the font, sets paddings as percentages of screen width, hides the hidden-apps title
     * and the favorites section, and refreshes both app sections. The new-apps views are
     * null-checked, but the favorites, recent and hidden-title views are used directly, so the
     * layout must contain them. It must run after onCreateView has set screenWidth and the views.
     */
    public final void applyStyles() {

        appFont = AppUtils.getSelectedTypeface(activity);

        // The vertical padding is 2% of width on each side, for example 21 px on a 1080 px screen.
        favoritesFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        recentFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        if (newAppsFlow != null)
            newAppsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);

        hiddenTitle.setTypeface(appFont);
        recentTitle.setTypeface(appFont);
        favoritesTitle.setTypeface(appFont);
        if (newAppsTitle != null) newAppsTitle.setTypeface(appFont);

        favoritesLayout.setPadding(screenWidth / 100, screenWidth * 3 / 100, screenWidth / 100, 0);

        recentLayout.setPadding(screenWidth / 100, 0, screenWidth / 100, screenWidth * 3 / 100);

        if (newAppsLayout != null)
            newAppsLayout.setPadding(screenWidth / 100, screenWidth * 3 / 100, screenWidth / 100, 0);

        hiddenTitle.setPadding(screenWidth / 100, screenWidth * 2 / 100, 0, 0);

        hiddenTitle.setVisibility(View.GONE);

        // This runs whatever the recent-apps setting is, because refreshNewApps checks its own
        // preference.
        refreshNewApps(activity);

        SharedPreferences prefs = MainActivity.getPrefs(activity);
        String isRecentPreferenceEnabled = prefs.getString("isRecentAppSearchEnabled", "yes");
        if (isRecentPreferenceEnabled.equalsIgnoreCase("yes")) {
            // The section is made visible before the refresh, which hides it again if no tile
            // survives.
            recentLayout.setVisibility(View.VISIBLE);
            refreshRecentApps(activity);
        } else recentLayout.setVisibility(View.GONE);


        // The favorites section is hidden on every styling pass.
        if (favoritesLayout != null) {
            favoritesLayout.setVisibility(View.GONE);
        }

        favoritesLayout.setVisibility(View.GONE);

    }

    /**
     * Registered in onCreate for "RELOAD_RECENT_FRAGMENT" local broadcasts and unregistered in
     * onDestroy.
     */
    public final DispatchReceiver reloadReceiver = new DispatchReceiver(this, 11);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so activity is set by the time the receiver is
        // registered.
        activity = (BaseActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration spans onCreate to onDestroy, so the receiver stays registered across view
        // recreation.
        super.onCreate(savedInstanceState);
        // ✅ Register receiver
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                reloadReceiver,
                new IntentFilter("RELOAD_RECENT_FRAGMENT")
        );

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_list_layout_r, container, false);

        // Refreshed on every view creation; the static refresh methods use it to decide whether
        // tiles get touch listeners.
        hostActivity = (BaseActivity) getActivity();

        // Cached statically so the static refresh methods can size tiles; these values are read
        // again whenever the view is recreated, for example after rotation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        hiddenTitle = root.findViewById(R.id.hidden_title);

        // Initialize UI components
        iconSize = AppUtils.getHomeAppsSize(activity);
        favoritesLayout = root.findViewById(R.id.favorites_layout);
        favoritesTitle = root.findViewById(R.id.favorites_title);
        favoritesFlow = root.findViewById(R.id.favorites_table);

        recentLayout = root.findViewById(R.id.recents_layout);
        recentTitle = root.findViewById(R.id.recents_title);
        recentFlow = root.findViewById(R.id.recents_table);

        newAppsLayout = root.findViewById(R.id.new_apps_layout);
        newAppsTitle = root.findViewById(R.id.new_apps_title);
        newAppsFlow = root.findViewById(R.id.new_apps_table);

        loadingLayout = root.findViewById(R.id.loading_layout);
        // The loading layout fades in from fully transparent over 1.4 seconds.
        loadingLayout.setAlpha(0);
        loadingLayout.animate().alpha(1).setDuration(1400);

        // Initialize data
        uiHandler = new Handler();
        reloadTask = new DeferredActionRunnable(this, 20);

        // Apply styles
        applyStyles();

        return root;
    }

    @Override
    public final void onDestroy() {
        // The same activity context as at registration is used, so the same LocalBroadcastManager
        // instance removes the receiver.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

}
