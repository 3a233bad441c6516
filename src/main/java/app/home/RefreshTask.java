/*
 * A TimerTask that, when it fires on the timer thread, moves to the UI thread of the
 * SearchFragment held by its SearchTextWatcher and runs TaskRunnable mode 1 there. If the fragment
 * is no longer attached to an activity, the run is skipped.
 */
package app.home;

import java.util.TimerTask;

import listeners.SearchTextWatcher;

public final class RefreshTask extends TimerTask {
    public final SearchTextWatcher holder;

    public RefreshTask(SearchTextWatcher searchTextWatcher) {
        this.holder = searchTextWatcher;
    }

    @Override
    public final void run() {
        // The cast requires the watcher's owner to be a SearchFragment.
        SearchFragment searchFragment = (SearchFragment) this.holder.owner;
        if (searchFragment.getActivity() != null) {
            searchFragment.getActivity().runOnUiThread(new TaskRunnable(this, 1));
        }
    }
}
