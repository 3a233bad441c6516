package app.tasks;

import home.HomeFragment;

/**
 * Opens a home screen folder after a tap: the folder's name, its slot and its items string.
 */
public final class ShortcutLaunchTask implements Runnable {
    public final HomeFragment fragment;
    public final int position;
    public final String folderName;
    public final String folderItems;

    public ShortcutLaunchTask(HomeFragment fragment, int position, String folderName, String folderItems) {
        this.fragment = fragment;
        this.position = position;
        this.folderName = folderName;
        this.folderItems = folderItems;
    }

    @Override
    public final void run() {
        fragment.showFolderDialog(folderName, position, folderItems);
    }
}
