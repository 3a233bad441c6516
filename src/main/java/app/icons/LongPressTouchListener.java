/*
 * Handles touches on a launcher item by copying its package, activity, position, user handle and
 * layout into static fields of RecentAppsFragment and then running a press timer. Press down posts
 * a delayed task on the fragment's handler. A drift of more than 25 pixels or a cancel removes
 * that task, and a release within 600 ms of the press removes it and launches the item through
 * AppLauncher.
 */
package app.icons;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.listeners.AppUtils;
import base.BaseActivity;
import app.util.AppLauncher;

public final class LongPressTouchListener implements View.OnTouchListener {
	public final String firstValue;
	public final String secondValue;
	public final int index;
	public final UserHandle userHandle;
	public final LinearLayout layout;
	public final BaseActivity callback;
	public final int mode;

	public LongPressTouchListener(String firstValue, String secondValue, int index, UserHandle userHandle, LinearLayout layout, BaseActivity callback, int mode) {
		this.mode = mode;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.index = index;
		this.userHandle = userHandle;
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Only the default branch exists, so every mode value takes the same path.
		switch (mode) {
			default: {
				// These statics are written on every event, not only on press down, so they always
				// hold the most recently touched item.
				final String packageName = RecentAppsFragment.pendingPackage = firstValue;
				final String activityName = RecentAppsFragment.pendingLabel = secondValue;
				RecentAppsFragment.listCount = index;
				final UserHandle handle = userHandle;
				// String concatenation turns a null handle into the text "null" instead of
				// throwing.
				RecentAppsFragment.searchQuery = handle + "";
				RecentAppsFragment.headerLayout = layout;

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					RecentAppsFragment.lastUpdateTime = System.currentTimeMillis();
					RecentAppsFragment.uiHandler.postDelayed(RecentAppsFragment.reloadTask, AppUtils.longPressTimeout);
					RecentAppsFragment.heightScale = motionEvent.getRawY();
					RecentAppsFragment.widthScale = motionEvent.getRawX();
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - RecentAppsFragment.lastUpdateTime) < 600) {
					RecentAppsFragment.uiHandler.removeCallbacks(RecentAppsFragment.reloadTask);
					AppLauncher.launch(callback, packageName, activityName, handle, view);
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					float x = motionEvent.getRawX();
					float y = motionEvent.getRawY();

					// The press is cancelled once either axis leaves a 25 pixel band around the
					// down point: for a press at x=100, a move to 126 cancels it but 125 does not.
					if (x > RecentAppsFragment.widthScale + 25 || x < RecentAppsFragment.widthScale - 25) RecentAppsFragment.uiHandler.removeCallbacks(RecentAppsFragment.reloadTask);
					else if (y > RecentAppsFragment.heightScale + 25 || y < RecentAppsFragment.heightScale - 25) RecentAppsFragment.uiHandler.removeCallbacks(RecentAppsFragment.reloadTask);
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) RecentAppsFragment.uiHandler.removeCallbacks(RecentAppsFragment.reloadTask);
				// Returning true consumes every event, which keeps the rest of the gesture coming
				// to this listener.
				return true;
			}
		}
	}
}
