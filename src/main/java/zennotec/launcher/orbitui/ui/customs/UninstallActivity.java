/*
 * Asks the system to uninstall the package named in the "package_name" extra. When the uninstaller
 * reports RESULT_OK, it clears missing packages from the launcher's stored lists: it blanks
 * home_apps_list entries of apps no longer installed, sends a reload_page local broadcast, prunes
 * AppsFragment.apps and notifies its adapter, and drops the matching RECENT_APPS entry. Any result
 * for request 101 finishes the activity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.util.RefreshBroadcasts;

import base.BaseActivity;

import storage.AssistantHolder;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import app.home.AppsFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UninstallActivity extends BaseActivity
{
    /**
     * Kept for onActivityResult, which matches recent-app entries against it.
     */
    public String packageName = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101)
        {
            if (resultCode == RESULT_OK)
            {
                AssistantHolder assistantHolder = new AssistantHolder(UninstallActivity.this, 18);

                ArrayList<String> appList = assistantHolder.getList("home_apps_list");

                // Every TAG_APP entry is checked against the installed packages, not only the one
                // just removed.
                for (int i = 0; i < appList.size(); i++)
                {
                    String item = appList.get(i);
                    // Entries have the form type//name, so "TAG_APP//com.example.app" splits into
                    // a type and a package. The placeholder written below contains no "//", so it
                    // splits into one part and later passes skip it.
                    String[] values = item.split("//");

                    if (values.length > 1)
                    {
                        String itemType = values[0];
                        String itemName = values[1];

                        if (itemType.equalsIgnoreCase("TAG_APP"))
                        {
                            if (!AppUtils.isPackageInstalled(UninstallActivity.this, itemName))
                                appList.set(i, "tag_empty@tag_empty");
                        }
                    }

                    // The list is saved and a home reload is sent once per entry inside the loop;
                    // an empty list skips both.
                    assistantHolder.putList("home_apps_list", appList);
                    RefreshBroadcasts.reloadHomeIcons(UninstallActivity.this);
                }

                Log.d("sender", "Broadcasting message");
                Intent intent1 = new Intent("reload_page");
                LocalBroadcastManager.getInstance(UninstallActivity.this).sendBroadcast(intent1);

                if (AppsFragment.apps != null && AppsFragment.apps.size() > 0)
                {
                    // An explicit iterator lets entries be removed during the walk without a
                    // ConcurrentModificationException.
                    Iterator<AppInfo> iterator = AppsFragment.apps.iterator();

                    while (iterator.hasNext())
                    {
                        AppInfo data1 = iterator.next();
                        if (!AppUtils.isPackageInstalled(UninstallActivity.this, data1.packageName))
                            iterator.remove();
                    }

                    if (AppsFragment.apps != null && AppsFragment.appAdapter != null)
                        AppsFragment.appAdapter.notifyDataSetChanged();
                }

                ArrayList<String> recentApps = assistantHolder.getList("RECENT_APPS");

                for (int i = 0; i < recentApps.size(); i++)
                {
                    String app = recentApps.get(i);

                    // contains is a substring match, so an entry that holds the package name
                    // anywhere in its text matches.
                    if (app.contains(packageName))
                    {
                        // Only the first match is removed; the break also stops the loop before
                        // the indices shifted by the removal come into play.
                        recentApps.remove(app);
                        assistantHolder.putList("RECENT_APPS", recentApps);
                        break;
                    }
                }

                finish();
            }
            else finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        Bundle b = getIntent().getExtras();

        // Without extras, no uninstall is started.
        if (b != null)
        {
            packageName = b.getString("package_name");
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + packageName));
            // Asks the uninstaller to return a result code, which onActivityResult checks against
            // RESULT_OK.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, 101);
        }
    }
}
