/*
 * Page change listener for two hosts, chosen by kind: kind 0 drives MainActivity's home pager and
 * any other kind only the dialer's tab state. For the home pager each scroll step works out the
 * swipe direction from the previous page index, turns the scroll offset into rotation angles for
 * static views shared with the home fragments, closes an expanded top panel and dismisses any
 * popup. Selecting the home page may show the settings guide, while in the dialer the selected tab
 * is highlighted and its index saved in preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import github.chenupt.dragtoplayout.DragTopLayout;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.WidgetsFragment;
import app.icons.PopupHelper;
import app.weather.DashboardFragment;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final base.BaseActivity host;
    /**
     * 0 for MainActivity; with other values onPageScrolled does nothing and onPageSelected takes
     * the dialer branch.
     */
    public final int kind;

    public PageChangeListener(base.BaseActivity activity, int type) {
        kind   = type;
        host = activity;
    }

    private void ignoreScroll(int position, float positionOffset) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch(kind) {
            case 0:
                MainActivity ma = (MainActivity) host;
                // Compares against the index stored by the previous callback, so it must run
                // before pageIndex is overwritten below. A higher position clears sessionOpen, a
                // lower one sets it, and an equal one leaves it.
                if (position > ma.pageIndex) {
                    Log.e("scrolling_to", "towards right");
                    ma.sessionOpen = false;
                } else if (position < ma.pageIndex) {
                    ma.sessionOpen = true;
                }

                // When the previous position was the last page, index 2, the flag is forced off
                // whatever the comparison said.
                if (ma.pageIndex == 2) {
                    ma.sessionOpen = false;
                }

                ma.pageIndex = position;

                float fV1, fV2;
                // Example: open with offset 0.25 gives 67.5 and 135 degrees; closed, the same
                // offset gives -22.5 and -45. The second angle is applied negated, so the center
                // icon turns the other way at twice the rate.
                if (ma.sessionOpen) {
                    fV1 = 90.0f * (1.0f - positionOffset);
                    fV2 = 180.0f * (1.0f - positionOffset);
                } else {
                    fV1 = -90.0f * positionOffset;
                    fV2 = -180.0f * positionOffset;
                }

                // At offset 0 the pager rests on a page and the rotations keep their last values,
                // so an open session does not snap the views to 90 degrees.
                if (positionOffset != 0.0f) {
                    if (HomeFragment2.centerBg != null) {
                        HomeFragment2.centerBg.setRotation(fV1);
                    }
                    if (WidgetsFragment.wallpaperView != null) {
                        WidgetsFragment.wallpaperView.setRotation(fV1);
                    }
                    if (AppsFragment.menuButton != null) {
                        AppsFragment.menuButton.setRotation(fV1);
                    }
                    if (HomeFragment2.centerIcon != null) {
                        HomeFragment2.centerIcon.setRotation(-fV2);
                    }
                }

                // Translation is twice the first angle, e.g. 67.5 gives 135 px. It is skipped on
                // the first page and, unlike the rotations, also runs at offset 0.
                if (ma.pageIndex != 0) {
                    DashboardFragment.rootLayout.setTranslationY(fV1 * 2.0f);
                }

                // Every scroll step closes the home page's expanded top panel with animation and
                // dismisses any open icon popup.
                if (HomeFragment2.dragTopLayout != null &&
                        HomeFragment2.dragTopLayout.getState() == DragTopLayout.PanelState.EXPANDED) {
                    HomeFragment2.dragTopLayout.closeTopView(true);
                }

                PopupHelper.dismissPopup();
                break;

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        switch(kind) {
            case 0:
                MainActivity ma = (MainActivity) host;
                // Position 1 is the home fragment in the main adapter.
                if (position == 1) {
                    // If AppsFragment's backdrop is still visible when home is selected,
                    // AppsFragment.animateIn runs.
                    if (AppsFragment.backdrop.getVisibility() == View.VISIBLE) {
                        AppsFragment.animateIn();
                    }
                    FragmentManager fm = ma.getSupportFragmentManager();
                    // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<item
                    // id>, and item ids default to the position, so this finds the fragment at
                    // position 1.
                    HomeFragment2 selectedFragment = (HomeFragment2) fm.findFragmentByTag("android:switcher:" + MainActivity.homePager.getId() + ":1");
                    // only once the fragment has reached the resumed state
                    if (selectedFragment != null && selectedFragment.isResumed()) {
                        selectedFragment.showSettingsGuide();
                    }
                }
                break;
            default:
                DialerActivity dialer = (DialerActivity) host;
                // The selected tab gets full opacity and the other two 0.3. Positions outside 0 to
                // 2 leave the tabs unchanged but are still saved.
                if (position == 0) {
                    dialer.leftTab.setAlpha(1.0f);
                    dialer.middleTab.setAlpha(0.3f);
                    dialer.rightTab.setAlpha(0.3f);
                } else if (position == 1) {
                    dialer.leftTab.setAlpha(0.3f);
                    dialer.middleTab.setAlpha(1.0f);
                    dialer.rightTab.setAlpha(0.3f);
                } else if (position == 2) {
                    dialer.leftTab.setAlpha(0.3f);
                    dialer.middleTab.setAlpha(0.3f);
                    dialer.rightTab.setAlpha(1.0f);
                }
                DialerActivity objectExt = dialer.self;
                boolean boolObj = AppUtils.screenRotationLocked;
                // The position is stored under selected_page_dialer with apply, which writes
                // asynchronously.
                SharedPreferences.Editor prefsEntryExt = MainActivity.getPrefs(objectExt).edit();
                prefsEntryExt.putInt("selected_page_dialer", position);
                prefsEntryExt.apply();
                break;
        }
    }
}
