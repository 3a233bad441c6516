/*
 * Receives broadcasts for one SearchFragment, with the constructor's mode choosing the action.
 * Mode 0 empties the recent items and the shared cached results, and turns off contact search and
 * recent contact search. Any other mode reapplies the selected typeface and rebuilds the search
 * box border. It then rebuilds the full app list from AppsFragment.apps minus hidden apps and sets
 * a new adapter on the results list.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

public final class SettingsChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchFragment owner;

    public SettingsChangeReceiver(SearchFragment searchFragment, int mode) {
        super();
        this.mode = mode;
        this.owner = searchFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SearchFragment searchFragment = this.owner;
        switch (this.mode) {
            case 0:
                boolean isEnabled = AppUtils.screenRotationLocked;
                searchFragment.recentItems.clear();
                // cachedResults is static, so this clears the list for every SearchFragment.
                SearchFragment.cachedResults.clear();
                AppUtils.setContactSearchEnabled(context, false);
                AppUtils.setContactRecentSearchEnabled(context, false);
                return;
            default:
                // The typeface is applied only while the static search field exists; the labels
                // are then expected to be present.
                if (SearchFragment.searchEditText != null) {
                    Typeface font = AppUtils.getSelectedTypeface(context);
                    searchFragment.typeface = font;
                    SearchFragment.searchEditText.setTypeface(font);
                    searchFragment.suggestionsText.setTypeface(searchFragment.typeface);
                    searchFragment.noResultsText.setTypeface(searchFragment.typeface);
                    searchFragment.headerLabel.setTypeface(searchFragment.typeface);
                    searchFragment.contactsLabel.setTypeface(searchFragment.typeface);
                    searchFragment.filesLabel.setTypeface(searchFragment.typeface);
                    searchFragment.settingsLabel.setTypeface(searchFragment.typeface);
                }
                // Border width is 1/200 and corner radius 10% of the screen width. Example: 1080
                // px gives a 5 px stroke and a 108 px radius, drawn in theme color 1.
                GradientDrawable background = new GradientDrawable();
                background.setStroke(searchFragment.screenWidth / 200, AppUtils.getColor1(context));
                background.setCornerRadius((searchFragment.screenWidth * 10) / 100);
                SearchFragment.searchContainer.setBackground(background);
                // If filteredApps, allApps or AppsFragment.apps is null, the method returns
                // without touching the adapter. filteredApps and allApps are still cleared if they
                // exist.
                ArrayList filteredApps = searchFragment.filteredApps;
                if (filteredApps != null) {
                    filteredApps.clear();
                    ArrayList allApps = searchFragment.allApps;
                    if (allApps != null) {
                        allApps.clear();
                        ArrayList apps = AppsFragment.apps;
                        if (apps != null) {
                            searchFragment.allApps.addAll(apps);
                            // Drop hidden apps from the full list before the adapter is rebuilt
                            ArrayList hiddenApps = new ArrayList();
                            hiddenApps.addAll(AppUtils.getHiddenAppsList(context));
                            // Package names are compared case-insensitively. Each hidden name
                            // takes a full pass over allApps, removing matches through the
                            // iterator.
                            for (int i = 0; i < hiddenApps.size(); i++) {
                                Iterator it = searchFragment.allApps.iterator();
                                while (it.hasNext()) {
                                    if (((AppInfo) it.next()).packageName.equalsIgnoreCase((String) hiddenApps.get(i))) {
                                        it.remove();
                                    }
                                }
                            }
                            // The old adapter is removed first. The new one is given filteredApps,
                            // which was cleared above, not allApps.
                            searchFragment.resultsList.setAdapter(null);
                            searchFragment.appAdapter = new AppListAdapter3(searchFragment, context, searchFragment.filteredApps, AppUtils.isTextOnlyMode(context));
                            searchFragment.resultsList.setAdapter(searchFragment.appAdapter);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
