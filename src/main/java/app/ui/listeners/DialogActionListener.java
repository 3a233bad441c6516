/*
 * A multi-purpose click listener: its action code picks a handler, and primary and secondary hold
 * whatever objects that handler casts them to. The handlers cover upgrade and rate dialogs, app
 * and shortcut launches, icon shape saving, permission screens, wallpaper selection, category
 * removal and weather refresh. Several handlers only act right away, by shrinking the view, and
 * post the rest as an ActionRunner or DeferredActionRunnable carrying this listener and a
 * follow-up code. Paid features are checked with AppUtils.isFeatureEnabled, and the purchase
 * dialog is shown when the check fails.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import app.util.RefreshBroadcasts;

import app.home.AppsFragment;
import app.home.CategoryFragment;
import app.home.DialogOpenListener;
import app.home.QuickControlsFragment;
import app.icons.AppEntry;
import app.icons.PopupHelper;
import app.icons.WallpaperItem;
import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.UnreadBadgeClickListener;
import app.orbit.ui.WallpaperViewHolder2;
import app.ui.misc.AppDialog;
import app.ui.misc.ClickHandler;
import app.weather.DashboardFragment;
import base.BaseActivity;
import storage.AssistantHolder;

import java.util.ArrayList;
import java.util.Random;

public final class DialogActionListener implements View.OnClickListener {

    public final int action;
    public final Object primary;
    public final Object secondary;

    public DialogActionListener(Object primary, int action, Object secondary) {
        this.action = action;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The same fields as the first constructor, taken in a different order. The boolean is not
     * stored.
     */
    public DialogActionListener(Object secondary, Object primary, int action, boolean x) {
        this.action = action;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Dialog dialog = (Dialog) primary;
                Context context = (Context) secondary;
                dialog.dismiss();
                // The dialog is dismissed before the billing page starts.
                context.startActivity(new Intent(context, NewBillingPage.class));
                break;
            case 1:
                Activity activity = (Activity) secondary;
                // The "is_rate_me_shown" flag is saved before the store opens, so it is set even
                // if the store launch fails.
                MainActivity.getPrefs(activity).edit().putBoolean("is_rate_me_shown", true).apply();
                ((Dialog) primary).dismiss();
                AppUtils.openPlayStore(activity, activity.getPackageName());
                break;
            case 2:
                HiddenAppsActivity activity2 = (HiddenAppsActivity) secondary;
                Intent intent = activity2.getPackageManager().getLaunchIntentForPackage((String) primary);
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // and then the click does nothing.
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity2.startActivity(intent);
                }
                break;
            case 3:
                IconPackActivity packActivity = (IconPackActivity) secondary;

                // Without the feature, the user only sees the purchase dialog, and no shape is
                // saved.
                if (!AppUtils.isFeatureEnabled(packActivity.activity)) {
                    AppUtils.showPurchaseDialog(packActivity);
                    return;
                }

                // The shape type and the four corner values are joined with "//" in a fixed order:
                // type, top-left, top-right, bottom-left, bottom-right. For example, A, B, C, D, E
                // give "A//B//C//D//E".
                String shapeData = packActivity.shapeType + "//" + packActivity.cornerTopLeft + "//" + packActivity.cornerTopRight + "//" + packActivity.cornerBottomLeft + "//" + packActivity.cornerBottomRight;
                Log.e("shape_new", shapeData);

                AppUtils.setAdaptiveShape(packActivity.activity, shapeData);
                packActivity.showRestartToast();
                ((Dialog) primary).dismiss();
                // After saving the shape, MainActivity is started again, alongside the restart
                // toast.
                packActivity.startActivity(new Intent(packActivity.activity, MainActivity.class));
                break;
            case 4:
                Intent intent3 = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                UnreadBadgeClickListener listener = (UnreadBadgeClickListener) secondary;

                // pendingPermissionRequest is set to true only after the listener settings screen
                // has been launched.
                listener.badge.startActivity(intent3);
                listener.badge.pendingPermissionRequest = true;
                ((Dialog) primary).dismiss();
                break;
            case 5:
                UnreadNotificationBadge activity3 = (UnreadNotificationBadge) secondary;

                if (!AppUtils.isFeatureEnabled(activity3)) {
                    // The purchase dialog is skipped while the activity is finishing, because a
                    // dialog shown on a finishing activity's window can fail.
                    if (!activity3.isFinishing()) {
                        AppUtils.showPurchaseDialog(activity3);
                    }
                } else {
                    // Shrinks the view to 98% and hands it to ActionRunner code 13 after 50 ms.
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);
                    new Handler().postDelayed(new ActionRunner(this, 13, view), 50);
                }
                break;
            case 6:
                WallpaperActivity activity4 = (WallpaperActivity) secondary;

                WallpaperActivity.animatePress((ImageView) primary);
                activity4.finish();
                break;
            case 7:
                MultiTypeAdapter adapter = (MultiTypeAdapter) secondary;
                ((WallpaperActivity) adapter.host).getClass();

                WallpaperActivity.animatePress(view);
                // The adapter position is turned into an item index with toItemIndex before the
                // items list is read.
                int itemIndex = adapter.toItemIndex(((WallpaperViewHolder2) primary).getPosition());

                WallpaperItem wallpaper = (WallpaperItem) adapter.items.get(itemIndex);
                WallpaperActivity wallpaperActs = (WallpaperActivity) adapter.host;

                // A wallpaper may be applied if the feature is enabled or its priceType is "free",
                // in any letter case.
                if (AppUtils.isFeatureEnabled(wallpaperActs.activity) || wallpaper.priceType.equalsIgnoreCase("free")) {
                    // Clearing firstLoad means ActionRunner code 14 is posted only once, and later
                    // clicks do nothing until something sets the flag again.
                    if (wallpaperActs.firstLoad) {
                        wallpaperActs.firstLoad = false;

                        // the generated code is not used
                        char[] charSet = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                        StringBuilder sb = new StringBuilder();
                        Random random = new Random();

                        for (int n = 0; n < 6; n++) {
                            sb.append(charSet[random.nextInt(charSet.length)]);
                        }

                        sb.toString().toLowerCase();

                        wallpaperActs.getClass();
                        new Handler().postDelayed(new ActionRunner(this, 14, wallpaper), 300);
                    }
                } else {
                    AppUtils.showPurchaseDialog(wallpaperActs.activity);
                }
                break;
            case 8:

                // This handler only defers: DeferredActionRunnable code 15 runs 200 ms later.
                new Handler().postDelayed(new DeferredActionRunnable(this, 15), 200);
                break;
            case 9:

                ShortcutInfo shortcutInfo = (ShortcutInfo) secondary;
                LauncherApps launcherApps = (LauncherApps) primary;
                // The shortcut is started for its own package, id and user handle. The shared
                // popup is closed afterwards, if one is open.
                launcherApps.startShortcut(shortcutInfo.getPackage(), shortcutInfo.getId(), null, null, shortcutInfo.getUserHandle());

                PopupWindow popup = PopupHelper.popup;
                if (popup != null) {
                    popup.dismiss();
                }
                break;
            case 10:
                // Shrinks the view to 90% and passes it to ActionRunner code 16 after 100 ms.
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new ActionRunner(this, 16, view), 100);
                break;
            case 11:
                BaseActivity baseActivity = (BaseActivity) primary;
                // The entry's timestamp is used as the contact id appended to the Contacts content
                // URI. Any exception from the launch is swallowed.
                String contactId = String.valueOf(((AppEntry) secondary).timestamp);

                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    Uri baseUri = ContactsContract.Contacts.CONTENT_URI;
                    intent2.setData(Uri.withAppendedPath(baseUri, contactId));
                    baseActivity.startActivity(intent2);
                } catch (Exception exception) {
                }
                break;
            case 12:
                QuickControlsFragment fragment = (QuickControlsFragment) secondary;
                try {
                    Intent intent5 = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    // The dialog is dismissed only if the settings screen started, since an
                    // ActivityNotFoundException skips the dismiss.
                    fragment.startActivity(intent5);
                    ((AppDialog) primary).dismiss();
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case 13:
                Object obj = primary;
                Dialog dialog3 = (Dialog) obj;

                dialog3.dismiss();
                ClickHandler owner = ((DialogOpenListener) secondary).owner;
                CategoryFragment fragment1 = (CategoryFragment) owner.target;
                BaseActivity activity4s = fragment1.host;
                String categoryKey = fragment1.categoryKey;

                boolean locked = AppUtils.screenRotationLocked;

                AssistantHolder holder = new AssistantHolder(activity4s, 18);

                // ArrayList.remove(Object) drops only the first occurrence of the key, and a
                // missing key leaves the list unchanged before it is written back.
                ArrayList<String> selected = holder.getList("added_categories");
                selected.remove(categoryKey);
                holder.putList("added_categories", selected);

                // The reload broadcast and animateIn run after the list is saved, so the reload
                // reads the updated categories.
                RefreshBroadcasts.reloadCategories(((CategoryFragment) owner.target).host);
                AppsFragment.animateIn();
                break;
            case 14:
                DashboardFragment dashboard = (DashboardFragment) secondary;

                // Refetches the weather for the stored city, hides the icon and shows a long
                // toast.
                dashboard.fetchWeather(dashboard.activity, AppUtils.getWeatherCity(dashboard.activity));
                ((ImageView) primary).setVisibility(View.GONE);
                Toast.makeText(dashboard.activity, dashboard.getString(2131821454), Toast.LENGTH_LONG).show();
                break;
            default:
                DashboardFragment fragment2 = (DashboardFragment) secondary;

                String city;

                // Only a typed city is saved, and only then is "weather_city_fetch" set. An empty
                // field reuses the stored city without changing either value.
                if (fragment2.cityInput.getText().length() > 0) {
                    city = fragment2.cityInput.getText().toString();
                   AppUtils.setWeatherCity(fragment2.activity, city);
                    MainActivity.getPrefs(fragment2.activity).edit().putBoolean("weather_city_fetch", true).apply();
                } else {
                    city = AppUtils.getWeatherCity(fragment2.activity);
                }

                fragment2.fetchWeather(fragment2.activity, city);
                ((AppDialog) primary).dismiss();
                break;
        }
    }
}
