/*
 * Builds and animates a launcher home screen. onCreateView inflates the layout, stores its views
 * in static fields, wires touch and click listeners, and places child fragments into the main
 * panel, search panel, top widget holder and bottom widget holder. The static methods animate
 * those shared views with ViewPropertyAnimator, so other classes can call them, but they only work
 * after a view has been created. Preferences choose the main panel fragment, the bottom widget,
 * the pulse rings and the return animation, while flags in "orbit_onboarding_prefs" decide between
 * the dimmed highlight and the settings tooltip. onAttach records the host and screen size,
 * onCreate registers three local broadcast receivers that onDestroy unregisters, and onDestroyView
 * stops the pulse, cancels the kept highlight callback and dismisses the tooltip.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import actions.HomeAnimAction;
import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.SwipeCatcher;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.weather.DashboardFragment;
import github.chenupt.dragtoplayout.DragTopLayout;
import guide.GuideTooltip;
import listeners.DismissClickListener;
import app.dialer.DialpadLongClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import app.ui.listeners.HomeTutorialTask;
import app.ui.listeners.NativeAdCallback;
import app.icons.PulseView;
import home.HomeFragment;
import app.util.ViewHelpers;
import app.tasks.FollowUpTask;

public class HomeFragment2 extends Fragment {
    // Set by other screens so that the next resume plays the configured return animation
    public static boolean returnAnimPending;
    /**
     * The static view fields below are assigned in onCreateView from the inflated layout and
     * shared by every instance and static method. They stay null until the first onCreateView, and
     * onDestroyView does not reset them, so afterwards they still refer to the last inflated
     * views.
     */
    public static ImageView ringView;
    public static ImageView searchIcon;
    public static FrameLayout gestureView;
    public static ImageView drawerIcon;
    public static ImageView topCornerLeft;
    public static ImageView topCornerRight;
    public static ImageView midCornerLeft;
    public static ImageView midCornerRight;
    public static ImageView centerBg;
    public static ImageView centerIcon;
    public static ImageView settingsIcon;
    public static RelativeLayout mainPanel;
    /**
     * Found by the id ic_settings, yet used as the weather toggle; applyWeatherState and
     * onCreateView switch its image between two drawables according to the weather flag.
     */
    public static ImageView weatherToggle;
    public static ImageView wifiIcon;
    public static ImageView bluetoothIcon;
    public static ImageView volumeIcon;
    public static ImageView torchIcon;
    public static ImageView globeIcon;
    public static SwipeCatcher swipeCatcher;
    public static DragTopLayout dragTopLayout;
    public static View rootView;
    public static RelativeLayout topWidgetHolder;
    public static RelativeLayout bottomWidgetHolder;
    public static RelativeLayout pulseContainer;
    public static PulseView pulseView;
    /**
     * Pixel size of the display, set in onAttach. Layout offsets are integer percentages of these,
     * e.g. with screenHeight 2000, (2000 * 3) / 100 gives 60 px.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The attaching context cast in onAttach, so a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    public BaseActivity activity;
    public GuideTooltip guideTooltip;
    /**
     * Kept only so that onDestroyView can remove the pending 10 s highlight callback from handler.
     */
    public HomeTutorialTask highlightRunnable;
    /**
     * Obtained from the activity in onCreateView; used there only to read the camera id list.
     */
    public CameraManager cameraManager;
    /** Whether the torch is on; the torch button (TaskRunnable 0) flips it. */
    public boolean dimmed;
    public RelativeLayout searchHolder;
    public ConstraintLayout longPressArea;
    public RelativeLayout dateHolder;
    /**
     * Each of these holds the last transaction built for its container, and each is committed at
     * once with commitAllowingStateLoss.
     */
    public FragmentTransaction mainTransaction;
    public FragmentTransaction topTransaction;
    public FragmentTransaction searchTransaction;
    public FragmentTransaction bottomTransaction;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();
    /**
     * True while the dimmed home highlight is on screen; dismissHomeHighlight and onDestroyView
     * reset it.
     */
    public boolean homeHighlightActive = false;
    /**
     * Guard for applyWeatherState: a toggle that arrives while this is true is dropped.
     */
    public boolean weatherAnimating = false;
    /**
     * Each receiver's constructor index selects its job; onCreate pairs index 0 with
     * "toggle_weather", 1 with "load_home_icons" and 2 with "load_top_bottom".
     */
    public final ActionReceiver weatherReceiver = new ActionReceiver(this, 0);
    public final ActionReceiver iconsReceiver = new ActionReceiver(this, 1);
    public final ActionReceiver topBottomReceiver = new ActionReceiver(this, 2);
    public boolean guideActive = false;

    /**
     * Static, so the fragment is passed in explicitly. Saves the weather flag, swaps the toggle
     * image, moves the dashboard bars, then shrinks the main panel and leaves the content swap to
     * a HomeTutorialTask end action (mode 1 for showing weather, 2 for hiding).
     */
    public static void applyWeatherState(HomeFragment2 homeFragment2, boolean z) {
        // Returns early when the fragment is not attached (isAdded()) or a previous toggle is still
        // animating; weatherAnimating is set here and must be cleared by the end action scheduled
        // below, otherwise every later toggle is ignored.
        if (!homeFragment2.isAdded() || homeFragment2.weatherAnimating) {
            return;
        }
        homeFragment2.weatherAnimating = true;

        // The flag is written before any animation starts, so a later onCreateView picks the
        // matching main panel fragment even if this animation is cut short.
        MainActivity.getPrefs(homeFragment2.activity).edit().putBoolean("is_weather_showing", z).apply();

        // The static may still be null when this runs before any view exists, so only the image
        // swap is skipped.
        ImageView imageView2 = weatherToggle;
        if (imageView2 != null) {
            if (z) {
                imageView2.setImageResource(2131165685);
            } else {
                imageView2.setImageResource(2131165393);
            }
        }

        // "TOP_WIDGET" is the tag showTopWidget uses; instanceof is also false when no fragment is
        // found, which skips the whole dashboard part.
        Fragment dashboard = homeFragment2.getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
        if (dashboard instanceof DashboardFragment) {
            DashboardFragment dash = (DashboardFragment) dashboard;

            if (dash.isAdded() && DashboardFragment.rootLayout != null) {
                // Height in pixels; if the layout has not been measured yet it is 0, which makes
                // every offset below 0.
                float panelHeight = DashboardFragment.rootLayout.getHeight();

                // Example: a 600 px dashboard gives an 18 px margin for the battery bar and 14.4
                // px for the memory and storage bars.
                float safetyMargin = panelHeight * 0.03f;

                // Showing weather: the weather container fades and drops 150 px, and the memory
                // and storage bars drop and tilt in mirrored directions (-50 px and -25 degrees,
                // then +50 px and +25 degrees).
                if (z) {
                    if (dash.weatherContainer != null)
                        dash.weatherContainer.animate().alpha(0f).translationY(150).setDuration(400).start();

                    if (DashboardFragment.batteryBar != null) {
                        DashboardFragment.batteryBar.animate().translationY(safetyMargin).setDuration(400).start();
                    }
                    if (dash.memoryBar != null) {
                        dash.memoryBar.animate()
                                .translationY(safetyMargin * 0.8f)
                                .translationX(-50)
                                .rotation(-25)
                                .setDuration(400)
                                .start();
                    }
                    if (dash.storageBar != null) {
                        dash.storageBar.animate()
                                .translationY(safetyMargin * 0.8f)
                                .translationX(50)
                                .rotation(25)
                                .setDuration(400)
                                .start();
                    }

                } else {
                    // Hiding weather returns every moved view to zero translation, zero rotation
                    // and full alpha over the same 400 ms.
                    if (dash.weatherContainer != null)
                        dash.weatherContainer.animate().alpha(1f).setDuration(400).translationY(0).start();

                    if (DashboardFragment.batteryBar != null) {
                        DashboardFragment.batteryBar.animate().translationY(0).setDuration(400).start();
                    }
                    if (dash.memoryBar != null) {
                        dash.memoryBar.animate()
                                .translationY(0)
                                .translationX(0)
                                .rotation(0)
                                .setDuration(400)
                                .start();
                    }
                    if (dash.storageBar != null) {
                        dash.storageBar.animate()
                                .translationY(0)
                                .translationX(0)
                                .rotation(0)
                                .setDuration(400)
                                .start();
                    }
                }
            }
        }

        // Animate center icon & Show/Hide Main Panel
        if (z) {
            // Both branches fade mainPanel to 0 alpha; only the scale differs (0.8 when showing
            // weather, 1.2 when hiding). mainPanel is used without a check, so it must already
            // have been set by onCreateView.
            if (centerBg != null) centerBg.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.5f).setDuration(200).start();

            // The end action runs after 200 ms, which is where the panel content changes;
            // weatherAnimating must be cleared from there.
            mainPanel.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(200)
                    .withEndAction(new HomeTutorialTask(homeFragment2, 1)).start();

        } else {
            if (centerBg != null) centerBg.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).start();

            mainPanel.animate().alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(200)
                    .withEndAction(new HomeTutorialTask(homeFragment2, 2)).start();
        }
    }

    /**
     * Moves the home chrome in (z true) or out (z false). For example, with screenHeight 2000,
     * screenH is 500: on exit the top group moves up 500 px, the drawer, mid corners and bottom
     * holder move down 500 px, and entry moves them back.
     */
    public static void animateHomeIn(boolean z) {
        if (mainPanel == null) return;
        float screenH = screenHeight * 0.25f;
        float f = -screenH;
        if (z) {
            RelativeLayout relativeLayout = topWidgetHolder;
            if (relativeLayout != null) {
                // No start() is needed; a ViewPropertyAnimator with pending changes starts on the
                // next frame.
                relativeLayout.animate().translationY(0).setDuration(300);
            }
            ImageView imageView = searchIcon;
            if (imageView != null) {
                imageView.animate().translationY(0).setDuration(300);
            }
            ImageView imageView2 = topCornerLeft;
            if (imageView2 != null) {
                imageView2.animate().translationY(0).setDuration(300);
            }
            ImageView imageView3 = topCornerRight;
            if (imageView3 != null) {
                imageView3.animate().translationY(0).setDuration(300);
            }
            ImageView imageView4 = drawerIcon;
            if (imageView4 != null) {
                imageView4.animate().translationY(0).setDuration(300);
            }
            ImageView imageView5 = midCornerLeft;
            if (imageView5 != null) {
                imageView5.animate().translationY(0).setDuration(300);
            }
            ImageView imageView6 = midCornerRight;
            if (imageView6 != null) {
                imageView6.animate().translationY(0).setDuration(300);
            }
            RelativeLayout relativeLayout2 = bottomWidgetHolder;
            if (relativeLayout2 != null) {
                // The bottom holder rests at 3% of screen height rather than 0, the same offset
                // onCreateView sets, e.g. 60 px for a 2000 px screen.
                relativeLayout2.animate().translationY((screenHeight * 3) / 100).setDuration(300);
            }
            RelativeLayout relativeLayout3 = pulseContainer;
            if (relativeLayout3 != null) {
                // Undoes the stretch (1.2 wide, 2.2 tall) that the exit branch applies to the
                // pulse container.
                relativeLayout3.animate().scaleY(1f).scaleX(1f).setDuration(300);
            }
            ImageView imageView7 = ringView;
            if (imageView7 != null) {
                // Each icon fade carries a HomeAnimAction with its own code, as a start action on
                // entry and as an end action on exit.
                imageView7.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(14));
            }
            ImageView imageView8 = weatherToggle;
            if (imageView8 != null) {
                imageView8.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(20));
            }
            ImageView imageView9 = wifiIcon;
            if (imageView9 != null) {
                imageView9.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(6));
            }
            ImageView imageView10 = bluetoothIcon;
            if (imageView10 != null) {
                imageView10.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(7));
            }
            ImageView imageView11 = volumeIcon;
            if (imageView11 != null) {
                imageView11.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(8));
            }
            ImageView imageView12 = torchIcon;
            if (imageView12 != null) {
                imageView12.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(9));
            }
            ImageView imageView13 = globeIcon;
            if (imageView13 != null) {
                imageView13.animate().alpha(1f).setDuration(300).withStartAction(new HomeAnimAction(10));
            }
            // In gesture mode setSearchPanelVisible has replaced mainPanel with gestureView, so
            // the panel is brought back only outside that mode and only when it is hidden or
            // partly transparent.
            if (!AppUtils.gestureMode && (mainPanel.getVisibility() != View.VISIBLE || mainPanel.getAlpha() < 1f)) {
                mainPanel.setVisibility(View.VISIBLE);
                mainPanel.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300);
            }
            ImageView imageView14 = centerBg;
            if (imageView14 != null) {
                // centerBg fades back to full alpha and is made visible again, which reverses the
                // GONE set by the exit branch.
                ViewHelpers.fadeTo(imageView14, 1f, 300);
                centerBg.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout relativeLayout = topWidgetHolder;
            if (relativeLayout != null) {
                relativeLayout.animate().translationY(f).setDuration(300);
            }
            ImageView imageView15 = searchIcon;
            if (imageView15 != null) {
                imageView15.animate().translationY(f).setDuration(300);
            }
            ImageView imageView16 = topCornerLeft;
            if (imageView16 != null) {
                imageView16.animate().translationY(f).setDuration(300);
            }
            ImageView imageView17 = topCornerRight;
            if (imageView17 != null) {
                imageView17.animate().translationY(f).setDuration(300);
            }
            ImageView imageView18 = drawerIcon;
            if (imageView18 != null) {
                // The lower group moves down by the same amount the upper group moves up,
                // splitting the screen apart from the middle.
                imageView18.animate().translationY(screenH).setDuration(300);
            }
            ImageView imageView19 = midCornerLeft;
            if (imageView19 != null) {
                imageView19.animate().translationY(screenH).setDuration(300);
            }
            ImageView imageView20 = midCornerRight;
            if (imageView20 != null) {
                imageView20.animate().translationY(screenH).setDuration(300);
            }
            RelativeLayout relativeLayout3 = bottomWidgetHolder;
            if (relativeLayout3 != null) {
                relativeLayout3.animate().translationY(screenH).setDuration(300);
            }
            RelativeLayout relativeLayout4 = pulseContainer;
            if (relativeLayout4 != null) {
                relativeLayout4.animate().scaleY(2.2f).scaleX(1.2f).setDuration(300);
            }
            ImageView imageView22 = ringView;
            if (imageView22 != null) {
                imageView22.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(11));
            }
            ImageView imageView23 = weatherToggle;
            if (imageView23 != null) {
                imageView23.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(12));
            }
            ImageView imageView24 = wifiIcon;
            if (imageView24 != null) {
                imageView24.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(13));
            }
            ImageView imageView25 = bluetoothIcon;
            if (imageView25 != null) {
                imageView25.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(15));
            }
            ImageView imageView26 = volumeIcon;
            if (imageView26 != null) {
                imageView26.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(16));
            }
            ImageView imageView27 = torchIcon;
            if (imageView27 != null) {
                imageView27.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(17));
            }
            ImageView imageView28 = globeIcon;
            if (imageView28 != null) {
                imageView28.animate().alpha(0f).setDuration(300).withEndAction(new HomeAnimAction(18));
            }
            // The main panel fades and shrinks to half size; HomeAnimAction(19) runs once the 300
            // ms animation ends.
            mainPanel.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(300).withEndAction(new HomeAnimAction(19));
            ImageView imageView29 = centerBg;
            if (imageView29 != null) {
                ViewHelpers.fadeTo(imageView29, 0f, 200);
                centerBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies MULTIPLY colour filters: AppUtils colour 1 goes to the search and drawer icons,
     * colour 2 to the center background and icon, and colour 3 to the ring's background. Only
     * searchIcon is checked, so the other four must have been set in the same onCreateView.
     */
    public static void applyIconTints(Context context) {
        if (searchIcon == null || context == null) return;
        searchIcon.getDrawable().setColorFilter(AppUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
        drawerIcon.getDrawable().setColorFilter(AppUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
        centerBg.getDrawable().setColorFilter(AppUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
        centerIcon.getDrawable().setColorFilter(AppUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
        ringView.getBackground().setColorFilter(AppUtils.getColor3(context), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * A null view is ignored; otherwise the view gets a TouchFeedbackListener created with code 4,
     * replacing any earlier touch listener.
     */
    public static void attachTouchFeedback(ImageView imageView) {
        if (imageView == null) return;
        imageView.setOnTouchListener(new TouchFeedbackListener(4));
    }

    /**
     * Acts on centerBg, not centerIcon: true fades it to 0 and false back to 1 over 300 ms.
     */
    public static void fadeCenterIcon(boolean z) {
        if (centerBg == null) return;
        ViewHelpers.fadeTo(centerBg, z ? 0f : 1f, 300);
    }

    /**
     * Dims the home screen for the first-run highlight (z true) or restores it (z false). Nothing
     * happens unless pulseContainer exists, and the other views are then used without checks. No
     * duration is set, so each animator's default duration applies.
     */
    public static void setOnboardingDim(BaseActivity activity, boolean z) {
        if (activity == null) return;

        if (pulseContainer != null) {
            if (z) {
                pulseContainer.animate().alpha(0.1f);
                topCornerLeft.animate().alpha(0.1f);
                midCornerLeft.animate().alpha(0.1f);
                searchIcon.animate().alpha(0.1f);
                drawerIcon.animate().alpha(0.1f);
                ringView.animate().alpha(0.1f);
                topWidgetHolder.animate().alpha(0.1f);
                bottomWidgetHolder.animate().alpha(0.1f);
                // The main panel goes lower (0.05) than the other views (0.1).
                mainPanel.animate().alpha(0.05f);
                centerBg.animate().alpha(0.1f);
                // Disable swiping to other screens while the tutorial is shown
                ToggleSwipeViewPager homePager = MainActivity.homePager;
                // The overlay and caption are shown only when the pager exists, while the restore
                // branch below hides the overlay whether or not the pager exists.
                if (homePager != null) {
                    homePager.setSwipeEnabled(false);

                    View hiddenPanel = MainActivity.hiddenPanel;
                    if (hiddenPanel != null) {
                        hiddenPanel.setVisibility(View.VISIBLE);
                        hiddenPanel.setAlpha(0.0f);
                        hiddenPanel.animate().alpha(1.0f).setDuration(1500);
                        // The caption is five string resources joined by newlines.
                        String tutorialText = activity.getString(2131821339) +
                                "\n" +
                                activity.getString(2131820838) +
                                "\n" +
                                activity.getString(2131821156) +
                                "\n" +
                                activity.getString(2131820905) +
                                "\n" +
                                activity.getString(2131821134);

                        MainActivity.captionView.setText(tutorialText);
                        // The side icon gets colour 2, the same tint applyIconTints gives the
                        // center background and icon.
                        MainActivity.sideIcon.getDrawable().setColorFilter(AppUtils.getColor2(activity), PorterDuff.Mode.MULTIPLY);
                    }
                }
            } else {
                // The pulse container returns to 0.3, the alpha onCreateView gives it, not to 1.
                pulseContainer.animate().alpha(.3f);
                topCornerLeft.animate().alpha(1f);
                midCornerLeft.animate().alpha(1f);
                searchIcon.animate().alpha(1f);
                drawerIcon.animate().alpha(1f);
                ringView.animate().alpha(1f);
                topWidgetHolder.animate().alpha(1f);
                bottomWidgetHolder.animate().alpha(1f);
                mainPanel.animate().alpha(1f);
                centerBg.animate().alpha(1f);
                ToggleSwipeViewPager homePager = MainActivity.homePager;
                if (homePager != null) {
                    homePager.setSwipeEnabled(true);
                }
                View hiddenPanel = MainActivity.hiddenPanel;
                if (hiddenPanel != null) {
                    // The overlay is set to full alpha before fading, so the fade-out always
                    // starts from visible even if the fade-in was cut short; end action
                    // FollowUpTask(19) runs after the 500 ms.
                    hiddenPanel.setAlpha(1.0f);
                    hiddenPanel.animate()
                            .withEndAction(new FollowUpTask(19))
                            .alpha(0f)
                            .setDuration(500);
                }
            }
        }
    }

    /**
     * Opens (z true) or closes the search layout; AppUtils.searchMode follows z. Opening with
     * screenHeight 2000 moves the top holder up 500 px and the bottom holder down 500 px while the
     * corners and center fade over 300 ms.
     */
    public static void animateSearchOpen(boolean z) {
        if (topWidgetHolder == null) return;
        long j = 300;
        if (z) {
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.GONE);
            }
            AppUtils.searchMode = true;
            topWidgetHolder.animate().translationY((screenHeight * -25) / 100).setDuration(j);
            bottomWidgetHolder.animate().translationY((screenHeight * 25) / 100).setDuration(j);
            ViewHelpers.fadeTo(topCornerLeft, 0f, j);
            ViewHelpers.fadeTo(topCornerRight, 0f, j);
            ViewHelpers.fadeTo(midCornerLeft, 0f, j);
            ViewHelpers.fadeTo(midCornerRight, 0f, j);
            ViewHelpers.fadeTo(centerBg, 0f, j);
            ViewHelpers.fadeTo(centerIcon, 0f, j);
            // The ring fades over 500 ms, longer than the other 300 ms fades.
            ringView.animate().alpha(0f).setDuration(500);
            // Both calls reach the same ViewPropertyAnimator before the next frame, so scaleX and
            // scaleY run as one animation and FollowUpTask(16) runs once, when the panel reaches
            // zero size.
            mainPanel.animate().scaleX(0f).setDuration(j);
            mainPanel.animate().scaleY(0f).withEndAction(new FollowUpTask(16)).setDuration(j);
        } else {
            AppUtils.searchMode = false;
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.VISIBLE);
            }
            // Closing search only starts a no-op translation on the torch icon; the real restore
            // work is in its end action FollowUpTask(17).
            torchIcon.animate().translationX(0f).withEndAction(new FollowUpTask(17)).setDuration(j);
        }
    }

    /**
     * Enters (z true) or leaves layout mode, keeping AppUtils.layoutMode in step. Entering with
     * screenHeight 2000 lifts the top holder by 180 px and fades most of the home views over 350
     * ms.
     */
    public static void animateLayoutMode(BaseActivity baseActivity, boolean z) {
        if (topWidgetHolder == null) return;
        if (z) {
            long j = 350;
            AppUtils.layoutMode = true;
            topWidgetHolder.animate().translationY((screenHeight * -9) / 100).setDuration(j);
            topWidgetHolder.animate().alpha(0.2f).setDuration(j);
            bottomWidgetHolder.animate().alpha(0.2f).setDuration(j);
            mainPanel.animate().alpha(0f).setDuration(j).setDuration(j);
            ViewHelpers.fadeTo(weatherToggle, 0.1f, j);
            ViewHelpers.fadeTo(wifiIcon, 0.1f, j);
            ViewHelpers.fadeTo(volumeIcon, 0.1f, j);
            ViewHelpers.fadeTo(torchIcon, 0.1f, j);
            ViewHelpers.fadeTo(globeIcon, 0.1f, j);
            ViewHelpers.fadeTo(centerIcon, 0f, j);
            centerBg.animate().alpha(0.05f).setDuration(j);
            // The 400 ms delay lets the 350 ms fades finish first. This Handler is not kept, so
            // nothing can cancel the callback.
            new Handler().postDelayed(new DeferredActionRunnable(baseActivity, 28), 400);
            return;
        }
        AppUtils.layoutMode = false;
        // Leaving the mode resets view rotation through AppUtils before restoring positions and
        // alphas over 500 ms.
        AppUtils.rotateViews(0f);
        topWidgetHolder.animate().translationY(0).setDuration(500);
        topWidgetHolder.animate().alpha(1f).setDuration(500);
        bottomWidgetHolder.animate().alpha(1f).setDuration(500);
        mainPanel.animate().alpha(1f).setDuration(500);
        ViewHelpers.fadeTo(weatherToggle, 1f, 500);
        ViewHelpers.fadeTo(wifiIcon, 1f, 500);
        ViewHelpers.fadeTo(volumeIcon, 1f, 500);
        ViewHelpers.fadeTo(torchIcon, 1f, 500);
        ViewHelpers.fadeTo(globeIcon, 1f, 500);
        ViewHelpers.fadeTo(centerIcon, 1f, 500);
        ViewHelpers.fadeTo(centerBg, 1f, 500);
    }

    /**
     * Only switches gesture mode: true hides mainPanel and shows gestureView, false reverses that
     * and animates the ring back to 0 rotation. animateHomeIn reads the same AppUtils.gestureMode
     * flag.
     */
    public static void setSearchPanelVisible(boolean z) {
        if (z) {
            AppUtils.gestureMode = true;
            mainPanel.setVisibility(View.GONE);
            gestureView.setVisibility(View.VISIBLE);
        } else {
            AppUtils.gestureMode = false;
            gestureView.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            ringView.animate().rotation(0f);
        }
    }

    /**
     * Rebuilds the pulse rings from preferences. When "pulse_on_off" is true (the default), the
     * container is cleared, any old PulseView is stopped and replaced, and a new one is started;
     * otherwise the running pulse is stopped and the container emptied.
     */
    public static void refreshPulseEffect(Context context) {
        if (pulseContainer == null) return;
        boolean z = AppUtils.startupFlag;
        SharedPreferences prefs = MainActivity.getPrefs(context);
        if (prefs.getBoolean("pulse_on_off", true)) {
            // Clearing first keeps repeated calls from stacking pulse views in the container.
            pulseContainer.removeAllViews();
            PulseView pulseView2 = pulseView;
            if (pulseView2 != null) {
                pulseView2.stop();
                pulseView = null;
            }
            pulseView = new PulseView(context);
            // The pulse is a square as wide as the screen, centred, e.g. 1080 x 1080 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            pulseView.setLayoutParams(layoutParams);
            pulseView.setScaleX(AppUtils.getPulseScale(context));
            pulseView.setScaleY(AppUtils.getPulseScale(context));
            pulseView.setColor(AppUtils.getPulseColor(context));
            // Defaults apply when the preferences are missing: 5000 for the duration and 3 for the
            // count.
            pulseView.setDuration(prefs.getInt("pulse_duration", 5000));
            pulseView.setCount(prefs.getInt("pulse_count", 3));
            pulseView.setRingWidthDp(40f);
            pulseView.setStartOffsetDp(100f);
            pulseView.start();
            // A second square view of the same size goes on top, with a fully transparent oval
            // background.
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams2);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.parseColor("#00000000"));
            imageView.setBackground(gradientDrawable);
            pulseContainer.addView(pulseView);
            pulseContainer.addView(imageView);
            return;
        }
        // The reference is kept here, so the next enabled call stops the same view again before
        // replacing it.
        if (pulseView != null) {
            pulseView.stop();
        }
        pulseContainer.removeAllViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume runs the entry animation; the chosen return animation then runs on top of
        // it.
        animateHomeIn(true);

        if (returnAnimPending) {
            // Cleared before use, so each setting of the flag plays one return animation.
            returnAnimPending = false;

            BaseActivity baseActivity = this.activity;
            boolean z = AppUtils.startupFlag;
            SharedPreferences prefs = MainActivity.getPrefs(baseActivity);
            // Codes 1 to 5 choose an effect, and 1 is used when the preference is missing; any
            // other value adds nothing beyond animateHomeIn.
            int i = prefs.getInt("which_return_anim", 1);

            if (i == 1) {
                // setY sets an absolute position, so the holder starts 10% of screen height above
                // the top (y -200 for a 2000 px screen) and is then animated to translation 0.
                topWidgetHolder.setY(screenHeight * -10 / 100);
                topWidgetHolder.animate().translationY(0f).setDuration(500);

                bottomWidgetHolder.setY(screenHeight * 10 / 100);
                // The bottom holder starts at y 10% and settles at the 3% translation used
                // elsewhere.
                bottomWidgetHolder.animate().translationY(screenHeight * 3 / 100).setDuration(500);

                searchIcon.setAlpha(0f);
                searchIcon.animate().alpha(1f).setDuration(1000);

                drawerIcon.setAlpha(0f);
                ViewHelpers.fadeTo(drawerIcon, 1f, 1000);

            } else if (i == 2) {
                // The center background spins once in 1 s, and FollowUpTask(18) runs when the spin
                // ends.
                centerBg.animate().rotation(360f).setDuration(1000).withEndAction(new FollowUpTask(18));

                // Each icon draws its own random duration from AppUtils.randomInt(400, 3000), so
                // the icons fade in at different speeds.
                long randomInt9 = AppUtils.randomInt(400, 3000);
                weatherToggle.setAlpha(0f);
                weatherToggle.animate().alpha(1f).setDuration(randomInt9);

                long randomInt10 = AppUtils.randomInt(400, 3000);
                wifiIcon.setAlpha(0f);
                wifiIcon.animate().alpha(1f).setDuration(randomInt10);

                long randomInt11 = AppUtils.randomInt(400, 3000);
                bluetoothIcon.setAlpha(0f);
                bluetoothIcon.animate().alpha(1f).setDuration(randomInt11);

                long randomInt12 = AppUtils.randomInt(400, 3000);
                volumeIcon.setAlpha(0f);
                volumeIcon.animate().alpha(1f).setDuration(randomInt12);

                long randomInt13 = AppUtils.randomInt(400, 3000);
                torchIcon.setAlpha(0f);
                torchIcon.animate().alpha(1f).setDuration(randomInt13);

                long randomInt14 = AppUtils.randomInt(400, 3000);
                globeIcon.setAlpha(0f);
                globeIcon.animate().alpha(1f).setDuration(randomInt14);

            } else if (i == 3) {
                ViewGroup viewGroup = HomeFragment.appsContainer;
                if (viewGroup != null) {
                    // The app cells are taken as the children of the container's first child; any
                    // child that is not a RelativeLayout would throw ClassCastException at the
                    // cast.
                    ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                    for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
                        RelativeLayout relativeLayout = (RelativeLayout) viewGroup2.getChildAt(i2);
                        // Each cell pops from scale 0 to 1 with its own random 300-600 ms
                        // duration.
                        long randomInt20 = AppUtils.randomInt(300, 600);
                        relativeLayout.setScaleX(0.0f);
                        relativeLayout.setScaleY(0.0f);
                        relativeLayout.animate().scaleX(1f).setDuration(randomInt20);
                        relativeLayout.animate().scaleY(1f).setDuration(randomInt20);
                    }
                }

            } else if (i == 4) {
                ViewGroup viewGroup = HomeFragment.appsContainer;
                if (viewGroup != null) {
                    ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                    for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
                        RelativeLayout relativeLayout = (RelativeLayout) viewGroup2.getChildAt(i2);
                        long randomInt2 = AppUtils.randomInt(300, 1000);
                        // Cells start 1.4 times too large and shrink to normal. The widget and
                        // icon entrance of code 1 follows, but only when the apps container
                        // exists.
                        relativeLayout.setScaleX(1.4f);
                        relativeLayout.setScaleY(1.4f);
                        relativeLayout.animate().scaleX(1f).setDuration(randomInt2);
                        relativeLayout.animate().scaleY(1f).setDuration(randomInt2);
                    }

                    topWidgetHolder.setY(screenHeight * -10 / 100);
                    topWidgetHolder.animate().translationY(0f).setDuration(500);

                    bottomWidgetHolder.setY(screenHeight * 10 / 100);
                    bottomWidgetHolder.animate().translationY(screenHeight * 3 / 100).setDuration(500);

                    searchIcon.setAlpha(0f);
                    searchIcon.animate().alpha(1f).setDuration(1000);

                    drawerIcon.setAlpha(0f);
                    ViewHelpers.fadeTo(drawerIcon, 1f, 1000);
                }

            } else if (i == 5) {
                ViewGroup viewGroup3 = HomeFragment.appsContainer;
                if (viewGroup3 != null) {
                    ViewGroup viewGroup4 = (ViewGroup) viewGroup3.getChildAt(0);
                    for (int i3 = 0; i3 < viewGroup4.getChildCount(); i3++) {
                        RelativeLayout relativeLayout2 = (RelativeLayout) viewGroup4.getChildAt(i3);
                        AppUtils.randomInt(300, 1500);
                        // Cells spin from 0 to -360 degrees while growing from 0.1 to full size,
                        // all in 500 ms.
                        relativeLayout2.setRotation(0f);
                        relativeLayout2.setScaleX(0.1f); // Start tiny
                        relativeLayout2.setScaleY(0.1f);

                        relativeLayout2.animate().rotation(-360f).setDuration(500);
                        relativeLayout2.animate().scaleX(1f).setDuration(500);
                        relativeLayout2.animate().scaleY(1f).setDuration(500);
                    }
                    long randomInt15 = AppUtils.randomInt(400, 3000);
                    weatherToggle.setAlpha(0f);
                    weatherToggle.animate().alpha(1f).setDuration(randomInt15);

                    long randomInt16 = AppUtils.randomInt(400, 3000);
                    wifiIcon.setAlpha(0f);
                    wifiIcon.animate().alpha(1f).setDuration(randomInt16);

                    long randomInt17 = AppUtils.randomInt(400, 3000);
                    bluetoothIcon.setAlpha(0f);
                    bluetoothIcon.animate().alpha(1f).setDuration(randomInt17);

                    long randomInt18 = AppUtils.randomInt(400, 3000);
                    volumeIcon.setAlpha(0f);
                    volumeIcon.animate().alpha(1f).setDuration(randomInt18);

                    long randomInt19 = AppUtils.randomInt(400, 3000);
                    torchIcon.setAlpha(0f);
                    torchIcon.animate().alpha(1f).setDuration(randomInt19);

                    long randomInt20 = AppUtils.randomInt(400, 3000);
                    globeIcon.setAlpha(0f);
                    globeIcon.animate().alpha(1f).setDuration(randomInt20);

                    topWidgetHolder.setY(screenHeight * -10 / 100);
                    topWidgetHolder.animate().translationY(0f).setDuration(500);

                    bottomWidgetHolder.setY(screenHeight * 10 / 100);
                    bottomWidgetHolder.animate().translationY(screenHeight * 3 / 100).setDuration(500);
                    // rotationBy adds to the current angle, so each return with this code leaves
                    // centerBg 25 degrees further round.
                    centerBg.animate().rotationBy(25f).setDuration(1000);
                }
            }
        }
    }

    /**
     * Ends the first-run highlight. The shown flag is saved so the next onCreateView goes to the
     * settings guide, the screen is undimmed, and HomeTutorialTask(6) runs after 550 ms, just
     * after the 500 ms overlay fade in setOnboardingDim ends.
     */
    public final void dismissHomeHighlight() {
        this.homeHighlightActive = false;
        Context context = getContext();
        if (context != null) {
            context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_home_highlight_shown", true).apply();
        }
        setOnboardingDim(activity, false);
        new Handler().postDelayed(new HomeTutorialTask(this, 6), 550L);
    }

    /**
     * Clears any views left in the panel, then replaces its fragment under the given tag.
     * commitAllowingStateLoss does not throw after the state has been saved, but the change can
     * then be lost on restore.
     */
    public final void showInMainPanel(Fragment fragment, String tag) {
        mainPanel.removeAllViews();
        FragmentManager fm = getChildFragmentManager();
        fm.getClass();

        mainTransaction = fm.beginTransaction();

        mainTransaction.replace(R.id.main_panel, fragment, tag);

        mainTransaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as showInMainPanel for the bottom holder, always under the tag "BOTTOM_WIDGET".
     */
    public final void showBottomWidget(Fragment fragment) {
        bottomWidgetHolder.removeAllViews();
        FragmentManager fm = getChildFragmentManager();
        fm.getClass();

        bottomTransaction = fm.beginTransaction();

        bottomTransaction.replace(R.id.bottom_widget_holder, fragment, "BOTTOM_WIDGET");

        bottomTransaction.commitAllowingStateLoss();
    }

    /**
     * Always uses the tag "TOP_WIDGET", which is how applyWeatherState finds the dashboard.
     */
    public final void showTopWidget(DashboardFragment fragment) {
        topWidgetHolder.removeAllViews();
        FragmentManager fm = getChildFragmentManager();
        fm.getClass();

        topTransaction = fm.beginTransaction();

        topTransaction.replace(R.id.top_widget_holder, fragment, "TOP_WIDGET");
        topTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the settings tooltip once. The fragment must be added, settingsIcon set, the saved
     * flag unset and the pager on page 1; a null context counts as already shown.
     */
    public final void showSettingsGuide() {
        if (!isAdded() || settingsIcon == null) return;

        Context ctx = getContext();
        boolean shown = ctx == null || ctx.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE)
                .getBoolean("key_settings_guide_shown", false);

        if (shown) return;

        // Check view pager position (Guide only on page 1)
        ViewPager pager = MainActivity.homePager;
        if (pager == null || pager.getCurrentItem() != 1) return;

        BaseActivity act = (BaseActivity) requireActivity();
        String title = getString(2131821339);
        // The description is four string resources joined by ", ".
        String desc = getString(2131820805) + ", " +
                getString(2131821495) + ", " +
                getString(2131821415) + ", " +
                getString(2131820979);

        ImageView anchor = settingsIcon;
        // The tooltip is anchored on settingsIcon, and OnboardingDismissListener receives its
        // dismissal.
        OnboardingDismissListener dismissListener = new OnboardingDismissListener(this, 0);
        GuideTooltip tooltip = new GuideTooltip(act, anchor);
        tooltip.gravity = 1;
        tooltip.dismissType = 2;
        tooltip.pointerType = 1;
        float density = act.getResources().getDisplayMetrics().density;
        tooltip.setTitle(title);
        if (desc != null) {
            tooltip.setContentText(desc);
        }
        tooltip.setTitleTextSize(16);
        tooltip.setContentTextSize(14);
        tooltip.guideListener = dismissListener;
        // Stored so onDestroyView can dismiss the tooltip if the view goes away while it is open.
        guideTooltip = tooltip;

        tooltip.show();

        // After 10 s, HomeTutorialTask mode 4 runs. This callback is not kept, so onDestroyView() cannot
        // cancel it.
        new Handler().postDelayed(new HomeTutorialTask(this, 4), 10000L);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so activity is ready when the receivers are registered.
        activity = (BaseActivity) context;

        // Pixel dimensions from the fragment's resources; later percentage layouts and offsets all
        // derive from these two values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receivers registered here are unregistered in onDestroy(), so each registration must have a
        // matching unregistration there.
        LocalBroadcastManager.getInstance(activity).registerReceiver(iconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(topBottomReceiver, new IntentFilter("load_top_bottom"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(weatherReceiver, new IntentFilter("toggle_weather"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is also stored in the static rootView.
        View view = inflater.inflate(2131492976, container, false);
        rootView = view;
        ringView = view.findViewById(R.id.imageview1);
        searchIcon = view.findViewById(R.id.ic_search);
        drawerIcon = view.findViewById(R.id.ic_drawer);
        topCornerLeft = view.findViewById(R.id.top_corner_left);
        topCornerRight = view.findViewById(R.id.top_corner_right);
        midCornerLeft = view.findViewById(R.id.mid_corner_left);
        midCornerRight = view.findViewById(R.id.mid_corner_right);
        centerBg = view.findViewById(R.id.center_bg);
        gestureView = view.findViewById(R.id.gestureview);
        centerIcon = view.findViewById(R.id.center_icon);
        mainPanel = view.findViewById(R.id.main_panel);
        ImageView heroImage = view.findViewById(R.id.hero_image_view);
        // The view with id ic_settings becomes weatherToggle, and the one with id
        // icnobverticalpager becomes settingsIcon, the tooltip anchor.
        weatherToggle = view.findViewById(R.id.ic_settings);
        wifiIcon = view.findViewById(R.id.wifi_icon);
        bluetoothIcon = view.findViewById(R.id.bluetooth_icon);
        volumeIcon = view.findViewById(R.id.ic_volume);
        settingsIcon = view.findViewById(R.id.icnobverticalpager);
        torchIcon = view.findViewById(R.id.torch_icon);
        globeIcon = view.findViewById(R.id.ic_globe);
        dragTopLayout = view.findViewById(R.id.github_drag_top_layout);
        searchHolder = view.findViewById(R.id.search_panel);
        swipeCatcher = view.findViewById(R.id.swipeCatcher);
        longPressArea = view.findViewById(R.id.longPressArea);
        topWidgetHolder = view.findViewById(R.id.top_widget_holder);
        bottomWidgetHolder = view.findViewById(R.id.bottom_widget_holder);
        dateHolder = view.findViewById(R.id.dateholder);
        pulseContainer = view.findViewById(R.id.pulse_expanded_container);
        // 0.3 is the resting alpha that setOnboardingDim restores.
        pulseContainer.setAlpha(0.3f);
        // Brings the search panel in front of its siblings so it draws above them.
        searchHolder.bringToFront();
        attachTouchFeedback(weatherToggle);
        attachTouchFeedback(wifiIcon);
        attachTouchFeedback(bluetoothIcon);
        attachTouchFeedback(volumeIcon);
        attachTouchFeedback(torchIcon);
        attachTouchFeedback(globeIcon);
        // The bottom holder gets 20% of screen height, e.g. 400 px on a 2000 px screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (screenHeight * 20) / 100);
        layoutParams.addRule(10);
        bottomWidgetHolder.setLayoutParams(layoutParams);

        // The date holder is 45% of the width by 15% of the height, centred, with a 5% top margin:
        // 486 x 300 px with a 100 px margin on a 1080 x 2000 screen.
        RelativeLayout.LayoutParams datelayoutParams = new RelativeLayout.LayoutParams((screenWidth * 45) / 100, (screenHeight * 15) / 100);
        datelayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        datelayoutParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        dateHolder.setLayoutParams(datelayoutParams);
        // Drag widget
        dragTopLayout.closeTopView(true);

        // The drag layout starts with its top view closed, and NativeAdCallback (code 4) receives
        // its events.
        dragTopLayout.listener(new NativeAdCallback(this, 4));

        swipeCatcher.setOnClickListener(new ClickHandler(4));
        longPressArea.setOnLongClickListener(new DialpadLongClickListener(1, this));

        // Weather toggle
        weatherToggle.setOnClickListener(new GuideClickListener(this, 4));
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        // Only reads the camera id list. An empty list is logged, and CameraAccessException is
        // printed, not rethrown, so view creation continues.
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds != null && cameraIds.length > 0) {
                String s = cameraIds[0];
            } else {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Each quick icon gets a GuideClickListener with its own code: wifi 5, bluetooth 0, volume
        // 1, torch 2, globe 3, and the weather toggle 4.
        wifiIcon.setOnClickListener(new GuideClickListener(this, 5));
        bluetoothIcon.setOnClickListener(new GuideClickListener(this, 0));
        volumeIcon.setOnClickListener(new GuideClickListener(this, 1));
        torchIcon.setOnClickListener(new GuideClickListener(this, 2));
        // A view keeps one touch listener, so this ScaleTouchListener replaces the
        // TouchFeedbackListener attachTouchFeedback gave the globe icon.
        globeIcon.setOnTouchListener(new ScaleTouchListener());
        globeIcon.setOnClickListener(new GuideClickListener(this, 3));

        // Starts the bottom holder at the same 3% offset animateHomeIn returns it to.
        bottomWidgetHolder.setTranslationY((screenHeight * 3) / 100);

        // The main panel content follows the saved weather flag; the center background and toggle
        // icon have to be set to match it, since applyWeatherState changes them together.
        if (MainActivity.getPrefs(activity).getBoolean("is_weather_showing", false)) {
            WeatherFragment fragment = new WeatherFragment();

            showInMainPanel(fragment, "WEATHER_FRAGMENT");

            if (centerBg != null) {
                centerBg.setVisibility(View.GONE);
            }
            if (weatherToggle != null) {
                weatherToggle.setImageResource(2131165685);
            }
        } else {
            HomeFragment fragment = new HomeFragment();
            showInMainPanel(fragment, "HOME_CONTAINER");

            if (centerBg != null) {
                centerBg.setVisibility(View.VISIBLE);
            }
            if (weatherToggle != null) {
                weatherToggle.setImageResource(2131165393);
            }
        }

        // The search fragment is placed on every view creation, whatever the weather flag.
        SearchFragment fragment = new SearchFragment();

        FragmentManager fm = getChildFragmentManager();
        fm.getClass();

        searchTransaction = fm.beginTransaction();

        searchTransaction.replace(R.id.search_panel, fragment, "SEARCH_FRAGMENT");

        searchTransaction.commitAllowingStateLoss();

        showTopWidget(new DashboardFragment());
        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // A missing "bottom_widget_type" counts as 2, which shows AppSlotsFragment; any other
        // value shows QuickControlsFragment.
        int type = prefs.getInt("bottom_widget_type", -1);
        if (type == -1) type = 2; // default AppSlots
        if (type == 2) {
            showBottomWidget(new AppSlotsFragment());
        } else {
            showBottomWidget(new QuickControlsFragment());
        }
        // Pulse rings and tints come after every view lookup, because both dereference views found
        // above.
        refreshPulseEffect(activity);
        // gestureView is the view setSearchPanelVisible swaps in for mainPanel.
        gestureView.setOnClickListener(new ClickHandler(3));

        applyIconTints(activity);

        // Onboarding runs only when the pager is on page 1. If the highlight was already shown,
        // the settings tooltip is offered; otherwise the screen is dimmed, the close button
        // dismisses through DismissClickListener (code 13), and HomeTutorialTask(8) is scheduled.
        if (isAdded()) {
            ViewPager vp = MainActivity.homePager;
            if (vp != null && vp.getCurrentItem() == 1) {
                Context tutCtx = getContext();
                boolean shown = tutCtx == null
                        || tutCtx.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE)
                        .getBoolean("key_home_highlight_shown", false);

                if (shown) {
                    showSettingsGuide();
                } else {
                    this.homeHighlightActive = true;
                    setOnboardingDim(activity, true);

                    if (MainActivity.closeButton != null) {
                        MainActivity.closeButton.setOnClickListener(new DismissClickListener(this, 13));
                    }

                    this.highlightRunnable = new HomeTutorialTask(this, 8);
                    // The runnable is kept so onDestroyView() can cancel it if the view is destroyed within
                    // the 10 s delay.
                    this.handler.postDelayed(this.highlightRunnable, 10000L);
                }
            }
        }

        return view;
    }

    /**
     * Unregisters the same three receivers onCreate registered; activity is still set from
     * onAttach.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.iconsReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.topBottomReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.weatherReceiver);
    }

    /**
     * Stops the pulse, removes the pending highlight callback and dismisses any open tooltip, so
     * none of them act on the destroyed view. The static view fields are left as they are.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the static reference makes the next refreshPulseEffect build a new pulse
        // instead of stopping this one again.
        if (pulseView != null) {
            pulseView.stop();
            pulseView = null;
        }

        Handler handler = this.handler;
        if (handler != null) {
            HomeTutorialTask hcoach = this.highlightRunnable;
            if (hcoach != null) {
                handler.removeCallbacks(hcoach);
            }
        }
        // Cleared here as well, since dismissHomeHighlight may never run if the view is destroyed
        // during the highlight.
        this.homeHighlightActive = false;
        if (guideTooltip != null) {
            guideTooltip.dismiss();
            guideTooltip = null;
        }
    }
}
