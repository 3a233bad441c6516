/*
 * Handles a tap on one of the two list-style options in the all-apps style dialog. The tapped
 * option (layoutA) gets the shared highlight drawable and its partner (layoutB) loses its
 * background. The setAllAppsListSimple preference is then written, and the static AppsFragment
 * recycler is cleared and given a fresh AppListAdapter over the static apps list. Mode 0 stores
 * false and any other mode stores true.
 */
package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.MainActivity;
import app.ui.listeners.AppUtils;

public final class AllAppsStyleClickListener implements View.OnClickListener {
    /**
     * Zero selects the non-simple list; every other value selects the simple list.
     */
    public final int mode;
    public final GradientDrawable drawable;
    public final AppsFragment owner;
    public final ConstraintLayout layoutA;
    public final ConstraintLayout layoutB;

    public AllAppsStyleClickListener(AppsFragment f, ConstraintLayout constraintLayout, GradientDrawable gradientDrawable, ConstraintLayout constraintLayout2, int n) {
        this.mode = n;
        this.owner = f;
        this.layoutA = constraintLayout;
        this.drawable = gradientDrawable;
        this.layoutB = constraintLayout2;
    }

    @Override
    public final void onClick(View view) {
        final AppsFragment owner = this.owner;
        final View layoutA = this.layoutA;
        final GradientDrawable drawable = this.drawable;
        final View layoutB = this.layoutB;
        
        switch (this.mode) {
            case 0:
                // Moving the one drawable to the tapped option and clearing the partner leaves
                // exactly one of the pair outlined.
                layoutA.setBackground(drawable);
                layoutB.setBackground(null);
                MainActivity.getPrefs(owner.activity).edit().putBoolean("setAllAppsListSimple", false).apply();
                // Old item views are dropped, then a new adapter is built with the current
                // text-only setting and attached in place of the previous one.
                AppsFragment.appRecycler.removeAllViews();
                
                AppsFragment.appAdapter = new AppListAdapter(owner, owner.activity, AppsFragment.apps, AppUtils.isTextOnlyMode(owner.activity));
                AppsFragment.appRecycler.setAdapter(AppsFragment.appAdapter);
                return;
            default:
                layoutA.setBackground(drawable);
                layoutB.setBackground(null);
                MainActivity.getPrefs(owner.activity).edit().putBoolean("setAllAppsListSimple", true).apply();
                AppsFragment.appRecycler.removeAllViews();
                
                AppsFragment.appAdapter = new AppListAdapter(owner, owner.activity, AppsFragment.apps, AppUtils.isTextOnlyMode(owner.activity));
                AppsFragment.appRecycler.setAdapter(AppsFragment.appAdapter);
        }
    }
}
