/*
 * Collects every activity that answers the create-shortcut intent, shows them in a searchable
 * list, and saves the shortcut that comes back into the first empty home-screen slot. onCreate
 * asks the package manager for matching activities and turns each match into a ShortcutInfo2. It
 * sorts them and hands the same list to MultiTypeAdapter2 inside a fast-scroll list, with a search
 * field attached. onActivityResult handles request code 1001: it packs the shortcut intent, name
 * and icon into one delimited string and writes it into the persisted home_apps_list. It then
 * broadcasts a reload of the home icons and closes the picker.
 */
package zennotec.launcher.orbitui.ui.activities;

import sorting.MultiComparator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RefreshBroadcasts;

import base.BaseActivity;

import listeners.DismissClickListener;
import listeners.SearchTextWatcher;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import storage.AssistantHolder;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.listeners.AppUtils;

import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.ShortcutInfo2;

public class ShortcutPickerActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Self reference set in onCreate and used as the Context for views, the adapter and storage.
     */
    public ShortcutPickerActivity activity;
    public IndexFastScrollRecyclerView recyclerView;
    /**
     * Raw list of ShortcutInfo2 items; the adapter receives this same list object, so it is the
     * data source the list shows.
     */
    public ArrayList shortcutItems;
    public MultiTypeAdapter2 adapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492900);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        activity = this;
        recyclerView = findViewById(2131297289);
        EditText view = findViewById(2131297080);
        TextView view2 = findViewById(2131297081);
        view2.setTypeface(AppUtils.getSelectedTypeface(activity));

        ImageView iconBack = findViewById(2131297078);
        iconBack.setOnClickListener(new DismissClickListener(this, 7));

        // Load shortcut items
        shortcutItems = new ArrayList();
        PackageManager pm = getPackageManager();
        List shortcuts = pm.queryIntentActivities(
                new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
        // The query returns a raw List here, so each element is cast back to ResolveInfo before
        // its label, icon and component names are copied.
        for (Object shortcut : shortcuts) {
            ResolveInfo resolveInfo = (ResolveInfo) shortcut;
            ShortcutInfo2 item = new ShortcutInfo2();
            item.label = resolveInfo.loadLabel(pm).toString();
            item.icon = resolveInfo.loadIcon(pm);
            item.packageName = resolveInfo.activityInfo.packageName;
            item.activityName = resolveInfo.activityInfo.name;
            shortcutItems.add(item);
        }
        // Sorting happens before the adapter is built, so the list appears in comparator order
        // from the first frame.
        Collections.sort(shortcutItems, new MultiComparator(6));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new MultiTypeAdapter2(activity, activity, shortcutItems, 2);
        recyclerView.setAdapter(adapter);
        recyclerView.setIndexTextSize(12);
        // A fully transparent index bar with white letters leaves only the letters visible over
        // the list.
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarTextColor("#FFFFFF");
        recyclerView.setIndexBarStrokeVisibility(false);
        view.addTextChangedListener(new SearchTextWatcher(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, a cancelled result or a missing data intent is ignored, and the
        // picker stays open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String shortcutName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            Bitmap bitmapIcon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            Intent.ShortcutIconResource resourceIcon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);

            // Both the intent and the name are required; if either is missing nothing is stored.
            if (shortcutIntent != null && shortcutName != null) {
                String intentUri = shortcutIntent.toUri(0);
                String iconData;
                // A bitmap icon wins over a resource icon when both are present; with neither, the
                // slot records NONE.
                if (bitmapIcon != null) {
                    // Has bitmap icon - save to file
                    String filename = "shortcut_" + System.currentTimeMillis() + ".png";
                    // The PNG goes to app-private storage and only its file name enters the slot
                    // string, so the file must later be read from this app's own files directory.
                    try {
                        FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
                        bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        filename = null;
                    }
                    iconData = "BITMAP|~|" + filename;
                } else if (resourceIcon != null) {
                    iconData = "RESOURCE|~|" + resourceIcon.packageName + "|~|" + resourceIcon.resourceName;
                } else {
                    iconData = "NONE";
                }

                // Find first empty slot
                AssistantHolder holder = new AssistantHolder(activity, 18);
                ArrayList appsList = holder.getList("home_apps_list");
                // Example: name "Inbox" with a resource icon gives "SHORTCUT//Inbox//<intent
                // uri>|~|RESOURCE|~|<pkg>|~|<res name>", so "//" and "|~|" act as field
                // separators.
                String slotData = "SHORTCUT//" + shortcutName + "//" + intentUri + "|~|" + iconData;

                // Only the first slot whose text equals tag_empty@tag_empty (ignoring case) is
                // replaced; the list is saved and the home screen is refreshed before the picker
                // finishes.
                for (int i = 0; i < appsList.size(); i++) {
                    if ("tag_empty@tag_empty".equalsIgnoreCase((String) appsList.get(i))) {
                        appsList.set(i, slotData);
                        holder.putList("home_apps_list", appsList);
                        RefreshBroadcasts.reloadHomeIcons(activity);
                        Toast.makeText(activity, shortcutName + " " + getString(2131820602),
                                0).show();
                        finish();
                        return;
                    }
                }
                // Reached only when no slot is empty; the shortcut is dropped and the picker stays
                // open.
                Toast.makeText(activity, "No space on home screen", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
