package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Timer;

import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.dialer.ContactsFragment;
import app.home.AppPickerAdapter;
import app.home.RefreshTask;
import app.home.SearchFragment;
import app.orbit.ui.ShortcutInfo2;
import app.ui.listeners.AppInfo;

/**
 * Search box watcher, picked by mode: 2 shortcut picker, 3 dialer contacts, 4 app picker, 5 the
 * folder's app list, 6 icon picker, 7 multi-app picker, 8 home search. The pickers show the
 * entries whose label contains the typed text, ignoring case; an empty text shows all of them.
 * The home search runs its search (RefreshTask) once typing has paused for SEARCH_DELAY_MS.
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * Pause in typing, in milliseconds, before the home search runs; each further change restarts
     * the wait.
     */
    public static final long SEARCH_DELAY_MS = 300L;

    public final Object owner;
    public final int mode;

    public SearchTextWatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * The apps of the list whose label contains the query, ignoring case, in list order.
     */
    private static ArrayList filterApps(ArrayList apps, String query) {
        // The query is lowered once. An empty query is contained in every label, so the whole list
        // comes back in order.
        String lower = query.toLowerCase();
        ArrayList result = new ArrayList();
        for (Object item : apps) {
            if (((AppInfo) item).label.toLowerCase().contains(lower)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The whole text is read after each change, so every filter starts from the full list, not
        // from the last result.
        String query = editable.toString();
        switch (mode) {
            case 2: {
                ShortcutPickerActivity activity = (ShortcutPickerActivity) owner;
                String lower = query.toLowerCase();
                ArrayList shown = new ArrayList();
                for (Object item : activity.shortcutItems) {
                    if (((ShortcutInfo2) item).label.toLowerCase().contains(lower)) {
                        shown.add(item);
                    }
                }
                // The adapter gets a new list and shortcutItems is left unchanged, so deleting
                // characters widens the result again.
                activity.adapter.items = shown;
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                ContactsFragment fragment = (ContactsFragment) owner;
                // The adapter exists once the contacts have loaded.
                if (fragment.adapter != null) {
                    fragment.adapter.getFilter().filter(query);
                }
                return;
            }
            case 4: {
                AppPickerActivity activity = (AppPickerActivity) owner;
                activity.adapter.items = filterApps(activity.apps, query);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                AppPickerAdapter adapter = (AppPickerAdapter) owner;
                // Only shownApps is replaced; allApps stays the source for the next query.
                adapter.shownApps = filterApps(adapter.allApps, query);
                adapter.notifyDataSetChanged();
                return;
            }
            case 6:
                ((IconPickerActivity) owner).filter(query);
                return;
            case 7: {
                MultiAppPickerActivity activity = (MultiAppPickerActivity) owner;
                activity.adapter.items = filterApps(activity.apps, query);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            // Mode 8 and any mode not listed above land here, so owner must then be a
            // SearchFragment.
            default: {
                SearchFragment fragment = (SearchFragment) owner;
                // Each change cancels the search still waiting from the change before.
                if (fragment.timer != null) {
                    fragment.timer.cancel();
                }
                // A cancelled java.util.Timer can't schedule again, so a fresh one is made each
                // time.
                fragment.timer = new Timer();
                // Keys typed 100 ms apart give one search, 300 ms after the last key.
                fragment.timer.schedule(new RefreshTask(this), SEARCH_DELAY_MS);
                return;
            }
        }
    }
}
