/*
 * Lets the user pick several apps from the shared app list, skipping the two internal shortcut
 * entries, and shows them through AppListAdapter2 in mode 1. It reads the saved "home_apps_list"
 * JSON array from the default preferences and keeps only the entries that start with "TAG_APP".
 * For each of these it adds a "part1|part2" key to both selectedApps and initialApps, so the two
 * sets start out equal. The close and save buttons use MultiAppPickerClickListener modes 0 and 1.
 * If the shared app list is still null, it shows a toast and finishes.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import listeners.SearchTextWatcher;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import app.home.AppsFragment;
import app.home.AppListAdapter2;
import app.home.MultiAppPickerClickListener;

public class MultiAppPickerActivity extends BaseActivity {

    public MultiAppPickerActivity self;
    public IndexFastScrollRecyclerView appList;
    public AppListAdapter2 adapter;

    public TextView saveButton;

    public ArrayList apps;
    /**
     * Keys take the form "second|third" from the "//"-separated saved entries.
     */
    public final HashSet selectedApps = new HashSet<String>();
    /**
     * Keeps the selection as it was loaded, next to selectedApps.
     */
    public final HashSet initialApps = new HashSet<String>();

    public static final int DEFAULT_MODE = 0x00;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        self = this;

        appList = findViewById(R.id.app_list);
        EditText search = findViewById(R.id.text_input);
        TextView title = findViewById(R.id.title);
        saveButton = findViewById(R.id.confirm);
        ImageView closeButton = findViewById(R.id.close);

        title.setTypeface(AppUtils.getSelectedTypeface(self));
        saveButton.setTypeface(AppUtils.getSelectedTypeface(self));

        closeButton.setOnClickListener(new MultiAppPickerClickListener(this, 0));

        if (AppsFragment.apps != null) {
            apps = new ArrayList<AppInfo>();

            for (AppInfo info : (ArrayList<AppInfo>) AppsFragment.apps) {
                // Leaves out the settings and DIY shortcut entries regardless of letter case.
                if (!info.packageName.equalsIgnoreCase("orbit_settings_shortcut") && !info.packageName.equalsIgnoreCase("orbit_diy_shortcut")) {
                    apps.add(info);
                }
            }

            ArrayList existing = new ArrayList<String>();
            SharedPreferences prefs = (self == null) ? null : PreferenceManager.getDefaultSharedPreferences(self);
            SharedPreferences.Editor editor = (prefs == null) ? null : prefs.edit();

            if (prefs != null) {
                existing = new ArrayList<String>();
                // A missing key returns the "NOPREFSAVED" marker, which leaves the existing list
                // empty.
                String pref = prefs.getString("home_apps_list", "NOPREFSAVED");
                if (pref.matches("NOPREFSAVED")) {
                    existing = new ArrayList<String>();
                } else {
                    JSONArray array;
                    try {
                        array = new JSONArray(pref);
                        for (int i = 0; i < array.length(); i++) {
                            existing.add(array.getString(i));
                        }
                    } catch (JSONException e) {
                        existing = new ArrayList<String>();
                    }
                }
            } else {
                existing = new ArrayList<String>();
            }

            for (Object pref : existing) {
                String entry = (String) pref;
                // Entries of other kinds in the saved list are ignored here.
                if (entry.startsWith("TAG_APP")) {
                    // "TAG_APP//com.example.app//com.example.app.Main" splits into three parts and
                    // gives the key "com.example.app|com.example.app.Main". Entries with fewer
                    // than three parts are skipped.
                    String[] parts = entry.split("//");
                    if (parts.length >= 3) {
                        selectedApps.add(parts[1] + "|" + parts[2]);
                        initialApps.add(parts[1] + "|" + parts[2]);
                    }
                }
            }

            appList.setLayoutManager(new LinearLayoutManager(this));
            // Mode 1 passes this multi-select picker to the adapter in place of DEFAULT_MODE.
            adapter = new AppListAdapter2(this, self, apps, 1);
            appList.setAdapter(adapter);

            appList.setIndexTextSize(12);
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        } else {
            Toast.makeText(self, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }

        search.addTextChangedListener(new SearchTextWatcher(this, 7));
        // The save listener is attached on both paths, even when the activity is already
        // finishing.
        saveButton.setOnClickListener(new MultiAppPickerClickListener(this, 1));
    }
}
