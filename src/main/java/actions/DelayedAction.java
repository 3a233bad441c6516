package actions;

import androidx.fragment.app.Fragment;

import app.home.HomeMenuFragment;

/**
 * Posted by HomeMenuFragment.openFragmentDelayed (action 26): shows the chosen page in the menu's
 * content panel, replacing the page shown before. The action code and the boolean are not used.
 */
public final class DelayedAction implements Runnable {
    public final HomeMenuFragment owner;
    public final Fragment fragment;
    public final String tag;

    public DelayedAction(HomeMenuFragment owner, Fragment fragment, String tag, int action, boolean unused) {
        this.owner = owner;
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void run() {
        HomeMenuFragment menu = this.owner;
        // The menu may have closed during the delay; its child fragment manager is gone then.
        if (!menu.isAdded()) {
            return;
        }
        // Every child of the panel is dropped before the replace, including views that no fragment
        // owns.
        menu.contentPanel.removeAllViews();
        menu.childFragment = menu.getChildFragmentManager().beginTransaction();
        menu.childFragment.replace(menu.contentPanel.getId(), fragment, tag);
        // Unlike commit(), this does not throw after the state has been saved; the change may then
        // be lost when the state is restored.
        menu.childFragment.commitAllowingStateLoss();
    }
}
