/*
 * Handles taps in two unrelated lists, chosen by which constructor built the listener and kept in
 * mode. Mode 0 is a category row in the picker: it gathers the category's package names from
 * storage or a bundled asset, keeps those that match installed apps, appends the new ones to the
 * folder's list and reopens the folder dialog. Mode 1 toggles one app in a folder's multi-select
 * list. Both write entries as APP_PACK//package//class//label//user and stop adding once a folder
 * holds 20 entries.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import home.HomeFragment;
import app.orbit.ui.MultiTypeAdapter;
import app.ui.listeners.AppInfo;
import storage.AssistantHolder;

public final class AppListClickListener implements View.OnClickListener {
    /**
     * Set to 0 or 1 by the constructor; onClick treats any value other than 0 as mode 1.
     */
    public final int mode;
    public final RecyclerView.Adapter owner;
    /**
     * The String and Object fields hold different things per mode: in mode 0 dialog is the picker
     * dialog, tag the confirm dialog and list the folder's entry list; in mode 1 folderName is the
     * package, dialog the class name, tag the user string and list the AppInfo.
     */
    public final String folderName;
    public final Object dialog;
    public final Object tag;
    public final Object list;
    public final int position;

    /**
     * Mode 0 constructor, made by AppPickerAdapter for each category row; pickDialog is dismissed
     * only when at least one app was added.
     */
    public AppListClickListener(AppPickerAdapter adapter, Dialog dialog, int position, ArrayList homeApps, Dialog pickDialog, String folderName) {
        this.mode = 0;
        this.owner = adapter;
        this.dialog = dialog;
        this.position = position;
        this.list = homeApps;
        this.tag = pickDialog;
        this.folderName = folderName;
    }

    /**
     * Mode 1 constructor: str, str2 and str3 are the package, class and user that findItemIndex
     * matches on, and i is the row to redraw.
     */
    public AppListClickListener(MultiTypeAdapter adapter, String str, String str2, String str3, AppInfo appInfo, int i) {
        this.mode = 1;
        this.owner = adapter;
        this.folderName = str;
        this.dialog = str2;
        this.tag = str3;
        this.list = appInfo;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AppPickerAdapter adapter = (AppPickerAdapter) this.owner;
                ((Dialog) this.dialog).dismiss();
                HomeFragment host = adapter.activity;
                AssistantHolder holder = new AssistantHolder(host.activity, 18);
                String folderName = this.folderName;
                // A list saved under the category name is used first; the asset is read only when
                // this comes back empty.
                ArrayList folderApps = holder.loadList(folderName);
                // No saved list: fall back to the bundled asset file for this category
                if (folderApps.isEmpty()) {
                    // The asset name is the lower-cased category plus .txt. A missing file throws
                    // IOException, contents stays empty, and with no saved list the user sees the
                    // "No apps in" message.
                    String filename = folderName.toLowerCase() + ".txt";
                    String contents = "";
                    try {
                        InputStream is = host.activity.getAssets().open(filename);
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        contents = new String(buffer);
                    } catch (IOException e) {}
                    // The file is read as comma-separated entries, so a,b,c gives three.
                    if (!contents.isEmpty()) Collections.addAll(folderApps, contents.split(","));
                }
                if (!folderApps.isEmpty()) {
                    ArrayList validApps = new ArrayList();
                    Iterator it = folderApps.iterator();
                    while (it.hasNext()) {
                        String pkg = (String) it.next();
                        // Entries already in the five-part form are cut down to their second
                        // segment, the package.
                        if (pkg.contains("//")) pkg = pkg.split("//")[1];
                        Iterator allApps = AppsFragment.apps.iterator();
                        while (allApps.hasNext()) {
                            AppInfo app = (AppInfo) allApps.next();
                            // Matching is on package only, ignoring case, so a package with
                            // several launchable classes or users adds one entry for each.
                            if (app.packageName.equalsIgnoreCase(pkg)) {
                                validApps.add("APP_PACK//" + app.packageName + "//" + app.className + "//" + app.label + "//" + app.user);
                            }
                        }
                    }
                    ArrayList homeApps = (ArrayList) this.list;
                    boolean added = false;
                    Iterator it2 = validApps.iterator();
                    // Add apps not yet in the list, up to 20 entries
                    while (it2.hasNext()) {
                        String packName = (String) it2.next();
                        String pkg = packName.split("//")[1];
                        String cls = "";
                        if (packName.split("//").length > 2) cls = packName.split("//")[2];
                        boolean exists = false;
                        Iterator homeItems = homeApps.iterator();
                        while (homeItems.hasNext()) {
                            String homeStr = (String) homeItems.next();
                            // Home entries come in two shapes: the five-part APP_PACK form, or one
                            // whose first segment is the package and whose third, if present, is
                            // the class.
                            String[] parts = homeStr.split("//");
                            String hPkg = "";
                            String hCls = "";
                            if (parts.length > 0) {
                                if (parts[0].equals("APP_PACK") && parts.length > 4) {
                                    hPkg = parts[1];
                                    hCls = parts[2];
                                } else if (parts.length >= 2) {
                                    hPkg = parts[0];
                                    if (parts.length > 2) hCls = parts[2];
                                }
                            }
                            if (hPkg.equalsIgnoreCase(pkg)) {
                                // An empty class on either side counts as a match on package
                                // alone. Because each added entry joins homeApps, a package
                                // repeated in the source is added once.
                                if (hCls.isEmpty() || cls.isEmpty() || hCls.equals(cls)) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (!exists) {
                            // The size check runs only for a new entry and ends the whole loop;
                            // with 19 entries and three new apps, one is added.
                            if (homeApps.size() >= 20) break;
                            homeApps.add(packName);
                            added = true;
                        }
                    }
                    if (added) {
                        int targetPos = this.position;
                        // targetPos indexes both the folder being updated and the entry read back
                        // from home_apps_list below.
                        host.updateFolder(targetPos, homeApps);
                        ((Dialog) this.tag).dismiss();
                        String item = (String) holder.loadList("home_apps_list").get(targetPos);
                        // Splitting with limit 3 keeps the rest intact: a//b//c//d gives a, b and
                        // c//d, so showFolderDialog gets b and c//d. With two segments the third
                        // argument is empty, and with one no dialog opens.
                        String[] split = item.split("//", 3);
                        if (split.length >= 2) {
                            host.showFolderDialog(split[1], targetPos, split.length > 2 ? split[2] : "");
                        }
                        Toast.makeText(host.activity, folderName + " apps added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(host.activity, "No new apps to add from " + folderName, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(host.activity, "No apps in " + folderName, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.owner;
                // adapter.host is the folder's selection list, which this mode edits in place.
                ArrayList homeApps = (ArrayList) adapter.host;
                // Toggle the app: remove it if present, otherwise add it while under the limit
                int index = MultiTypeAdapter.findItemIndex(homeApps, this.folderName, (String) this.dialog, (String) this.tag);
                if (index != -1) {
                    homeApps.remove(index);
                } else {
                    // Only additions are capped; a present entry is removed even when the list
                    // holds 20.
                    if (homeApps.size() >= 20) {
                        Toast.makeText((FragmentActivity) adapter.inflater, "Folder limit reached (20 apps)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    homeApps.add("APP_PACK//" + this.folderName + "//" + this.dialog + "//" + ((AppInfo) this.list).label + "//" + this.tag);
                }
                // Only the tapped row is redrawn.
                adapter.notifyItemChanged(this.position);
                break;
            }
        }
    }
}
