/*
 * Performs small launcher jobs on screens and adapters: swapping an image on a view that is still
 * attached, opening accessibility settings and closing a dialog, sending a one-off install report,
 * scanning every profile's launcher apps for the apps screen, saving apps into a category,
 * removing list rows and opening the widget picker. Several jobs read or write static state shared
 * with other screens, such as the app list and root layout of AppsFragment, the entries of
 * CategoryFragment and the ad flags of InterstitialAds. The report and the scan block on network
 * or icon loading; the scan hands its finished list to the apps layout with post, so only that
 * last step needs the view's thread.
 */
package app.tasks2;

import app.tasks4.IconLoadRunnable;
import sorting.MultiComparator;


import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.LabelExtractor;
import app.icons.ColorIconLoader;
import app.icons.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;


import base.BaseActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.MultiTypeAdapter2;

import app.home.AppViewHolder;
import app.home.AppsFragment;
import app.home.CategoryFragment;
import app.home.WidgetInfo;
import app.home.WidgetItemViewHolder;
import app.home.WidgetPageAdapter;
import app.home.WidgetsFragment;

import app.tasks.WidgetClickCallback;

import org.json.JSONArray;
import app.ads.InterstitialAds;

/**
 * Runs one of many unrelated small jobs chosen by kind. The target and argument are cast
 * differently for each kind, so pairing a kind with the wrong object types fails with
 * ClassCastException when the job runs, not when it is built. Any kind outside 9 to 19 does
 * nothing.
 */
