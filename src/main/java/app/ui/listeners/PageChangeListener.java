package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.HomeScreen;
import app.icons.PopupHelper;
import app.weather.DashboardFragment;

/**
 * Pager callbacks; kind 0 means host is MainActivity, and any other kind means DialerActivity.
 */
public final class PageChangeListener implements T0.e_2 {
    public final f.f_2 host;
    public final int kind;

    public PageChangeListener(f.f_2 activity, int type) {
        kind   = type;
        host = activity;
    }

    private void ignoreScroll(int position, float positionOffset) {
    }

    @Override
    public final void b(int position, float positionOffset) {
        switch(kind) {
            case 0:
                MainActivity ma = (MainActivity) host;
                // Comparing with the last page gives the scroll direction: moving left sets
                // sessionOpen and moving right clears it.
                if (position > ma.pageIndex) {
                    Log.e("scrolling_to", "towards right");
                    ma.sessionOpen = false;
                } else if (position < ma.pageIndex) {
                    ma.sessionOpen = true;
                }

                // Page 2 forces the closed direction whatever the comparison above found.
                if (ma.pageIndex == 2) {
                    ma.sessionOpen = false;
                }

                ma.pageIndex = position;

                float fV1, fV2;
                if (ma.sessionOpen) {
                    // Open: the angle goes from 90 down to 0 as the offset goes from 0 to 1.
                    // Closed: it goes from 0 down to -90. The icon turns at twice that rate, in
                    // the opposite sign.
                    fV1 = 90.0f * (1.0f - positionOffset);
                    fV2 = 180.0f * (1.0f - positionOffset);
                } else {
                    fV1 = -90.0f * positionOffset;
                    fV2 = -180.0f * positionOffset;
                }

                // An offset of zero means the pager is settled, so the rotations are left as they
                // are.
                if (positionOffset != 0.0f) {
                    if (HomeFragment2.centerBackground != null) {
                        HomeFragment2.centerBackground.setRotation(fV1);
                    }
                    if (HomeScreen.backgroundView != null) {
                        HomeScreen.backgroundView.setRotation(fV1);
                    }
                    if (AppsFragment.menuButton != null) {
                        AppsFragment.menuButton.setRotation(fV1);
                    }
                    if (HomeFragment2.centerIcon != null) {
                        HomeFragment2.centerIcon.setRotation(-fV2);
                    }
                }

                if (ma.pageIndex != 0) {
                    // Not null-checked here, unlike the views above.
                    DashboardFragment.rootLayout.setTranslationY(fV1 * 2.0f);
                }

                if (HomeFragment2.dragTopLayout != null &&
                        HomeFragment2.dragTopLayout.getState() == w5.a_2.EXPANDED) {
                    HomeFragment2.dragTopLayout.a(true);
                }

                PopupHelper.dismissPopup();
                break;

        }
    }

    @Override
    public final void a(int position) {
        switch(kind) {
            case 0:
                MainActivity ma = (MainActivity) host;
                if (position == 1) {
                    if (AppsFragment.backdrop.getVisibility() == View.VISIBLE) {
                        AppsFragment.animateIn();
                    }
                    boolean flag = MainActivity.isActive;
                    androidx.fragment.app.C_2 fm = ma.m();
                    // The tag follows the pager's fragment tag format for the view id and position
                    // 1.
                    HomeFragment2 selectedFragment = (HomeFragment2) fm.A("android:switcher:2131297511:1");
                    // only once the fragment has reached the resumed state
                    if (selectedFragment != null && selectedFragment.n >= 7) {
                        selectedFragment.showSettingsGuide();
                    }
                }
                break;
            default:
                DialerActivity dialer = (DialerActivity) host;
                if (position == 0) {
                    dialer.favoritesTab.setAlpha(1.0f);
                    dialer.dialpadTab.setAlpha(0.3f);
                    dialer.contactsTab.setAlpha(0.3f);
                } else if (position == 1) {
                    dialer.favoritesTab.setAlpha(0.3f);
                    dialer.dialpadTab.setAlpha(1.0f);
                    dialer.contactsTab.setAlpha(0.3f);
                } else if (position == 2) {
                    dialer.favoritesTab.setAlpha(0.3f);
                    dialer.dialpadTab.setAlpha(0.3f);
                    dialer.contactsTab.setAlpha(1.0f);
                }
                DialerActivity objectExt = dialer.self;
                boolean boolObj = AppUtils.screenRotationLocked;
                SharedPreferences.Editor prefsEntryExt = MainActivity.getPrefs(objectExt).edit();
                // The chosen dialer tab is saved so it can be restored on the next launch.
                prefsEntryExt.putInt("selected_page_dialer", position);
                prefsEntryExt.apply();
                break;
        }
    }
}
