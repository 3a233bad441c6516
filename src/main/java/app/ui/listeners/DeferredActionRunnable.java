/*
 * One Runnable class that carries many unrelated deferred UI actions. Callers post it through a
 * Handler or a view, often with a delay. The constructor's mode and target must match, because
 * each branch casts target to the type it expects, and a mismatch throws ClassCastException when
 * run. Modes 9 and 10 reschedule themselves, and mode 6 chains into mode 5 with itself as the
 * target. Many branches read or change static fields of fragments and of PopupHelper, AppUtils and
 * RefreshBroadcasts, which the rest of the app shares.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.background.BackgroundTask;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.AdLoadCallback;
import app.dialer.ContactsFragment;
import app.home.AppsFragment;
import app.home.CategoryFragment;
import app.home.GuideClickListener;
import app.home.HomeFragment2;
import app.home.HomeMenuFragment;
import app.home.ScaledDragShadowBuilder;
import app.home.WallpaperColorClickListener;
import home.HomeFragment;
import app.icons.AppGridFragment;
import app.icons.AppListAdapter;
import app.icons.AppMenuClickListener;
import app.icons.CategoryClickListener;
import app.icons.ItemClickListener;
import app.icons.LiveWallpaperEngine;
import app.icons.MainMenuClickListener;
import app.icons.PopupHelper;
import app.icons.RecentAppsFragment;
import app.orbit.ui.BitmapLoadTask;
import app.orbit.ui.EmojiBitmapTarget;
import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.ThemeSelectListener;
import listeners.SearchTextWatcher;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.customs.UninstallActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import java.util.ArrayList;
import app.util.RefreshBroadcasts;
import app.tasks.FollowUpTask;

/** Runs one of several deferred actions on {@code target}, chosen by {@code mode}. */
public final class DeferredActionRunnable implements Runnable {
    /**
     * Values 0 to 28 each have a branch in run. Any other value falls to the default branch, which
     * expects a FollowUpTask target.
     */
    public final int mode;
    /**
     * Kept as Object because its real type depends on mode.
     */
    public final Object target;

