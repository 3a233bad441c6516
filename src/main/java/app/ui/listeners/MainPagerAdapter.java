/*
 * Feeds a ViewPager with three fragments kept in the host activity's own list. The MainActivity
 * constructor fills appList with widgets, home and apps pages, and the DialerActivity constructor
 * fills items with favorites, dialpad and contacts pages. pageType records which constructor ran
 * and decides the cast in getItem and getCount.
 */
package app.ui.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import app.dialer.ContactsFragment;
import app.dialer.DialpadFragment;
import app.dialer.FavoritesFragment;
import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.WidgetsFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * 0 for MainActivity, 1 for DialerActivity; getItem and getCount treat every non-zero value as
     * the dialer.
     */
    public int pageType;
    public base.BaseActivity host;

    public MainPagerAdapter(MainActivity host, FragmentManager fm) {
        super(fm);
        this.pageType = 0;
        this.host = host;
        // Clearing first keeps the list at three entries when an adapter is built again for the
        // same host; without it a second build would leave six.
        host.appList.clear();
        host.appList.add(new WidgetsFragment());
        host.appList.add(new HomeFragment2());
        host.appList.add(new AppsFragment());
    }

    public MainPagerAdapter(DialerActivity host, FragmentManager fm) {
        super(fm);
        this.pageType = 1;
        this.host = host;
        host.items.clear();
        host.items.add(new FavoritesFragment());
        host.items.add(new DialpadFragment());
        host.items.add(new ContactsFragment());
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment with its tag is already in the
     * fragment manager, so a restored fragment can be used in place of the instance held in the
     * list.
     */
    @Override
    public final Fragment getItem(int position) {
        switch (pageType) {
            case 0 -> {
                return (Fragment) ((MainActivity) host).appList.get(position);
            }
            default -> {
                return (Fragment) ((DialerActivity) host).items.get(position);
            }
        }
    }

    @Override
    public final int getCount() {
        switch (pageType) {
            case 0 -> {
                return ((MainActivity) host).appList.size();
            }
            default -> {
                return ((DialerActivity) host).items.size();
            }
        }
    }

}