public final class AppScanTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Arguments come as target, kind, argument, unlike the other task classes in this package,
     * which take kind last.
     */
    public AppScanTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                ImageView imageView = (ImageView) this.target;
                // getWindowToken is null once the view is detached from its window, so a drawable
                // that arrives late is simply dropped.
                if (imageView.getWindowToken() != null) {
                    imageView.setImageDrawable((Drawable) this.argument);
                    return;
                }
                return;
            case 10:
                ImageView imageView2 = (ImageView) this.target;
                if (imageView2.getWindowToken() != null) {
                    // Same as kind 9, but the argument must be a LayerDrawable or the cast fails,
                    // even though the view itself would accept any Drawable.
                    imageView2.setImageDrawable((LayerDrawable) this.argument);
                    return;
                }
                return;
            case 11:
                boolean searchFlag = MainActivity.swipeDownToSearch;
                MainActivity mainActivity = (MainActivity) this.target;
                // Target must be a MainActivity and argument the Dialog to close once the settings
                // screen is started.
                mainActivity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                ((Dialog) this.argument).dismiss();
                return;
            case 12:
                final SharedPreferences prefs = (SharedPreferences) this.argument;
                boolean searchFlag2 = MainActivity.swipeDownToSearch;
                final MainActivity activity = (MainActivity) this.target;
                try {
                    // The request runs on the calling thread; on the Android main thread the
                    // network call throws, which the catch below only prints.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(AppUtils.websiteUrl + "api/webhooks/paid-install").openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setDoOutput(true);
                    String packageName = activity.getPackageName();
                    String version = "1.0";
                    // If the package lookup fails, the reported version stays "1.0".
                    try {
                        version = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    } catch (Exception ignored) {
                    }
                    // The three values are put into the JSON text by plain concatenation, exactly
                    // as they are.
                    final String body = "{\"packageName\": \"" + packageName + "\", \"version\": \"" + version + "\", \"country\": \"" + Locale.getDefault().getCountry() + "\"}";
                    // The stream is closed by try-with-resources before the response code is read,
                    // which completes the request body.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                        byte[] bytes = body.getBytes("utf-8");
                        outputStream.write(bytes, 0, bytes.length);
                    }
                    // Only status 200 sets install_tracked; any other code, such as 201 or 500,
                    // leaves the flag unset, and nothing here retries.
                    if (httpURLConnection.getResponseCode() == 200) {
                        prefs.edit().putBoolean("install_tracked", true).apply();
                        Log.d("InstallTracker", "Install Ping Sent Successfully!");
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case 13:
                // Collects the launcher activities of every user profile and hands the sorted list to the apps screen
                Context applicationContext = ((Context) this.argument).getApplicationContext();
                // The three icon settings are read once, before the loop, and applied to every
                // app. Text-only mode wins over sync mode, and sync tinting uses COLOR_2, falling
                // back to AppUtils.gradientEndColor.
                boolean isTextOnlyMode = AppUtils.isTextOnlyMode(applicationContext);
                boolean iconSyncMode = MainActivity.getPrefs(applicationContext).getBoolean("icon_sync_mode", false);
                int syncColor = MainActivity.getPrefs(applicationContext).getInt("COLOR_2", Color.parseColor(AppUtils.gradientEndColor));
                ArrayList appList = new ArrayList();
                final String iconPackName = AppUtils.getIconPackName(applicationContext);
                final LauncherApps launcherApps = (LauncherApps) applicationContext.getSystemService("launcherapps");
                UserManager userManager = (UserManager) applicationContext.getSystemService("user");
                // If either system service is missing, nothing is posted to the apps screen; only
                // an error is logged.
                if (launcherApps != null && userManager != null) {
                    final ArrayList hiddenAppsList = AppUtils.getHiddenAppsList(applicationContext);
                    // Errors are isolated: a failing package skips only that package's activities,
                    // and a failing profile skips the rest of that profile while the other
                    // profiles still load.
                    for (final UserHandle userHandle : userManager.getUserProfiles()) {
                        try {
                            for (Object installed : AppUtils.getInstalledPackages(applicationContext, userHandle)) {
                                final String installedPackage = (String) installed;
                                try {
                                    for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(installedPackage, userHandle)) {
                                        AppInfo appInfo = new AppInfo();
                                        appInfo.label = launcherActivityInfo.getLabel().toString();
                                        appInfo.packageName = launcherActivityInfo.getComponentName().getPackageName();
                                        appInfo.className = launcherActivityInfo.getComponentName().getClassName();
                                        if (isTextOnlyMode) {
                                            appInfo.icon = null;
                                        } else if (iconSyncMode) {
                                            appInfo.icon = ColorIconLoader.loadSlateIconBlocking(syncColor, applicationContext, appInfo.packageName);
                                        } else {
                                            appInfo.icon = AppUtils.getAppIcon(applicationContext, appInfo.packageName, appInfo.className, iconPackName, userHandle);
                                        }
                                        appInfo.installDate = new Date(launcherActivityInfo.getFirstInstallTime());
                                        appInfo.user = userHandle;
                                        // Apps from any profile other than the current user's get
                                        // a suffix and a badge, so "Camera" from a second profile
                                        // shows as "Camera (Clone)".
                                        if (!userHandle.equals(android.os.Process.myUserHandle())) {
                                            appInfo.label = appInfo.label + " (Clone)";
                                            appInfo.icon = AppUtils.createCircleBadgeIcon(applicationContext, appInfo.icon);
                                        }
                                        // Hiding matches on package name, so a hidden package
                                        // loses every activity it has in every profile.
                                        if (!hiddenAppsList.contains(appInfo.packageName)) {
                                            appList.add(appInfo);
                                        }
                                    }
                                } catch (Exception e5) {
                                    Log.w("PInfo", "Error getting activities for package " + installedPackage, e5);
                                }
                            }
                        } catch (Exception e6) {
                            Log.e("PInfo", "Error getting apps for profile " + userHandle, e6);
                        }
                    }
                    // The sort runs before the two shortcuts are inserted, so the shortcuts are
                    // never sorted and always lead the list.
                    if (MainActivity.getPrefs(applicationContext).getBoolean("alpha_date_list", false)) {
                        Collections.sort(appList, new MultiComparator(7));
                    } else {
                        Collections.sort(appList, Comparator.comparing(new LabelExtractor(), new MultiComparator(5)));
                    }
                    AppInfo settingsShortcut = new AppInfo();
                    settingsShortcut.label = applicationContext.getString(R.string.orbit_label_settings);
                    settingsShortcut.packageName = "orbit_settings_shortcut";
                    settingsShortcut.className = "";
                    settingsShortcut.user = android.os.Process.myUserHandle();
                    settingsShortcut.hidden = true;
                    settingsShortcut.icon = applicationContext.getDrawable(R.drawable.ic_orbit_settings);
                    AppInfo diyShortcut = new AppInfo();
                    diyShortcut.label = applicationContext.getString(R.string.orbit_label_diy);
                    diyShortcut.packageName = "orbit_diy_shortcut";
                    diyShortcut.className = "";
                    diyShortcut.user = android.os.Process.myUserHandle();
                    diyShortcut.locked = true;
                    diyShortcut.icon = applicationContext.getDrawable(R.drawable.ic_orbit_pro);
                    // Inserting diy at 0 and then settings at 0 gives settings, diy, then the
                    // apps; sorted apps [A, B] become [settings, diy, A, B].
                    appList.add(0, diyShortcut);
                    appList.add(0, settingsShortcut);
                    // AppsFragment.rootLayout is static; if it is null the freshly built list is
                    // thrown away with a warning, and the apps screen keeps its old list.
                    final View mainLay = AppsFragment.rootLayout;
                    if (mainLay != null) {
                        mainLay.post(new IconLoadRunnable(appList, mainLay, applicationContext, 6));
                    } else {
                        Log.w("PInfo", "mainLay is null, aborting UI update");
                    }
                } else {
                    Log.e("PInfo", "LauncherApps or UserManager not available");
                }
                return;
            case 14:
                SettingsPage settingsPage = (SettingsPage) this.target;
                // The flag is set before the settings screen starts, so it is already true when
                // the page is left.
                settingsPage.awaitingDoubleTapSetup = true;
                settingsPage.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                ((Dialog) this.argument).dismiss();
                return;
            case 15:
                ((VoiceAssistant) this.target).statusText.setText((String) this.argument);
                return;
            case 16:
                final CategoryFragment categoryFragment = (CategoryFragment) this.target;
                final BaseActivity host = categoryFragment.host;
                // Both pending lists are cleared first so entries from an earlier run are not
                // added again; packages that are not launchable are then dropped.
                categoryFragment.pendingApps.clear();
                categoryFragment.pendingList.clear();
                for (int index = 0; index < ((ArrayList) this.argument).size(); index++) {
                    String pkg = (String) ((ArrayList) this.argument).get(index);
                    if (AppUtils.isLaunchable(host, pkg)) {
                        categoryFragment.pendingApps.add(pkg);
                    }
                }
                // With no launchable package, the empty view is shown and nothing is saved or
                // added.
                if (categoryFragment.pendingApps.size() == 0) {
                    categoryFragment.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                ArrayList selectedPackages = new ArrayList();
                selectedPackages.addAll(categoryFragment.pendingApps);
                // Packages are matched against the static AppsFragment.apps, so a package missing
                // there adds nothing, while one with several activities or profiles adds one entry
                // per match. Each entry reads packKey//package//class//label//user.
                for (int index = 0; index < AppsFragment.apps.size(); index++) {
                    AppInfo appEntry = (AppInfo) AppsFragment.apps.get(index);
                    if (selectedPackages.contains(appEntry.packageName)) {
                        categoryFragment.pendingList.add(categoryFragment.packKey + "//" + appEntry.packageName + "//" + appEntry.className + "//" + appEntry.label + "//" + appEntry.user);
                    }
                }
                // New entries are appended to the static list without removing duplicates, and the
                // whole list is written as one JSON array under categoryKey, replacing the old
                // value.
                CategoryFragment.appEntries.addAll(categoryFragment.pendingList);
                // With no host there is no editor, and the list is changed in memory only.
                SharedPreferences.Editor editor = host != null ? PreferenceManager.getDefaultSharedPreferences(host).edit() : null;
                String key = categoryFragment.categoryKey;
                String jsonEntries = new JSONArray(CategoryFragment.appEntries).toString();
                if (editor != null) {
                    editor.remove(key);
                    editor.putString(key, jsonEntries);
                    editor.apply();
                }
                Toast.makeText(host, host.getString(R.string.app_added), Toast.LENGTH_SHORT).show();
                categoryFragment.populateApps();
                return;
            case 17:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.target;
                // A holder no longer bound to the adapter reports -1, and then nothing is removed.
                int position = ((AppViewHolder) this.argument).getBindingAdapterPosition();
                if (position != -1) {
                    ArrayList items = multiTypeAdapter.items;
                    items.remove(position);
                    multiTypeAdapter.notifyItemRemoved(position);
                    // Rows from the removed position onward are rebound so that anything shown by
                    // position is refreshed.
                    multiTypeAdapter.notifyItemRangeChanged(position, items.size());
                    return;
                }
                return;
            case 18:
                WidgetsFragment widgetsFragment = (WidgetsFragment) this.target;
                final ArrayList entries = (ArrayList) this.argument;
                // An empty list shows a short message instead of the dialog.
                if (!entries.isEmpty()) {
                    final Dialog dialog = new Dialog(widgetsFragment.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.widget_alphabet_bar);
                    ((TextView) dialog.findViewById(R.id.app_drawer_header)).setTypeface(AppUtils.getSelectedTypeface(widgetsFragment.activity));
                    RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.main_layout);
                    // The corner radius is 4% of screen width by integer math, for example 1080 *
                    // 4 / 100 = 43.
                    mainLayout.setBackground(AppUtils.createRoundedBackground(widgetsFragment.activity, widgetsFragment.screenWidth * 4 / 100, false));
                    final RecyclerView dialogRecyclerView = (RecyclerView) dialog.findViewById(R.id.dialog_recyclerview);
                    // Orientation 1 is vertical and the list is not reversed.
                    dialogRecyclerView.setLayoutManager(new LinearLayoutManager(widgetsFragment.activity, 1, false));
                    dialogRecyclerView.setAdapter(new WidgetPageAdapter(widgetsFragment.activity, entries, new WidgetClickCallback(widgetsFragment, 12, dialog)));
                    final LinearLayout alphabetList = (LinearLayout) dialog.findViewById(R.id.alphabet_list);
                    final BaseActivity baseActivity = widgetsFragment.activity;
                    alphabetList.removeAllViews();
                    ArrayList letters = new ArrayList();
                    // Each letter view gets the entries, its letter and the dialog's list, which
                    // its click listener works from.
                    for (WidgetInfo widgetInfo : (ArrayList<WidgetInfo>) entries) {
                        // The index uses the uppercased first character of each label. Letters
                        // keep the order they first appear in entries and are not sorted. An
                        // empty label gets no letter.
                        if (widgetInfo.label.isEmpty()) continue;
                        String upperCase = widgetInfo.label.substring(0, 1).toUpperCase();
                        if (!letters.contains(upperCase)) {
                            letters.add(upperCase);
                        }
                    }
                    Typeface selectedTypeface = AppUtils.getSelectedTypeface(baseActivity);
                    for (String letter : (ArrayList<String>) letters) {
                        TextView textView = new TextView(baseActivity);
                        textView.setText(letter);
                        textView.setTypeface(selectedTypeface);
                        textView.setTextColor(Color.LTGRAY);
                        textView.setTextSize(10.0f);
                        textView.setPadding(2, 3, 2, 3);
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(new ActionClickListener2(entries, letter, dialogRecyclerView, 8));
                        alphabetList.addView(textView);
                    }
                    // The fragment's own layout is hidden while the full-screen dialog is shown,
                    // and shown again when it closes.
                    widgetsFragment.rootLayout.setVisibility(View.GONE);
                    dialog.setOnDismissListener(closed -> widgetsFragment.rootLayout.setVisibility(View.VISIBLE));
                    dialog.show();
                    // An ad is requested only while the fragment is attached and the feature check
                    // is false. Three further checks must pass: the grace period is over, no load
                    // is running and no ad is held. loading is set before the request, so a second
                    // dialog opened meanwhile starts no second load.
                    if (widgetsFragment.getActivity() != null && !AppUtils.isFeatureEnabled(widgetsFragment.activity)) {
                        BaseActivity adContext = widgetsFragment.activity;
                        if (!InterstitialAds.inGracePeriod(adContext) && !InterstitialAds.loading
                                && InterstitialAds.loadedAd == null) {
                            InterstitialAds.loading = true;
                            AdRequest.Builder adCallback = new AdRequest.Builder();
                            InterstitialAd.load(adContext, "ca-app-pub-0000000000000000/0000000000", adCallback.build(), new AdLoadCallback());
                        }
                    }
                    return;
                }
                Toast.makeText(widgetsFragment.activity, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
                return;
            case 19:
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) this.target;
                WidgetItemViewHolder holder = (WidgetItemViewHolder) this.argument;
                int position2 = holder.getBindingAdapterPosition();
                WidgetsFragment hostFragment = (WidgetsFragment) multiTypeAdapter2.host;
                // The index is checked against widgetEntries itself. The shorter list is saved
                // under "widget_page" before the adapter is notified.
                if (position2 != -1 && position2 < hostFragment.widgetEntries.size()) {
                    hostFragment.widgetEntries.remove(position2);
                    hostFragment.widgetStore.putList("widget_page", hostFragment.widgetEntries);
                    hostFragment.widgetAdapter.notifyItemRemoved(position2);
                    MultiTypeAdapter2 widgetAdapter = hostFragment.widgetAdapter;
                    int size = hostFragment.widgetEntries.size();
                    widgetAdapter.notifyItemRangeChanged(position2, size);
                    return;
                }
                // For a stale position, the row's offset and opacity are reset and every row is
                // redrawn, so no half-moved row is left on screen.
                View rowView = holder.itemView;
                rowView.setTranslationX(0.0f);
                rowView.setAlpha(1.0f);
                hostFragment.widgetAdapter.notifyDataSetChanged();
                return;
        }
    }
}
