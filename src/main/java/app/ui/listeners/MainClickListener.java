/*
 * Handles clicks for the main activity, and the constructor's mode picks the action. Mode 0 swaps
 * the settings fragment into the fragment container and rebinds the shared action button to mode
 * 1, so the next tap on it scales the home view back. Mode 2 clears the onboarding dim. Mode 3
 * records the launcher-prompt time and dismisses the prompt dialog. Other modes defer a
 * DispatchTask by 250 ms.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import app.util.ViewHelpers;

import app.home.HomeFragment2;
import app.home.HomeSettingsFragment;
import app.launcher.dispatch.DispatchTask;

public final class MainClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                HomeSettingsFragment tempFragment = new HomeSettingsFragment();
                // The fragment swap runs only while the activity's `activity` field is set.
                // Otherwise the click does nothing, and the action button keeps its old listener.
                if (activity.activity != null) {
                    MainActivity.titleView.setText(activity.getString(R.string.tellmeabouttheapp456));
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, tempFragment, "home_apps_customise");
                    // A plain commit after the state has been saved throws IllegalStateException,
                    // so in that case the transaction is committed allowing state loss.
                    if (!activity.getSupportFragmentManager().isStateSaved()) {
                        transaction.commit();
                    } else {
                        transaction.commitAllowingStateLoss();
                    }
                    // From now on the same button runs mode 1, so one tap opens the settings page
                    // and the following tap calls animateHomeScale(false).
                    MainActivity.actionButton.setOnClickListener(new MainClickListener(activity, 1));
                }
            }
            case 1 -> activity.animateHomeScale(false);
            case 2 -> HomeFragment2.setOnboardingDim(activity.activity, false);
            case 3 -> {
                SharedPreferences prefs = activity.getSharedPreferences("app_data", Context.MODE_PRIVATE);
                // The key is the one DefaultLauncherPromptCancelListener writes, so closing the
                // dialog with this button is recorded the same way as cancelling it.
                prefs.edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
                activity.launcherDialog.dismiss();
            }
            default -> {
                // The delay goes through the clicked view's handler, and the task receives this
                // listener with code 13.
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 13), 250);
            }
        }
    }
}
