/*
 * Runs one of seven jobs chosen by the kind code fixed at construction, each casting the payload
 * to the type that job expects. The jobs are toggling the back camera torch, filtering search
 * results, showing the popup for a long-pressed search row, launching a voice assistant, showing a
 * loaded interstitial ad, starting a background task for the widgets screen, and a self-repeating
 * one-second dashboard clock tick. A payload of the wrong type throws ClassCastException at the
 * cast, so each creator must pair kind and payload as the switch expects.
 */
package app.home;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.Iterator;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import app.icons.PopupHelper;
import app.tasks.AnimActionRunnable;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.weather.DashboardFragment;
import base.BaseActivity;
import app.ads.InterstitialAds;

public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * The required type depends on kind: GuideClickListener for 0, RefreshTask for 1,
     * SearchFragment for 2, ButtonClickListener for 3, WidgetsFragment for 4, PopupClickListener
     * for 5 and DashboardFragment for 6.
     */
    public final Object payload;

    public TaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ComponentName componentName;
        switch (kind) {
            case 0:
                AppUtils.rotateViews(0.0f);
                HomeFragment2 homeFragment = ((GuideClickListener) payload).owner;
                // The cameraManager field only gates this job; the manager actually used is
                // fetched fresh from the activity below.
                if (homeFragment.cameraManager == null) {
                    Toast.makeText(homeFragment.activity, "No camera available", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If a popup is showing, the tap just dismisses it and the torch is left
                // untouched.
                PopupWindow popupWindow = PopupHelper.popup;
                if (popupWindow == null || !popupWindow.isShowing()) {
                    String cameraId = null;
                    CameraManager cameraManager = (CameraManager) homeFragment.activity.getSystemService("camera");
                    try {
                        // Scans cameras in id order and takes the first one that reports a flash
                        // unit and LENS_FACING 1, the back-facing lens. Cameras with missing
                        // characteristics are skipped.
                        String[] cameraIdList = cameraManager.getCameraIdList();
                        int length = cameraIdList.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            String str = cameraIdList[i];
                            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(str);
                            Boolean bool = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            Integer num = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                            if (bool != null && bool.booleanValue() && num != null && num.intValue() == 1) {
                                cameraId = str;
                                break;
                            }
                            i++;
                        }
                        if (cameraId != null) {
                            // dimmed holds the torch state last requested here. When it is true
                            // the icon is tinted with AppUtils.getColor2; when false it returns to
                            // light grey.
                            boolean enabled = !homeFragment.dimmed;
                            homeFragment.dimmed = enabled;
                            try {
                                cameraManager.setTorchMode(cameraId, enabled);
                                if (homeFragment.dimmed) {
                                    HomeFragment2.torchIcon.getDrawable().setColorFilter(AppUtils.getColor2(homeFragment.activity), android.graphics.PorterDuff.Mode.MULTIPLY);
                                    return;
                                } else {
                                    HomeFragment2.torchIcon.getDrawable().setColorFilter(Color.parseColor("#efefef"), android.graphics.PorterDuff.Mode.MULTIPLY);
                                    return;
                                }
                            } catch (CameraAccessException | IllegalArgumentException e) {
                                e.printStackTrace();
                                Toast.makeText(homeFragment.activity, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Reached when no camera matched, meaning there is no back-facing lens
                        // with a flash.
                        Toast.makeText(homeFragment.activity, homeFragment.activity.getString(R.string.device_not_support_torch), Toast.LENGTH_LONG).show();
                        return;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        Toast.makeText(homeFragment.activity, "Camera access error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    PopupHelper.popup.dismiss();
                    return;
                }
            case 1:
                SearchFragment searchFragment = (SearchFragment) ((RefreshTask) payload).holder.owner;
                // Kind 1 rebuilds filteredApps from allApps for the current text and also clears
                // recentItems. Text that is empty or only whitespace leaves an empty list, and so
                // does a disabled app search.
                int queryLength = SearchFragment.searchEditText.getText().toString().trim().length();
                searchFragment.filteredApps.clear();
                searchFragment.recentItems.clear();
                if (queryLength <= 0) {
                    searchFragment.appAdapter.notifyDataSetChanged();
                    return;
                }
                String query = SearchFragment.searchEditText.getText().toString();
                if (!searchFragment.appSearchEnabled) {
                    searchFragment.appAdapter.notifyDataSetChanged();
                    return;
                }
                Iterator it = searchFragment.allApps.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = (AppInfo) it.next();
                    if (searchFragment.filteredApps.size() == 0) {
                        searchFragment.emptyLayout.setVisibility(View.GONE);
                    }
                    // The first pass keeps labels that start with the query, ignoring case.
                    if (appInfo.label.toLowerCase().startsWith(query.toLowerCase())) {
                        searchFragment.filteredApps.add(appInfo);
                    }
                }
                // With fewer than four prefix matches, a second pass appends labels that contain
                // the query anywhere, skipping any already added, so prefix matches stay first.
                // For example, "ca" over Calendar, Camera, Maps and Podcast gives Calendar and
                // Camera, then adds Podcast.
                if (searchFragment.filteredApps.size() < 4) {
                    Iterator it2 = searchFragment.allApps.iterator();
                    while (it2.hasNext()) {
                        AppInfo appInfo2 = (AppInfo) it2.next();
                        if (appInfo2.label.toLowerCase().contains(query.toLowerCase()) && !searchFragment.filteredApps.contains(appInfo2)) {
                            searchFragment.filteredApps.add(appInfo2);
                        }
                    }
                }
                if (searchFragment.filteredApps.size() > 0) {
                    searchFragment.emptyLayout.setVisibility(View.VISIBLE);
                }
                searchFragment.appAdapter.notifyDataSetChanged();
                return;
            case 2:
                SearchFragment searchFragment2 = (SearchFragment) payload;
                // Kind 2 shows the popup for the row ItemTouchListener last stored, passing startY
                // (raw X) and then startX (raw Y) as the touch point.
                if (searchFragment2.hostActivity != null && searchFragment2.getActivity() != null) {
                    PopupHelper.showAppPopup((BaseActivity) searchFragment2.getActivity(), SearchFragment.recentContainer, SearchFragment.dividerColor, SearchFragment.startY, SearchFragment.startX, SearchFragment.query, SearchFragment.previousQuery, SearchFragment.hintText, false, false, false, null);
                }
                // The haptic pulse runs even when the popup was skipped because the fragment was
                // detached.
                SearchFragment.recentContainer.performHapticFeedback(0);
                return;
            case 3:
                SearchFragment searchFragment3 = ((ButtonClickListener) payload).owner;
                // Kind 3 first springs the clear button back to full scale. Each
                // IntentHelper.tryStart that returns true has started something and ends the
                // search.
                searchFragment3.clearButton.animate().scaleY(1.0f);
                searchFragment3.clearButton.animate().scaleX(1.0f);
                BaseActivity baseActivity = searchFragment3.hostActivity;
                // Tries assistant launches from most to least specific: assist intents, the
                // configured assistant or voice service component, known assistant packages,
                // speech recognition, web search, and finally the voice input settings. The assistant
                // chosen in settings gets the assist intents first.
                String assistantPkg = MainActivity.getPrefs(baseActivity).getString("assistant_pkg", "");
                if (!assistantPkg.isEmpty() && (IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.VOICE_ASSIST").setPackage(assistantPkg))
                        || IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.ASSIST").setPackage(assistantPkg))
                        || IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.VOICE_COMMAND").setPackage(assistantPkg)))) {
                    return;
                }
                if (IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.VOICE_ASSIST")) || IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.ASSIST"))) {
                    return;
                }
                try {
                    // The secure settings assistant and voice_interaction_service hold flattened
                    // component names, and the first one that unflattens is used. Any error while
                    // reading them falls through to the package list.
                    String string = Settings.Secure.getString(baseActivity.getContentResolver(), "assistant");
                    componentName = !TextUtils.isEmpty(string) ? ComponentName.unflattenFromString(string) : null;
                    if (componentName == null) {
                        String string2 = Settings.Secure.getString(baseActivity.getContentResolver(), "voice_interaction_service");
                        if (!TextUtils.isEmpty(string2)) {
                            componentName = ComponentName.unflattenFromString(string2);
                        }
                    }
                } catch (Throwable e) {
                    componentName = null;
                }
                if (componentName != null) {
                    if (IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.MAIN").setComponent(componentName).addFlags(268435456))) {
                        return;
                    }
                }
                // Four fixed assistant packages are tried in order, and the first that launches
                // ends the chain.
                if (!IntentHelper.tryLaunchPackage(baseActivity, "com.google.android.googlequicksearchbox") && !IntentHelper.tryLaunchPackage(baseActivity, "com.samsung.android.bixby.agent") && !IntentHelper.tryLaunchPackage(baseActivity, "com.samsung.android.app.spage") && !IntentHelper.tryLaunchPackage(baseActivity, "com.huawei.intelligent")) {
                    Intent putExtra = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    if (!TextUtils.isEmpty("")) {
                        putExtra.putExtra("android.speech.extra.PROMPT", "");
                    }
                    if (IntentHelper.tryStart(baseActivity, putExtra)) {
                        return;
                    }
                    // Only when web search also fails does the user get a toast and the voice
                    // input settings screen.
                    if (!IntentHelper.tryStart(baseActivity, new Intent("android.intent.action.WEB_SEARCH"))) {
                        Toast.makeText(baseActivity, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
                        IntentHelper.tryStart(baseActivity, new Intent("android.settings.VOICE_INPUT_SETTINGS"));
                        return;
                    }
                    return;
                }
                return;
            case 4:
                WidgetsFragment homeScreen = (WidgetsFragment) payload;
                // Kind 4 stops when the widgets fragment is detached. Otherwise it passes the
                // activity and AnimActionRunnable(2) to InterstitialAds.showLoaded.
                if (homeScreen.getActivity() == null) {
                    return;
                }
                InterstitialAds.showLoaded(homeScreen.getActivity(), new AnimActionRunnable(2));
                return;
            case 5:
                WidgetsFragment homeScreen2 = ((PopupClickListener) payload).activity;
                if (homeScreen2.activity == null) {
                    return;
                }
                // Kind 5 runs BackgroundTask on a new plain thread, so its work runs off the
                // calling thread.
                new Thread(new BackgroundTask(homeScreen2, 1)).start();
                return;
            case 6:
                DashboardFragment dashboardFragment = (DashboardFragment) payload;
                // requireContext throws when the fragment is detached, so the isAdded check must
                // come before updateTime.
                if (dashboardFragment.isAdded()) {
                    DashboardFragment.updateTime(dashboardFragment.requireContext());
                    // Reposts itself every second while the fragment is attached; once isAdded() is
                    // false the chain stops.
                    dashboardFragment.handler.postDelayed(this, 1000L);
                    return;
                }
                return;
        }
    }
}
