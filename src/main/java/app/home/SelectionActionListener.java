/*
 * Handles the close and save buttons of the category app picker. Kind 0 only dismisses the dialog.
 * Any other kind turns each selected key into a saved entry string and stores them all as one JSON
 * array under the category key in default SharedPreferences. It then asks the fragment to
 * repopulate its apps, shows a "saved" toast and closes the dialog.
 */
package app.home;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

import app.ui.listeners.AppInfo;
import zennotec.launcher.orbitui.R;
import base.BaseActivity;

public final class SelectionActionListener implements View.OnClickListener {
    public final int kind;

    public final CategoryFragment host;

    public SelectionActionListener(CategoryFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.host.dialog.dismiss();
                return;
            default:
                CategoryFragment cat = this.host;

                BaseActivity context = cat.host;
                SharedPreferences prefs = null;
                SharedPreferences.Editor edit = null;

                if (context != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    edit = prefs.edit();
                }

                ArrayList nameList = new ArrayList<>();

                // Stored as packKey//package//class//label//user
                for (String key : (HashSet<String>) cat.selectedPackages) {
                    // Keys with no matching app are dropped and are not saved.
                    AppInfo app = CategoryFragment.findAppInfo(key);
                    if (app != null) {
                        String item = cat.packKey + "//" + app.packageName + "//" + app.className + "//" + app.label + "//" + app.user;
                        nameList.add(item);
                    }
                }

                String keyy = cat.categoryKey;
                // HashSet order is unspecified, so the saved entries come out in no fixed order.
                JSONArray jsonArray = new JSONArray(nameList);

                if (prefs != null) {
                    // The whole stored array for the key is replaced, so afterwards it holds only
                    // entries built with this fragment's packKey.
                    edit.remove(keyy);
                    edit.putString(keyy, jsonArray.toString());
                    edit.apply();
                }
                // Runs even when no preferences were available and nothing was written.
                cat.populateApps();
                Toast.makeText(cat.host, cat.host.getString(R.string.savedchanges), Toast.LENGTH_SHORT).show();
                cat.dialog.dismiss();
                return;
        }
    }

}
