/*
 * Dialog dismiss callback that hands the stored folder position and item list back to the owning
 * fragment's updateFolder, so the folder is refreshed whenever the dialog closes, however it was
 * closed.
 */
package app.home;

import home.HomeFragment;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class DismissRefresher implements DialogInterface.OnDismissListener {
    public final HomeFragment owner;
    public final int position;
    public final ArrayList items;

    public DismissRefresher(HomeFragment owner, int position, ArrayList items) {
        this.owner = owner;
        this.position = position;
        this.items = items;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.updateFolder(this.position, this.items);
    }
}
