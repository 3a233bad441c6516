package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.RefreshBroadcasts;

import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.SearchFragment;
import app.icons.PopupHelper;
import app.icons.RecentAppsFragment;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import app.ui.listeners.SettingsClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Small app tasks run later or at the end of an animation; mode picks the task. */
public final class FollowUpTask implements Runnable {
    public final int mode;
    public final Object target;

    public FollowUpTask(int mode) {
        this.mode = mode;
        this.target = null;
    }

    public FollowUpTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                // After the add-apps screen closes, the home icons are loaded again.
                if (MainActivity.instance != null) {
                    RefreshBroadcasts.reloadHomeIcons(MainActivity.instance);
                }
                return;
            case 2:
                // The settings page has closed: the main screen opens again.
                Context context = ((SettingsClickListener) target).page.activity;
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case 3:
                // A wallpaper was set: the main screen switches to it.
                if (MainActivity.instance != null) {
                    RefreshBroadcasts.reloadMainScreen(MainActivity.instance);
                }
                return;
            case 4:
            case 9:
                // After a custom icon was chosen, icons are cached again, from scratch.
                AppUtils.iconCache.evictAll();
                AppUtils.cacheDisabled = false;
                return;
            case 6:
                // The app row pressed for the popup returns to full size.
                if (AppsFragment.headerLayout != null) {
                    AppsFragment.animateScale(AppsFragment.headerLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                return;
            case 7:
                if (RecentAppsFragment.headerLayout != null) {
                    RecentAppsFragment.headerLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L);
                }
                return;
            case 8:
                // The popup hides itself 3 s after the last one was shown.
                if (SystemClock.uptimeMillis() - PopupHelper.lastShownTime >= 3000) {
                    PopupHelper.dismissPopup();
                }
                return;
            case 10:
            case 11:
                AppsFragment.backdrop.setVisibility(View.GONE);
                return;
            case 12:
                if (AppsFragment.appAdapter != null) {
                    AppsFragment.appAdapter.notifyDataSetChanged();
                }
                return;
            case 13:
                HomeFragment2.animateHomeIn(true);
                return;
            case 14:
            case 17:
                // The home page views return to their resting places.
                new DeferredActionRunnable(this, 29).run();
                return;
            case 16:
                HomeFragment2.mainPanel.setVisibility(View.GONE);
                return;
            case 18:
                HomeFragment2.centerBg.setRotation(0.0f);
                return;
            case 19:
                if (MainActivity.hiddenPanel != null) {
                    MainActivity.hiddenPanel.setVisibility(View.GONE);
                }
                return;
            case 20:
                // Opens the keyboard for the search field that just took focus.
                if (SearchFragment.searchEditText != null) {
                    View field = SearchFragment.searchEditText;
                    InputMethodManager manager = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            default:
                // 21: the search field fades in.
                if (SearchFragment.searchEditText != null) {
                    SearchFragment.searchEditText.animate().alpha(1.0f).setDuration(300L);
                }
                return;
        }
    }
}
