/*
 * Handles a dialog button click in one of two modes, chosen by actionType. Mode 0 is the confirm
 * button of the assistant chooser built by ActionRunner case 1: it maps the checked radio id back
 * to an index in the ResolveInfo list, saves that package as assistant_pkg and shows its label.
 * Any other mode launches an app through AppLauncher and then closes the adapter's dialog. The
 * fields are untyped and reinterpreted per mode, so callers must pass objects in the order the
 * chosen mode casts them.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.home.AppViewHolder;
import app.orbit.ui.MultiTypeAdapter;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

import com.google.android.material.imageview.ShapeableImageView;

import base.BaseActivity;

import java.util.List;
import app.util.AppLauncher;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * In mode 0 this is the RadioGroup of candidates; otherwise it is the MultiTypeAdapter that
     * supplies the context and the dialog.
     */
    public final Object source;
    /**
     * In mode 0 this is the ResolveInfo list; otherwise it is the first String passed to
     * AppLauncher.
     */
    public final Object resolveList;
    public final Object activity;
    public final Object packageManager;
    public final Object dialog;
    public final int actionType;

    public DialogClickListener(Object source, Object resolveList, Object activity, Object packageManager,
            Object dialog, int actionType) {
        this.actionType = actionType;
        this.source = source;
        this.resolveList = resolveList;
        this.activity = activity;
        this.packageManager = packageManager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                int checked = ((RadioGroup) this.source).getCheckedRadioButtonId();
                // -1 means nothing is checked, and the dialog is still dismissed without saving. A
                // checked id is used directly as the list index, which works because ActionRunner
                // gives each button its index as its id.
                if (checked != -1) {
                    ResolveInfo selectedAssistant = (ResolveInfo) ((List) resolveList).get(checked);
                    String packageName = selectedAssistant.activityInfo.packageName;
                    SharedPreferences.Editor editor = MainActivity.getPrefs(
                                    (SettingsPage) this.activity)
                            .edit();
                    editor.putString("assistant_pkg", packageName).apply();
                    Toast.makeText(
                                    (Context) this.activity,
                                    "Selected: " + selectedAssistant.loadLabel((PackageManager) packageManager),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                ((Dialog) this.dialog).dismiss();
                return;
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.source;
                // In this mode the adapter's adPositions field holds the activity, and its
                // inflater field holds the dialog dismissed after the launch.
                BaseActivity context = (BaseActivity) adapter.adPositions;
                AppViewHolder holder = (AppViewHolder) this.dialog;
                ShapeableImageView imageView = holder.iconView;
                // resolveList and activity carry the two Strings and packageManager carries the
                // UserHandle; the holder's icon view is passed along with them.
                AppLauncher.launch(
                        context,
                        (String) resolveList,
                        (String) this.activity,
                        (UserHandle) packageManager,
                        imageView);
                ((Dialog) adapter.inflater).dismiss();
        }
    }
}
