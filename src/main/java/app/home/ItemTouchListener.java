/*
 * Turns raw touch events on an app row into tap, long-press and cancel behaviour for one of two
 * screens. Mode 0 drives the app grid through static fields of AppsFragment, and any other mode
 * drives search results through static fields of SearchFragment. Every event first copies the
 * row's package, class, user and position into those statics, so they always describe the last row
 * touched. A down arms a long-press task after AppUtils.longPressTimeout. A quick up launches the
 * app and cancels that task, and so do a drift over 25 pixels or a cancel. Every event is
 * consumed.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.AppLauncher;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import storage.AssistantHolder;

public final class ItemTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the grid branch. Every other value selects the search branch, which casts holder
     * to AppViewHolder4 and host to AppListAdapter3.
     */
    public final int mode;
    public final RecyclerView.Adapter host;
    public final AppInfo item;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ItemTouchListener(RecyclerView.Adapter host, AppInfo item, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        RecyclerView.Adapter hostAdapter = this.host;
        RecyclerView.ViewHolder viewHolder = this.holder;
        int position = this.position;
        AppInfo appInfo = this.item;
        switch (this.mode) {
            case 0:
                AppsFragment.selectedCategory = appInfo.packageName;
                AppsFragment.pendingCategory = appInfo.className;
                AppsFragment.searchText = "" + appInfo.user;
                AppsFragment.viewMode = position;
                AppsFragment.headerLayout = ((AppViewHolder2) viewHolder).rootLayout;
                // Action 0 is ACTION_DOWN: it records the press time, shrinks the cell to 95%, and
                // then arms or cancels the long press.
                if (event.getAction() == 0) {
                    AppsFragment.lastClickTime = System.currentTimeMillis();
                    AppsFragment.animating = true;
                    AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 1.0f, 0.95f, 1.0f, 0.95f);
                    // A hidden and locked item never gets a long press; any pending reloadTask is
                    // removed. Otherwise animating, which was just set true, is cleared and
                    // reloadTask is posted after longPressTimeout.
                    if (appInfo.hidden && appInfo.locked) {
                        AppsFragment.uiHandler.removeCallbacks(AppsFragment.reloadTask);
                    } else if (AppsFragment.animating) {
                        AppsFragment.animating = false;
                        AppsFragment.uiHandler.postDelayed(AppsFragment.reloadTask, AppUtils.longPressTimeout);
                    }
                    // startX stores the raw Y and startY the raw X. The move check below compares
                    // rawX with startY and rawY with startX, so the pairing matches.
                    AppsFragment.startX = event.getRawY();
                    AppsFragment.startY = event.getRawX();
                }
                // Action 1 is ACTION_UP, and the press length decides the result. Under 600 ms
                // launches the app, under 1200 ms also cancels refreshTask, and the cell always
                // scales back. For example, a 700 ms press launches nothing but still removes
                // refreshTask.
                if (event.getAction() == 1) {
                    AppsFragment.animating = false;
                    long currentTimeMillis = System.currentTimeMillis() - AppsFragment.lastClickTime;
                    if (currentTimeMillis < 600) {
                        AppsFragment.uiHandler.removeCallbacks(AppsFragment.reloadTask);
                        AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                        AppLauncher.launch(((AppListAdapter) hostAdapter).activity, appInfo.packageName, appInfo.className, appInfo.user, view);
                    }
                    if (currentTimeMillis < 1200) {
                        AppsFragment.updateHandler.removeCallbacks(AppsFragment.refreshTask);
                    }
                    AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                // Action 2 is ACTION_MOVE: drifting over 25 pixels on either axis cancels the long
                // press and restores scale. For example, with a down at x=100, a move to x=126
                // cancels and x=124 does not.
                if (event.getAction() == 2) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (rawX > AppsFragment.startY + 25 || rawX < AppsFragment.startY - 25) {
                        AppsFragment.uiHandler.removeCallbacks(AppsFragment.reloadTask);
                        AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                    } else if (rawY > AppsFragment.startX + 25 || rawY < AppsFragment.startX - 25) {
                        AppsFragment.uiHandler.removeCallbacks(AppsFragment.reloadTask);
                        AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                    }
                }
                // Action 3 is ACTION_CANCEL, sent when a parent such as a scrolling list takes the
                // gesture. Both pending tasks are dropped, so no long press fires after a scroll.
                if (event.getAction() == 3) {
                    AppsFragment.uiHandler.removeCallbacks(AppsFragment.reloadTask);
                    AppsFragment.updateHandler.removeCallbacks(AppsFragment.refreshTask);
                    AppsFragment.animateScale(((AppViewHolder2) viewHolder).rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                    return true;
                }
                // Returning true for every action keeps later events of the same gesture coming to
                // this listener.
                return true;
            default:
                // The search branch does the same copy to statics: package in query, class in
                // previousQuery, user text in hintText, and position in dividerColor.
                SearchFragment.query = appInfo.packageName;
                SearchFragment.previousQuery = appInfo.className;
                SearchFragment.hintText = "" + appInfo.user;
                SearchFragment.dividerColor = position;
                SearchFragment.recentContainer = ((AppViewHolder4) viewHolder).rowLayout;
                if (event.getAction() == 0) {
                    SearchFragment.lastSearchTime = System.currentTimeMillis();
                    // Unlike the grid branch, this one arms searchTask on every down, with no
                    // hidden or locked check and no scale animation.
                    SearchFragment.handler.postDelayed(SearchFragment.searchTask, AppUtils.longPressTimeout);
                    SearchFragment.startX = event.getRawY();
                    SearchFragment.startY = event.getRawX();
                }
                // Only an up within 600 ms of the down counts as a tap; a slower release does
                // nothing here.
                if (event.getAction() == 1 && System.currentTimeMillis() - SearchFragment.lastSearchTime < 600) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.searchTask);
                    ((AppViewHolder4) viewHolder).rowLayout.setAlpha(1.0f);
                    AppListAdapter3 adapter = (AppListAdapter3) hostAdapter;
                    if (adapter.fragment.getActivity() != null && SearchFragment.searchEditText != null) {
                        SearchFragment.searchEditText.clearFocus();
                        // Hide the soft keyboard before launching the app
                        Activity activity = adapter.fragment.getActivity();
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus == null) {
                            // Falls back to a new View so the token lookup below never
                            // dereferences null when nothing has focus.
                            currentFocus = new View(activity);
                        }
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                    Context context = adapter.context;
                    // The recent-apps key is package//class//user. For example, package p, class
                    // p.Main and user 0 give "p//p.Main//0".
                    String str = SearchFragment.query + "//" + SearchFragment.previousQuery + "//" + SearchFragment.hintText;
                    boolean rotationLocked = AppUtils.screenRotationLocked;
                    AssistantHolder assistantHolder = new AssistantHolder(context, 18);
                    ArrayList recentApps = assistantHolder.getList("RECENT_APPS");
                    // Removing before appending moves a repeat launch to the end instead of
                    // storing a duplicate, so each key appears once with the latest launch last.
                    if (recentApps.contains(str)) {
                        recentApps.remove(str);
                    }
                    recentApps.add(str);
                    assistantHolder.putList("RECENT_APPS", recentApps);
                    AppLauncher.launch(adapter.fragment.getActivity(), SearchFragment.query, SearchFragment.previousQuery, appInfo.user, ((AppViewHolder4) viewHolder).rowLayout);
                }
                if (event.getAction() == 2) {
                    float rawX2 = event.getRawX();
                    float rawY2 = event.getRawY();
                    // Uses the same 25-pixel drift rule as the grid branch, but only searchTask is
                    // cancelled and the row's alpha is left as it is.
                    if (rawX2 > SearchFragment.startY + 25 || rawX2 < SearchFragment.startY - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.searchTask);
                    } else if (rawY2 > SearchFragment.startX + 25 || rawY2 < SearchFragment.startX - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.searchTask);
                    }
                }
                if (event.getAction() == 3) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.searchTask);
                    return true;
                }
                return true;
        }
    }
}
