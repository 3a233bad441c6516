/*
 * Handles taps on the quick settings screen, with each instance bound to one tile by its mode.
 * Every branch ends by calling closeActivity, and every branch except mode 4 first plays the press
 * animation on the tapped view. A branch either opens another screen, sets a flag, or, in mode 8,
 * adds a new folder to the first empty slot of the home app list kept in AssistantHolder storage.
 */
package app.orbit.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import storage.AssistantHolder;
import app.ui.listeners.AppUtils;

import java.util.ArrayList;
import app.util.RefreshBroadcasts;
import app.util.DefaultLauncher;

// Filename: QuickSettingsClickListener.java
// mode 0 = open LiveWallpaperActivity over SettingsPage, mode 1 = set screenRotationLocked, mode 2 = quick action, mode 3 = open NewBillingPage, mode 4 = close activity, mode 5 = open SettingsPage, mode 6 = open MultiAppPickerActivity, mode 7 = open ShortcutPickerActivity, mode 8 = add folder to home, mode 9 = open ParallaxWallpaperActivity over SettingsPage

public final class QuickSettingsClickListener implements View.OnClickListener {
    // Fields
    public final QuickSettingsActivity activity;
    public final int mode;

    public QuickSettingsClickListener(QuickSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QuickSettingsActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                // startActivities builds a back stack: LiveWallpaperActivity opens on top with
                // SettingsPage beneath it, so going back leads to settings.
                controller.startActivities(new Intent[]{
                    new Intent(controller.activity, SettingsPage.class),
                    new Intent(controller.activity, LiveWallpaperActivity.class)
                });
                controller.closeActivity();
                return;
            }
            case 1: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                // This only ever sets the flag to true; tapping again leaves it true.
                AppUtils.screenRotationLocked = true;
                controller.closeActivity();
                return;
            }
            case 2: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                // The home settings are opened first, and only then does this screen close.
                DefaultLauncher.openHomeSettings(controller.activity);
                controller.closeActivity();
                return;
            }
            case 3: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                Intent intent = new Intent(controller.activity, NewBillingPage.class);
                controller.startActivity(intent);
                controller.closeActivity();
                return;
            }
            case 4: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                // Mode 4 closes without the press animation.
                controller.closeActivity();
                return;
            }
            case 5: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                Intent intent = new Intent(controller.activity, SettingsPage.class);
                controller.startActivity(intent);
                controller.closeActivity();
                return;
            }
            case 6: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                // Sent through LocalBroadcastManager, so only receivers in this app process get
                // it, before the picker opens.
                Intent stopWeather = new Intent("toggle_weather");
                stopWeather.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(controller.activity).sendBroadcast(stopWeather);
                Intent intent = new Intent(controller.activity, MultiAppPickerActivity.class);
                controller.startActivity(intent);
                controller.closeActivity();
                return;
            }
            case 7: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                Intent stopWeather = new Intent("toggle_weather");
                stopWeather.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(controller.activity).sendBroadcast(stopWeather);
                Intent intent = new Intent(controller.activity, ShortcutPickerActivity.class);
                controller.startActivity(intent);
                controller.closeActivity();
                return;
            }
            case 8: {
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                Intent stopWeather = new Intent("toggle_weather");
                stopWeather.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(controller.activity).sendBroadcast(stopWeather);
                // The home layout is a list of strings under home_apps_list. Folder entries start
                // with TAG_FOLDER, and free slots equal tag_empty@tag_empty.
                AssistantHolder assistantHolder = new AssistantHolder(controller.activity, 18);
                ArrayList dataList = assistantHolder.getStringList("home_apps_list");
                int folderCount = 0;
                // Folder entries are counted case-sensitively to number the new one. With two
                // TAG_FOLDER entries, the new name is Folder 3.
                for (int i = 0; i < dataList.size(); i++) {
                    if (((String) dataList.get(i)).startsWith("TAG_FOLDER")) {
                        folderCount++;
                    }
                }
                String folderName = "Folder " + (folderCount + 1);
                boolean hasEmptySlot = false;
                for (int i = 0; i < dataList.size(); i++) {
                    // Empty slots match case-insensitively. Only the first match is filled,
                    // because of the break; in the example it becomes TAG_FOLDER//Folder 3//.
                    if (((String) dataList.get(i)).equalsIgnoreCase("tag_empty@tag_empty")) {
                        dataList.set(i, "TAG_FOLDER//" + folderName + "//");
                        // The list is saved and the home icons reloaded only when a slot was
                        // found; otherwise storage is left untouched.
                        assistantHolder.putStringList("home_apps_list", dataList);
                        RefreshBroadcasts.reloadHomeIcons(controller.activity);
                        Context folderContext = controller.activity;
                        String successMsg = folderName + " added to Home";
                        Toast.makeText(folderContext, successMsg, Toast.LENGTH_SHORT).show();
                        hasEmptySlot = true;
                        break;
                    }
                }
                // With no empty slot no folder is added, but the screen still closes below.
                if (!hasEmptySlot) {
                    Toast.makeText(controller.activity, "No empty slot on Home", Toast.LENGTH_SHORT).show();
                }
                controller.closeActivity();
                return;
            }
            // Any mode other than 0 to 8 also lands here.
            default: {
                // mode 9
                int flag = QuickSettingsActivity.DEFAULT_FLAG;
                AppUtils.animatePress(view);
                // Builds the same back stack as mode 0, with ParallaxWallpaperActivity on top of
                // SettingsPage.
                controller.startActivities(new Intent[]{
                    new Intent(controller.activity, SettingsPage.class),
                    new Intent(controller.activity, ParallaxWallpaperActivity.class)
                });
                controller.closeActivity();
                return;
            }
        }
    }
}
