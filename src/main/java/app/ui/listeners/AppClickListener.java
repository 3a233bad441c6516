/*
 * One click handler shared by many screens: kind picks a branch, and both target and payload are
 * cast to the types that branch expects. The branches open links, change the app locale, filter
 * wallpaper lists, return picker results, drop selections, confirm preset removal, check location
 * permission, refresh weather and bind app widgets. A target or payload of the wrong type for a
 * kind throws ClassCastException only when the click happens. Any kind other than 0 to 15 falls
 * through to the default branch, which opens a media app picker.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Collections;

import app.location.LocationRetryRunnable;
import app.home.AppListAdapter2;
import app.home.AppSlotsFragment;
import app.home.CategoryFragment;
import app.home.ColorSchemeFragment;
import app.home.IconEntry;
import app.home.PresetRemoveListener;
import app.home.WeatherFragment;
import app.home.WidgetInfo;
import app.home.WidgetPageAdapter;
import app.home.WidgetsFragment;
import app.icons.ParallaxWallpaperInfo;
import app.icons.WallpaperItem;
import app.orbit.ui.BitmapLoadTask;
import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.ShortcutInfo2;
import app.tasks.WidgetClickCallback;

public final class AppClickListener implements View.OnClickListener {
    /**
     * The object the chosen branch acts on, cast per kind; for kind 11 it is the view to animate.
     */
    public final Object target;
    public final Object payload;
    /**
     * Picks the switch branch in onClick; values 0 to 15 have their own cases and any other value
     * takes the default.
     */
    public final int kind;

    /**
     * Always builds kind 11, with the view as target and the dialog as payload.
     */
    public AppClickListener(Dialog dialog, View view) {
        this.kind = 11;
        this.payload = dialog;
        this.target = view;
    }

    public AppClickListener(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                ((Dialog) payload).dismiss();
                // The dialog is dismissed before the home-back animation starts.
                activity.animateHomeBack(true);
                break;
            }
            case 1: {
                ContentAdapter adapter = (ContentAdapter) target;
                NewsArticle article = (NewsArticle) payload;
                // A null link opens nothing; the link is parsed as it is, so no scheme is added.
                if (article.getLink() != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(article.getLink()));
                    ((NewsActivity) adapter.items).startActivity(intent);
                }
                break;
            }
            case 2: {
                SettingsAdapter adapter = (SettingsAdapter) target;
                ItemData item = (ItemData) payload;
                // An empty tag means "follow the system language"
                LocaleListCompat locales;
                if (item.languageTag.isEmpty()) {
                    locales = LocaleListCompat.getEmptyLocaleList();
                } else {
                    locales = LocaleListCompat.forLanguageTags(item.languageTag);
                }
                // This applies to the whole app and can recreate running activities; the settings
                // dialog is closed afterwards.
                AppCompatDelegate.setApplicationLocales(locales);
                adapter.dialog.dismiss();
                break;
            }
            case 3:
                LiveWallpaperActivity a = (LiveWallpaperActivity) target;
                String tabCategory = (String) payload;
                // Both calls share the view's one animator, so the tab shrinks to 90% on both axes
                // over 200 ms and ViewAnimRunnable runs when it ends.
                v.animate().scaleX(0.9f).setDuration(200L);
                v.animate().scaleY(0.9f).withEndAction(new ViewAnimRunnable(v, 3)).setDuration(200L);

                // The tab is set before refreshTabStyles runs.
                a.selectedTab = tabCategory;
                a.refreshTabStyles();

                ArrayList<WallpaperItem> list;
                // Tab names match without regard to case; "#all", "#unlocked" and "#shuffle all"
                // are special, and any other name is compared with each item's category.
                if (a.selectedTab.equalsIgnoreCase("#all")) {
                    // A copy, so the source list keeps its contents and order.
                    list = new ArrayList<>(a.wallpapers);
                } else if (a.selectedTab.equalsIgnoreCase("#unlocked")) {
                    list = new ArrayList<WallpaperItem>();
                    // A null or empty unlockedIds gives an empty list without scanning.
                    if (a.unlockedIds != null && !a.unlockedIds.isEmpty()) {
                        for (WallpaperItem item : a.wallpapers) {
                            if (a.unlockedIds.contains(item.id))
                                list.add(item);
                        }
                    }
                } else if (a.selectedTab.equalsIgnoreCase("#shuffle all")) {
                    list = new ArrayList<>(a.wallpapers);
                    // Only the copy is shuffled, so each click can give a new order while
                    // a.wallpapers stays as it was.
                    Collections.shuffle(list);
                } else {
                    list = new ArrayList<WallpaperItem>();
                    for (WallpaperItem item : a.wallpapers) {
                        // Custom tab: for example, tab "Nature" keeps items in category "nature";
                        // a null category never matches.
                        if (a.selectedTab.equalsIgnoreCase(item.category))
                            list.add(item);
                    }
                }

                // Ad positions are computed from the filtered size before the new adapter is built
                // with them.
                a.computeAdPositions(list.size());
                // Every tab click builds a fresh adapter that replaces the old one.
                a.adapter = new MultiTypeAdapter2(a, list, a.adPositions, 0);
                a.recyclerView.setAdapter(a.adapter);
                break;
            case 4: {
                ParallaxWallpaperActivity activity = (ParallaxWallpaperActivity) target;
                // The chained assignment stores the category before refreshTabStyles and
                // loadCategory run.
                String category = activity.selectedCategory = (String) payload;
                activity.refreshTabStyles();
                activity.loadCategory(category);
                break;
            }
            case 5: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) target;
                // The adapter's host must be a ParallaxWallpaperActivity, so this kind only works
                // in that screen.
                ParallaxWallpaperActivity host = (ParallaxWallpaperActivity) adapter.host;
                Intent intent = new Intent(host.context, ParallaxPreviewActivity.class);
                ParallaxWallpaperInfo info = (ParallaxWallpaperInfo) payload;
                intent.putExtra("id", info.id);
                intent.putExtra("title", info.title);
                intent.putExtra("original", info.originalUrl);
                intent.putExtra("depth", info.depthUrl);
                String thumb = info.thumbUrl;
                // Fall back to the original image when no thumbnail is set
                intent.putExtra("thumb", thumb == null || thumb.isEmpty() ? info.originalUrl : thumb);
                intent.putExtra("isPaid", info.isPaid);
                host.startActivity(intent);
                break;
            }
            case 6: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) target;
                Activity host = (ShortcutPickerActivity) adapter.host;
                // Asks the chosen app's activity to create a shortcut; its answer comes back to
                // the host with request code 1001.
                Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                ShortcutInfo2 shortcut = (ShortcutInfo2) payload;
                intent.setClassName(shortcut.packageName, shortcut.activityName);
                // Launch failures, such as a missing or non-exported activity, are caught and
                // shown as a toast.
                try {
                    host.startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    Toast.makeText(host, "Could not open shortcut picker", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 7: {
                AppListAdapter2 adapter = (AppListAdapter2) target;
                Intent intent = new Intent();
                AppInfo appInfo = (AppInfo) payload;
                intent.putExtra("package_name", appInfo.packageName);
                intent.putExtra("activity_name", appInfo.className);
                intent.putExtra("user_handle", appInfo.user);
                Activity host = (AppPickerActivity) adapter.host;
                // -1 is Activity.RESULT_OK; the result carries the package, activity class and
                // user of the chosen app.
                host.setResult(-1, intent);
                host.finish();
                break;
            }
            case 8: {
                AppSlotsFragment fragment = (AppSlotsFragment) target;
                // The click sound plays before the payload Intent is started from the fragment's
                // host.
                AppUtils.playClickSound(fragment.host);
                fragment.host.startActivity((Intent) payload);
                break;
            }
            case 9:
                CategoryFragment f = (CategoryFragment) target;
                String pkg = (String) payload;
                // Removing a package that is not selected changes nothing, but the refresh steps
                // below still run.
                f.selectedPackages.remove(pkg);
                f.updateSelectedRow();
                // The backup adapter is refreshed only when it exists.
                if (f.backup != null)
                    f.backup.notifyDataSetChanged();
                f.updateSelectionBackground();
                break;
            case 10:
                ColorSchemeFragment d = (ColorSchemeFragment) target;
                String str = (String) payload;
                // The listener gets the fragment and the preset string and runs only on the
                // positive button; the negative button has no listener, so it just closes the
                // dialog.
                PresetRemoveListener listener = new PresetRemoveListener(d, str);
                new AlertDialog.Builder(d.host)
                        .setTitle(d.getString(2131821286))
                        .setMessage(d.getString(2131821285))
                        .setPositiveButton(d.getString(2131821201), listener)
                        .setNegativeButton(d.getString(2131820684), null)
                        .show();
                break;
            case 11:
                // Plays a 200 ms zoom-out on the target view, then runs a LocationRetryRunnable
                // built from the dialog payload and 28.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(
                                new LocationRetryRunnable((Dialog) payload, 28))
                        .playOn((View) target);
                break;
            case 12:
                IconEntry entry = (IconEntry) payload;
                // Target is cast to ContentAdapter and its host to IconPickerActivity on each use;
                // the sound plays before the result is set.
                AppUtils.playClickSound((IconPickerActivity) ((ContentAdapter) target).host);
                Intent it = new Intent();
                it.putExtra("icon_unicode", entry.unicode);
                it.putExtra("icon_is_brand", entry.isBrand);
                // -1 is RESULT_OK; the result carries the icon's unicode, brand flag and name.
                it.putExtra("icon_name", entry.name);
                ((IconPickerActivity) ((ContentAdapter) target).host).setResult(-1, it);
                ((IconPickerActivity) ((ContentAdapter) target).host).finish();
                break;
            case 13:
                WeatherFragment f0 = (WeatherFragment) target;
                // If the fragment has no context, the click does nothing.
                if (f0.getContext() != null) {
                    // With coarse location granted, the EditText goes straight to
                    // detectCurrentLocation; otherwise the permission is requested with code 1001,
                    // and the answer comes back to the fragment's onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(f0.getContext(), "android.permission.ACCESS_COARSE_LOCATION")
                            == PackageManager.PERMISSION_GRANTED) {
                        f0.detectCurrentLocation((EditText) payload);
                    } else {
                        f0.requestPermissions(
                                new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                    }
                }
                break;

            case 14: {
                WeatherFragment f1 = (WeatherFragment) target;
                // The city comes from AppUtils.getWeatherCity; then the payload image is hidden
                // and a long toast is shown.
                f1.fetchWeatherFor(AppUtils.getWeatherCity(f1.getContext()));
                ((ImageView) payload).setVisibility(View.GONE);
                Toast.makeText(f1.getContext(), f1.getString(2131821454), Toast.LENGTH_LONG).show();
                break;
            }

            case 15: {
                WidgetPageAdapter outerAdapter = (WidgetPageAdapter) target;
                WidgetInfo widget = (WidgetInfo) payload;
                WidgetClickCallback callback = outerAdapter.clickCallback;
                WidgetsFragment frag = (WidgetsFragment) callback.owner;
                try {
                    // Without the shared widget listener or manager nothing happens, and return
                    // leaves onClick at once.
                    if (MyApplication.widgetListener == null
                            || MyApplication.appWidgetManager == null) {
                        return;
                    }
                    // A new widget id is allocated on every click, before it is known whether
                    // binding is allowed.
                    int id = MyApplication.widgetListener.allocateAppWidgetId();

                    // True only when the app may bind this provider without asking; false leads to
                    // the system bind prompt.
                    boolean bound = MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(
                            id, widget.providerInfo.provider);

                    Dialog dlg = (Dialog) callback.dialog;
                    AppWidgetProviderInfo info = widget.providerInfo;

                    // Without bind permission, ask the user to allow binding the widget
                    if (bound) {
                        // Already bound: the fragment configures or binds the widget now, then the
                        // picker dialog closes.
                        frag.configureOrBindWidget(id, info);
                        dlg.dismiss();
                    } else {
                        Intent bindIntent = new Intent(
                                "android.appwidget.action.APPWIDGET_BIND");
                        bindIntent.putExtra("appWidgetId", id);
                        bindIntent.putExtra("appWidgetProvider", info.provider);
                        // The answer to the bind prompt returns to the fragment with request code
                        // 2023, with the id and provider in the extras above.
                        frag.startActivityForResult(bindIntent, 2023);
                        dlg.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception from allocation, binding or launching is logged and shown as a
                    // toast, and the dialog stays open in that case.
                    Log.e("WidgetLaunch", "Widget binding failed", e);
                    Toast.makeText(frag.activity, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                // Every kind not listed above lands here: target must be a BitmapLoadTask whose
                // context is a MediaWidgetActivity, and payload a list passed to showAppPicker.
                BitmapLoadTask task = (BitmapLoadTask) target;
                ArrayList components = (ArrayList) payload;
                MediaWidgetActivity act = (MediaWidgetActivity) task.context;
                act.showAppPicker(act.hostActivity, components);
                break;
        }
    }
}
