/*
 * Runs one deferred action, chosen by an integer code, against a payload object, so a single
 * Runnable type can carry several unrelated jobs. The constructor only stores the code and the
 * payload. All casting and work happen in run, on whatever thread calls it. The actions cover
 * sharing the app, starting consent setup, animating an image's colour, opening a wallpaper
 * screen, logging, clearing caches, and measuring storage use, whose result is passed back to the
 * UI thread.
 */
package app.tasks;

import app.consent.ConsentHelper;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import app.orbit.ui.BitmapLoadTask;

import app.ui.listeners.StartupTask;

import base.BaseActivity;
import app.inputs.ColorUpdateListener;
import app.weather.DashboardFragment;

import java.io.File;

/**
 * Runs one of many unrelated actions chosen by kind; target must be the type that case casts to,
 * or the cast throws ClassCastException. Unknown kinds do nothing.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * Nothing is checked here, so a wrong pairing of kind and target only shows up as an exception
     * when run executes.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13:
                app.ui.listeners.MainBroadcastReceiver mainBroadcastReceiver = (app.ui.listeners.MainBroadcastReceiver) this.target;
                boolean swipeDown = MainActivity.swipeDownToSearch;
                MainActivity mainActivity = mainBroadcastReceiver.activity;
                try {
                    // Builds a plain-text send intent whose message ends with this package name.
                    // Wrapping it in a chooser lets the user pick the receiving app. If that
                    // fails, the error is printed and a short toast shows instead of a crash.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", "Check out my setup on Orbit Launcher!\nhttps://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
                    mainActivity.startActivity(Intent.createChooser(intent, "Share Setup"));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mainActivity.activity, "Error sharing setup", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 14:
                AppWidgetManager widgetManager = MyApplication.appWidgetManager;
                MyApplication myApplication = (MyApplication) this.target;
                // The consent helper gets the application together with a new startup task, which
                // presumably runs once consent setup completes.
                StartupTask startupTask = new StartupTask(0);
                ConsentHelper.getInstance().init(myApplication, startupTask);
                break;
            case 15:
                // reading the field makes sure SettingsPage is initialised
                int flag = SettingsPage.DEFAULT_FLAG;
                ImageView imageView = (ImageView) this.target;
                // Animates between the two packed ARGB colour ints over 1500 ms. The listener
                // applies each evaluated colour to the image view.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), -1, -16777216);
                valueAnimator.setDuration(1500L);
                valueAnimator.addUpdateListener(new ColorUpdateListener(imageView, 1));
                valueAnimator.start();
                break;
            case 16:
                int pageFlag = SettingsPage.DEFAULT_FLAG;
                SettingsPage settingsPage = (SettingsPage) this.target;
                settingsPage.startActivity(new Intent(settingsPage.activity, ParallaxWallpaperActivity.class));
                break;
            case 17:
                app.orbit.ui.EmojiBitmapTarget emojiBitmapTarget = (app.orbit.ui.EmojiBitmapTarget) this.target;
                // Calling getClass() throws NullPointerException on a null target before its field
                // is read.
                emojiBitmapTarget.getClass();
                try {
                    // This cast sits inside the try, so a ClassCastException is printed rather
                    // than thrown, the same as failures from applyCompatFixes.
                    ParallaxWallpaperActivity.applyCompatFixes((ParallaxWallpaperActivity) emojiBitmapTarget.target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                // Here the target must be the message String itself.
                Log.d("VoiceAssistant", (String) this.target);
                break;
            case 19:
                BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) this.target;
                try {
                    ((WallpaperActivity) bitmapLoadTask.context).clearCaches();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                app.weather.DashboardFragment dashboardFragment = (app.weather.DashboardFragment) this.target;
                BaseActivity hostActivity = dashboardFragment.activity;
                long internalFree;
                long externalFree;
                long internalTotal;
                long externalTotal;
                boolean useExternal;
                try {
                    File[] dirs = ContextCompat.getExternalFilesDirs(hostActivity, null);
                    // A second entry in the external files dirs means a secondary storage volume
                    // exists. If the lookup fails, it is treated as absent.
                    useExternal = dirs != null && dirs.length > 1 && dirs[1] != null;
                } catch (Exception unused) {
                    useExternal = false;
                }
                // with a second storage volume the external figures are used, else the data partition's
                if (useExternal) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                    long blockSizeLong = statFs.getBlockSizeLong();
                    // Both figures are block counts multiplied by block size. The other pair is
                    // set to zero, so only one volume contributes to the sums below.
                    externalFree = statFs.getAvailableBlocksLong() * blockSizeLong;
                    File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
                    StatFs statFs2 = new StatFs(externalStorageDirectory2.getPath());
                    long blockSizeLong2 = statFs2.getBlockSizeLong();
                    externalTotal = statFs2.getBlockCountLong() * blockSizeLong2;
                    internalFree = 0L;
                    internalTotal = 0L;
                } else {
                    File dataDirectory = Environment.getDataDirectory();
                    StatFs statFs3 = new StatFs(dataDirectory.getPath());
                    long blockSizeLong3 = statFs3.getBlockSizeLong();
                    internalFree = statFs3.getAvailableBlocksLong() * blockSizeLong3;
                    File dataDirectory2 = Environment.getDataDirectory();
                    StatFs statFs4 = new StatFs(dataDirectory2.getPath());
                    long blockSizeLong4 = statFs4.getBlockSizeLong();
                    internalTotal = statFs4.getBlockCountLong() * blockSizeLong4;
                    externalFree = 0L;
                    externalTotal = 0L;
                }
                long scaledExternalTotal = DashboardFragment.scaleBytes(externalTotal);
                long scaledTotal = DashboardFragment.scaleBytes(internalTotal) + scaledExternalTotal;
                long scaledExternalFree = DashboardFragment.scaleBytes(externalFree);
                long scaledUsed = scaledTotal - (DashboardFragment.scaleBytes(internalFree) + scaledExternalFree);
                // The division happens in long arithmetic before widening to double, so the
                // fraction is dropped. For example, a scaled used value of 20 out of a total of 64
                // gives 2000 / 64 = 31, not 31.25. A zero total yields 0.0 rather than dividing by
                // zero.
                double usedPercent = scaledTotal > 0L ? scaledUsed * 100L / scaledTotal : 0.0d;
                Activity fragmentActivity = dashboardFragment.getActivity();
                // The update is skipped when there is no activity or the fragment reports it is
                // not added, so no result is posted to a detached fragment. runOnUiThread moves
                // the view update onto the main thread.
                if (fragmentActivity != null && dashboardFragment.isAdded()) {
                    fragmentActivity.runOnUiThread(new app.weather.WeatherUpdateRunnable(dashboardFragment, usedPercent));
                }
                break;
        }
    }
}
