/*
 * Handles a tap in a list of app labels. The tapped label is looked up in a map of component
 * strings, and that app's launcher activity is started. On success the media widget is marked for
 * reconnection and the picker dialog closes; on failure a toast appears and the dialog stays open.
 */
package s1;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final MediaWidgetActivity activity;

    public final ArrayList labels;

    public final HashMap componentsByLabel;

    public final MediaWidgetActivity launchContext;

    public final AlertDialog dialog;

    public AppItemClickListener(MediaWidgetActivity activity, ArrayList arrayList, HashMap hashMap, MediaWidgetActivity mediaWidgetActivity, AlertDialog alertDialog) {
        this.activity = activity;
        this.labels = arrayList;
        this.componentsByLabel = hashMap;
        this.launchContext = mediaWidgetActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        MediaWidgetActivity mediaWidgetActivity = this.launchContext;
        AlertDialog alertDialog = this.dialog;
        int i2 = MediaWidgetActivity.DEFAULT_STATE;
        MediaWidgetActivity activity = this.activity;
        activity.getClass();
        // The tapped position indexes the labels list, so that list must be in the same order as
        // the adapter's rows.
        String label = (String) this.labels.get(i);
        String component = (String) this.componentsByLabel.get(label);
        // A label with no map entry makes the tap do nothing.
        if (component != null) {
            // stored as "package//class"
            String[] parts = component.split("//");
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // The component string must contain "//", so that both a package part and a class part
            // exist.
            intent.setComponent(new ComponentName(parts[0], parts[1]));
            intent.setFlags(268435456);
            try {
                // pendingReconnect is set and the dialog dismissed only after startActivity
                // returns without throwing.
                mediaWidgetActivity.startActivity(intent);
                activity.pendingReconnect = true;
                alertDialog.dismiss();
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(mediaWidgetActivity, mediaWidgetActivity.getString(2131821373), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
