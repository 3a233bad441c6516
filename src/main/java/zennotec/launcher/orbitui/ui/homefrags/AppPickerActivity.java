/*
 * Lists the installed apps so the user can pick one. The list is a copy of the shared
 * AppsFragment.apps list with the two internal shortcut entries removed, shown in an index
 * fast-scroll list through AppListAdapter2 in DEFAULT_MODE. If the shared list has not been built
 * yet, it shows a toast and finishes. The close button and the search box are handled by
 * DismissClickListener and SearchTextWatcher, each created with its own mode number.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import listeners.DismissClickListener;
import listeners.SearchTextWatcher;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import app.home.AppsFragment;
import app.home.AppListAdapter2;

public class AppPickerActivity extends BaseActivity {

    public AppPickerActivity self;
    public IndexFastScrollRecyclerView appList;
    public AppListAdapter2 adapter;

    public ArrayList apps;

    /**
     * Mode passed to AppListAdapter2 for single-app picking.
     */
    public static final int DEFAULT_MODE = 0x00;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        self = this;

        appList = findViewById(R.id.app_list);
        EditText search = findViewById(R.id.text_input);
        TextView title = findViewById(R.id.title);
        ImageView closeButton = findViewById(R.id.close);

        title.setTypeface(AppUtils.getSelectedTypeface(self));

        closeButton.setOnClickListener(new DismissClickListener(this, 12));

        // AppsFragment.apps stays null until it has been loaded, so this picker cannot be filled
        // before then.
        if (AppsFragment.apps != null) {
            apps = new ArrayList<AppInfo>();

            // Building a new list leaves the shared AppsFragment list unchanged while removing
            // entries from the picker.
            for (AppInfo info : (ArrayList<AppInfo>) AppsFragment.apps) {
                // Skips the settings and DIY shortcut entries regardless of letter case, because
                // they are not real apps.
                if (!info.packageName.equalsIgnoreCase("orbit_settings_shortcut") && !info.packageName.equalsIgnoreCase("orbit_diy_shortcut")) {
                    apps.add(info);
                }
            }

            appList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AppListAdapter2(this, self, apps, DEFAULT_MODE);
            appList.setAdapter(adapter);

            // The index bar has a transparent background, white 12-size letters and no outline, so
            // only the letters show over the list.
            appList.setIndexTextSize(12);
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        } else {
            Toast.makeText(self, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }

        search.addTextChangedListener(new SearchTextWatcher(this, 4));
    }
}
