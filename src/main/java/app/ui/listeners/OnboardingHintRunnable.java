/*
 * Runs onboarding steps for the main activity, chosen by mode. Mode 0 opens the add-apps grid,
 * mode 1 shrinks the home pager into a framed preview beside the customise menu, and mode 2
 * registers two receivers once. The default mode is a usage ticker. It adds stored usage to the
 * time since resume, shows a swipe hint after 5 minutes and a customise prompt after 10 minutes,
 * each only once thanks to flags in "orbit_onboarding_prefs". It then reposts itself on
 * usageHandler every minute.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import app.home.HomeFragment2;
import app.home.HomeMenuFragment;
import app.icons.AppGridFragment;

public final class OnboardingHintRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public OnboardingHintRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;

        switch (mode) {
            case 0 -> {
                // The message box and hint layout are static. The grid is opened and they are
                // toggled only when messageBox is set.
                if (MainActivity.messageBox != null) {
                    activity.showAddAppsFragment(new AppGridFragment());
                    MainActivity.messageBox.setVisibility(View.VISIBLE);
                    MainActivity.hintLayout.setVisibility(View.GONE);
                }
            }
            case 1 -> {
                activity.overlayLayout.removeAllViews();

                // The pager is scaled to half size and shifted by screen percentages. On a
                // 1080×2000 screen it moves up 24·2000/100 = 480 px and right 22·1080/100 = 237
                // px. The frame has a 1080/200 = 5 px stroke and a 3·1080/100 = 32 px corner
                // radius.
                MainActivity.homePager.animate().scaleX(0.5f);
                MainActivity.homePager.animate().scaleY(0.5f);
                MainActivity.homePager.animate().translationY(-24 * activity.screenHeight / 100);
                MainActivity.homePager.animate().translationX(22 * activity.screenWidth / 100);
                activity.overlayLayout.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#50000000"));
                drawable.setStroke(activity.screenWidth / 200, Color.parseColor("#444444"));
                drawable.setCornerRadius(3 * activity.screenWidth / 100);
                MainActivity.homePager.setBackground(drawable);
                activity.showDiyFragment(new HomeMenuFragment());
            }
            case 2 -> {
                // The flags stop a repeated run from registering the same receiver twice.
                // Battery-changed is a sticky broadcast, so that registration also delivers the
                // last battery intent at once.
                if (!activity.installReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
                    activity.registerReceiver(activity.installReceiver, intentFilter);
                    activity.installReceiverRegistered = true;
                }

                if (!activity.editReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    activity.registerReceiver(activity.editModeReceiver, intentFilter);
                    activity.editReceiverRegistered = true;
                }
            }
            default -> {
                // Launch swipe hint
                SharedPreferences prefs = activity.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
                boolean swipeHintSeen = prefs.getBoolean("key_swipe_tutorial_shown", false);
                if (!swipeHintSeen) {
                    long prevUsage = prefs.getLong("key_total_usage_ms", 0L);
                    // Clamping at 0 keeps the elapsed time from going negative if the clock reads
                    // earlier than resumeTimeMs. For example, 240000 ms stored plus 70000 ms
                    // current gives 310000 ms, which passes the 300000 ms (5 minute) threshold.
                    long current = Math.max(0, System.currentTimeMillis() - activity.resumeTimeMs);
                    if (prevUsage + current >= 5 * 60_000L) {
                        ViewPager pager = MainActivity.homePager;
                        // A null pager fails this check, so setCurrentItem below only
                        // dereferences the same static field when it is set.
                        if (pager != null && pager.getCurrentItem() == 1) {
                            // The flag is written only when the pager is on page 1. On other pages
                            // the hint stays pending, and a later tick tries again.
                            prefs.edit().putBoolean("key_swipe_tutorial_shown", true).apply();
                            MainActivity.homePager.setCurrentItem(1, true);
                            // The lookup uses the tag FragmentPagerAdapter gives its page-1
                            // fragment. The tutorial task is posted 300 ms later, and only if that
                            // fragment is found and attached.
                            HomeFragment2 tabFragment = (HomeFragment2) activity.getSupportFragmentManager()
                                    .findFragmentByTag("android:switcher:" + MainActivity.homePager.getId() + ":1");
                            if (tabFragment != null && tabFragment.isAdded()) {
                                new Handler().postDelayed(new HomeTutorialTask(tabFragment, 0), 300);
                            }
                        }
                    }
                }

                // Customize prompt
                boolean promptShown = prefs.getBoolean("key_customize_prompt_shown", false);
                boolean colorSchemeVisited = prefs.getBoolean("key_colorscheme_visited", false);
                if (!promptShown && !colorSchemeVisited) {
                    long prevUsage = prefs.getLong("key_total_usage_ms", 0L);
                    long current = Math.max(0, System.currentTimeMillis() - activity.resumeTimeMs);
                    // The threshold here is 600000 ms (10 minutes). The prompt is skipped entirely
                    // once the colour scheme has been visited. Unlike the swipe hint, it also runs
                    // when the pager is null.
                    if (prevUsage + current >= 10 * 60_000L) {
                        ViewPager pager = MainActivity.homePager;
                        if (pager == null || pager.getCurrentItem() == 1) {
                            // Mark as shown before showing
                            SharedPreferences tabPrefs = activity.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
                            // The flag is read again and written before the dialog is built. A
                            // later tick therefore sees it set even if the dialog is never shown
                            // because the activity is finishing.
                            if (!tabPrefs.getBoolean("key_customize_prompt_shown", false)) {
                                tabPrefs.edit().putBoolean("key_customize_prompt_shown", true).apply();

                                // Pending usageTicker callbacks are removed before the dialog
                                // opens. The final postDelayed still reposts this runnable.
                                if (activity.usageHandler != null) {
                                    activity.usageHandler.removeCallbacks(activity.usageTicker);
                                }

                                Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.ainhibitcolors);
                                dialog.setCanceledOnTouchOutside(true);

                                Window window = dialog.getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // Set the desired width and height
                                    int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
                                    int height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setLayout(width, height);

                                    window.setGravity(Gravity.CENTER);
                                }

                                ConstraintLayout rootLayout = dialog.findViewById(R.id.modal_root);
                                LinearLayout mainLayout = dialog.findViewById(R.id.main_layout);
                                TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
                                TextView dialogMessage = dialog.findViewById(R.id.message);
                                TextView bad = dialog.findViewById(R.id.no);
                                TextView good = dialog.findViewById(R.id.yes);

                                if (rootLayout != null) {
                                    rootLayout.setBackground(AppUtils.createRoundedBackground(
                                            activity.activity,
                                            3 * activity.screenWidth / 100,
                                            false
                                    ));
                                }

                                if (mainLayout != null) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    // The inner panel has a semi-transparent dark fill and a
                                    // stroke of screenWidth/400 px in the theme's secondary
                                    // colour. On a 1080 px screen that is a 2 px stroke with a
                                    // 32.4 px radius.
                                    drawable.setCornerRadius(3 * activity.screenWidth / 100f);
                                    drawable.setColor(Color.parseColor("#B0000000"));
                                    drawable.setStroke(activity.screenWidth / 400, AppUtils.getColor2(activity.activity));
                                    mainLayout.setBackground(drawable);
                                }


                                if (dialogTitle != null) {
                                    dialogTitle.setTypeface(AppUtils.getSelectedTypeface(activity.activity));
                                }
                                if (dialogMessage != null) {
                                    dialogMessage.setTypeface(AppUtils.getSelectedTypeface(activity.activity));
                                }
                                if (bad != null) {
                                    bad.setTypeface(AppUtils.getSelectedTypeface(activity.activity));
                                }

                                if (good != null) {
                                    good.setTypeface(AppUtils.getSelectedTypeface(activity.activity));
                                    good.setBackground(AppUtils.createSecondaryButtonBackground(activity.activity));
                                }

                                if (good != null) {
                                    // The confirm button gets an AppClickListener with mode 0 that
                                    // holds the dialog. The other button gets
                                    // DialogDismissListener with mode 2.
                                    good.setOnClickListener(new AppClickListener(activity, 0, dialog));
                                }

                                if (bad != null) {
                                    bad.setOnClickListener(new DialogDismissListener(dialog, 2));
                                }

                                // The dialog is shown only while the activity is still alive, so
                                // no window is attached to an activity that is finishing or
                                // destroyed.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    dialog.show();
                                }

                            }
                        }
                    }
                }

                // Reposting this runnable once a minute is what keeps the usage checks running.
                // Each tick reads the stored total again.
                activity.usageHandler.postDelayed(this, 60_000L);
            }

        }
    }
}