    public DeferredActionRunnable(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void run() {
        WallpaperColorClickListener wallpaperColorClickListener;
        Object obj = this.target;
        switch (this.mode) {
            // Posted by BottomWidgetListener 300 ms after a widget choice; it closes that
            // listener's AppDialog.
            case 0:
                ((BottomWidgetListener) obj).listener.dismiss();
                return;
            case 1:
                // Opens NewBillingPage, using the settings page's activity as the intent context.
                SettingsClickListener2 settingsClickListener2 = (SettingsClickListener2) obj;
                SettingsPage settingsPage = settingsClickListener2.page;
                Context context = settingsPage.activity;
                settingsPage.startActivity(new Intent(context, (Class<?>) NewBillingPage.class));
                return;
            case 2:
                // The target is reached through two casts before the services start. Any exception
                // is printed and swallowed, so a failure leaves the activity running without them.
                try {
                    LiveWallpaperActivity.initAppServices((LiveWallpaperActivity) ((EmojiBitmapTarget) ((AdLoadCallback) obj).owner).target);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Sets the enabled flag on the LiveWallpaperActivity that the adapter holds as its
            // host.
            case 3:
                ((LiveWallpaperActivity) ((MultiTypeAdapter2) obj).host).enabled = true;
                return;
            case 4:
                ThemeSelectListener themeSelectListener = (ThemeSelectListener) obj;
                View loadingBar = themeSelectListener.activity.loadingBar;
                // When loadingBar is null, neither view changes; otherwise the bar is shown and
                // the theme grid is hidden.
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                    themeSelectListener.activity.themeGrid.setVisibility(View.GONE);
                }
                return;
            case 5:
                // Here the target is the mode 6 runnable that posted this one, so the
                // ThemeActivity is reached through that runnable's target field.
                ThemeActivity themeActivity = (ThemeActivity) ((DeferredActionRunnable) obj).target;
                // Skipped when the theme activity's activity field is null; otherwise the theme
                // screen finishes and MainActivity starts, about 1000 ms after mode 6 ran.
                if (themeActivity.activity != null) {
                    themeActivity.finish();
                    Context themeContext = themeActivity.activity;
                    themeActivity.startActivity(new Intent(themeContext, (Class<?>) MainActivity.class));
                    return;
                }
                return;
            case 6:
                ThemeActivity currentTheme = (ThemeActivity) obj;
                if (currentTheme.activity != null) {
                    // The shared icon cache is evicted first, so the rescan and reloads below
                    // build icons again instead of returning cached drawables. A null cache is
                    // skipped.
                    LruCache lruCache = AppUtils.iconCache;
                    if (lruCache != null) {
                        lruCache.evictAll();
                    }
                    Toast.makeText(currentTheme.activity, currentTheme.getString(R.string.cache_cleared), Toast.LENGTH_LONG).show();
                    RefreshBroadcasts.rescanApps(currentTheme.activity);
                    RefreshBroadcasts.reloadAllApps(currentTheme.activity);
                    RefreshBroadcasts.reloadHomeIcons(currentTheme.activity);
                    Toast.makeText(currentTheme.activity, currentTheme.getString(R.string.theme_applied), Toast.LENGTH_SHORT).show();
                    // Passes this runnable as the target of mode 5, so after 1000 ms mode 5
                    // finishes the same ThemeActivity and opens MainActivity.
                    new Handler().postDelayed(new DeferredActionRunnable(this, 5), 1000L);
                    return;
                }
                return;
            case 7:
                ((WallpaperActivity) ((BitmapLoadTask) obj).context).topContainer.setVisibility(View.INVISIBLE);
                return;
            case 8:
                AppGridFragment appGridFragment = (AppGridFragment) obj;
                View progressBar = appGridFragment.progressBar;
                // A null progressBar is left alone.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 9:
                BoltWaveProgressView boltWaveProgressView = (BoltWaveProgressView) obj;
                // Each frame moves the wave by waveSpeed and schedules itself again 16 ms later,
                // about 60 fps. This repeats until the callback is removed from the view.
                float step = boltWaveProgressView.waveSpeed;
                boltWaveProgressView.waveOffset += step;
                boltWaveProgressView.invalidate();
                boltWaveProgressView.postDelayed(this, 16L);
                return;
            case 10:
                // Redraws the clock, then queues itself again on the view's own handler one second
                // later. It repeats until removed from that handler.
                ClockTicksView clockTicksView = (ClockTicksView) obj;
                clockTicksView.invalidate();
                clockTicksView.handler.postDelayed(this, 1000L);
                return;
            case 11:
                LiveWallpaperEngine liveWallpaperEngine = (LiveWallpaperEngine) obj;
                MediaPlayer mediaPlayer = liveWallpaperEngine.player;
                // Pauses only when a player exists and is playing, so a timeout that fires after
                // playback has already stopped does nothing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    liveWallpaperEngine.player.pause();
                    Log.d("LiveWallService", "Paused video after timeout");
                    return;
                }
                return;
            // Reloads the locked app list of the LockedAppsActivity held by the listener.
            case 12:
                ((LockedAppsActivity) ((AppListClickListener) obj).activity).refreshLockedApps();
                return;
            case 13:
                // Broadcasts RELOAD_RECENT_FRAGMENT locally through the menu item's host activity,
                // so receivers registered in this process reload the recent list.
                PopupOptionClickListener popupOptionClickListener = ((AppMenuClickListener) obj).item;
                Intent reloadIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance((BaseActivity) popupOptionClickListener.host).sendBroadcast(reloadIntent);
                return;
            case 14:
                AppMenuClickListener appMenuClickListener = (AppMenuClickListener) obj;
                // The dialog closes first; then the package named in the menu item is locked
                // through PopupHelper, using the item's host activity.
                appMenuClickListener.dialog.dismiss();
                PopupOptionClickListener menuOption = appMenuClickListener.item;
                PopupHelper.lockApp((BaseActivity) menuOption.host, menuOption.packageName);
                return;
            case 15:
                DialogActionListener dialogActionListener = (DialogActionListener) obj;
                BaseActivity baseActivity = (BaseActivity) dialogActionListener.secondary;
                // The shared popup is closed first, if one is open.
                PopupWindow popupWindow = PopupHelper.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                try {
                    // Opens the system details screen for the package held in primary, e.g. data
                    // package:com.example.app. If no activity handles that intent, the catch opens
                    // the general app management screen instead.
                    Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(Uri.parse("package:" + ((String) dialogActionListener.primary)));
                    baseActivity.startActivity(detailsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    baseActivity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                    return;
                }
            case 16:
                // Clears the pressed row's highlight and closes the popup. It then opens
                // UninstallActivity with the payload passed as the package_name extra.
                CategoryClickListener categoryClickListener = (CategoryClickListener) obj;
                ((LinearLayout) categoryClickListener.target).setBackgroundColor(Color.TRANSPARENT);
                PopupHelper.dismissPopup();
                Context ownerContext = (BaseActivity) categoryClickListener.owner;
                Intent uninstallIntent = new Intent(ownerContext, (Class<?>) UninstallActivity.class);
                uninstallIntent.putExtra("package_name", (String) categoryClickListener.payload);
                ownerContext.startActivity(uninstallIntent);
                return;
            case 17:
                // Modes 17 and 18 differ only in the boolean given to rearrangeList: true here,
                // false in 18.
                PopupWindow menuPopup = PopupHelper.popup;
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                PopupHelper.rearrangeList(((MainMenuClickListener) obj).host, true);
                return;
            case 18:
                PopupWindow listPopup = PopupHelper.popup;
                if (listPopup != null) {
                    listPopup.dismiss();
                }
                PopupHelper.rearrangeList(((MainMenuClickListener) obj).host, false);
                return;
            case 19:
                ItemClickListener itemClickListener = (ItemClickListener) obj;
                AppListAdapter appListAdapter = (AppListAdapter) itemClickListener.owner;
                // The user handle is converted to text by string concatenation, so a null handle
                // is passed as the text null.
                AppUtils.addAppToHome(appListAdapter.context, itemClickListener.packageName, itemClickListener.activityName, ((UserHandle) itemClickListener.userHandle) + "", true, appListAdapter.columns);
                RefreshBroadcasts.reloadHomeIcons(appListAdapter.context);
                Dialog pickerDialog = PopupHelper.dialog;
                // The picker dialog is dismissed only when it exists and is still showing.
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    PopupHelper.dialog.dismiss();
                    return;
                }
                return;
            case 20:
                RecentAppsFragment recentAppsFragment = (RecentAppsFragment) obj;
                // The popup needs the hosting activity, so it is skipped while the fragment is
                // detached. The haptic feedback on the static headerLayout still runs either way.
                if (recentAppsFragment.getActivity() != null) {
                    PopupHelper.showAppPopup((BaseActivity) recentAppsFragment.getActivity(), RecentAppsFragment.headerLayout, RecentAppsFragment.listCount, RecentAppsFragment.widthScale, RecentAppsFragment.heightScale, RecentAppsFragment.pendingPackage, RecentAppsFragment.pendingLabel, RecentAppsFragment.searchQuery, false, false, false, null);
                }
                // 0 is HapticFeedbackConstants.LONG_PRESS.
                RecentAppsFragment.headerLayout.performHapticFeedback(0);
                return;
            case 21:
                ContactsFragment contactsFragment = (ContactsFragment) ((BackgroundTask) obj).target;
                // Runs only while the fragment is added. The static searchBox gets the fragment's
                // typeface and a SearchTextWatcher in mode 3.
                if (contactsFragment.isAdded()) {
                    ContactsFragment.searchBox.setTypeface(contactsFragment.typeface);
                    ContactsFragment.searchBox.addTextChangedListener(new SearchTextWatcher(contactsFragment, 3));
                    return;
                }
                return;
            case 22:
                // Staggered slide-in. Child i starts after i * 80 ms, e.g. the fourth child (i =
                // 3) waits 240 ms, and each returns to translationX 0 over 300 ms.
                for (int i = 0; i < HomeMenuFragment.iconRow.getChildCount(); i++) {
                    HomeMenuFragment.iconRow.getChildAt(i).animate().translationX(0.0f).setDuration(300L).setStartDelay(i * 80);
                }
                ((HomeMenuFragment) obj).settingsRow.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                // The settings row, dividers and title wait a fixed 1000 ms, so for rows of up to
                // about 13 icons they start after the last icon has begun moving.
                HomeMenuFragment.divider4.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeMenuFragment.divider3.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeMenuFragment.divider3.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                HomeMenuFragment.titleView.animate().translationX(0.0f).setDuration(500L).setStartDelay(1000L);
                return;
            case 23:
                AppsFragment appsFragment = (AppsFragment) obj;
                // Unlike mode 20, the haptic feedback is inside the activity check here, so a
                // detached fragment gets neither feedback nor popup.
                if (appsFragment.getActivity() != null) {
                    AppsFragment.headerLayout.performHapticFeedback(0);
                    PopupHelper.showAppPopup((BaseActivity) appsFragment.getActivity(), AppsFragment.headerLayout, AppsFragment.viewMode, AppsFragment.startY, AppsFragment.startX, AppsFragment.selectedCategory, AppsFragment.pendingCategory, AppsFragment.searchText, false, false, false, null);
                    return;
                }
                return;
            case 24:
                ArrayList entries = CategoryFragment.appEntries;
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                if (categoryFragment.getActivity() != null) {
                    BaseActivity hostActivity = (BaseActivity) categoryFragment.getActivity();
                    View view = categoryFragment.dragOverlay;
                    int id = view.getId();
                    // Same popup call as modes 20 and 23, but the second argument is the overlay
                    // view's own id and the tenth argument is true.
                    PopupHelper.showAppPopup(hostActivity, view, id, categoryFragment.lastY, categoryFragment.lastX, categoryFragment.selectedPackage, categoryFragment.selectedLabel, categoryFragment.selectedKey, false, true, false, null);
                    RelativeLayout relativeLayout = categoryFragment.dragOverlay;
                    ScaledDragShadowBuilder scaledDragShadowBuilder = new ScaledDragShadowBuilder(relativeLayout, 0);
                    View dragView = categoryFragment.dragOverlay;
                    // Starts a drag of the overlay with no clip data and the overlay itself as
                    // local state. The original is then hidden, tagged with dragViewTag and given
                    // long-press feedback.
                    dragView.startDrag(null, scaledDragShadowBuilder, dragView, 0);
                    categoryFragment.dragOverlay.setVisibility(View.INVISIBLE);
                    categoryFragment.dragOverlay.setTag(categoryFragment.dragViewTag);
                    categoryFragment.dragOverlay.performHapticFeedback(0);
                    return;
                }
                return;
            case 25:
                wallpaperColorClickListener = (WallpaperColorClickListener) obj;
                // Styles are reapplied on the host before newAppsFlow is made visible.
                wallpaperColorClickListener.host.applyStyles();
                wallpaperColorClickListener.host.newAppsFlow.setVisibility(View.VISIBLE);
                return;
            case 26:
                ((HomeFragment) obj).menuLayout.setVisibility(View.GONE);
                return;
            case 27:
                HomeFragment2 homeFragment2 = ((GuideClickListener) obj).owner;
                BaseActivity homeActivity = homeFragment2.activity;
                homeFragment2.startActivity(new Intent(homeActivity, (Class<?>) SettingsPage.class));
                // SettingsPage is started first; FollowUpTask 14 runs 1000 ms later on a Handler.
                new Handler().postDelayed(new FollowUpTask(14), 1000L);
                return;
            case 28:
                Activity activity = (BaseActivity) obj;
                // The root view's drawing cache is enabled and copied into a bitmap before
                // DialerActivity is started from this activity.
                View rootView = activity.getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                Bitmap.createBitmap(rootView.getDrawingCache());
                Intent dialerIntent = new Intent(activity, (Class<?>) DialerActivity.class);
                activity.startActivity(dialerIntent);
                return;
            default:
                // Restores the home layout over 300 ms. The top widget holder slides to 0 and the
                // bottom one to 3% of screenHeight, e.g. 60 px for a 2000 px screen. The main
                // panel scales back to 1, and the corners and center fade to full alpha.
                FollowUpTask trigger = (FollowUpTask) obj;
                HomeFragment2.topWidgetHolder.animate().translationY(0.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.bottomWidgetHolder.animate().translationY(HomeFragment2.screenHeight * 3 / 100).setDuration(300L);
                trigger.getClass();
                HomeFragment2.mainPanel.animate().scaleX(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.mainPanel.animate().scaleY(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.topCornerLeft.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.topCornerRight.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.midCornerLeft.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.midCornerRight.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.centerIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                HomeFragment2.centerBg.animate().alpha(1.0f).setDuration(300L);
                // Rotation is set to 0 once all the animations have been started.
                AppUtils.rotateViews(0.0f);
                return;
        }
    }
}
