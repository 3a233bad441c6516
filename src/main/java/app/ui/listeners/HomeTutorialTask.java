/*
 * Holds the home screen's posted and timed steps, picked by an integer type: a first-run gesture
 * overlay, animated swaps of the main panel between weather and home content, and showing or
 * dismissing tooltips, guides and highlights. Several steps read static views of HomeFragment2 and
 * HomeFragment, so those must be set up before such a step runs. Panel swaps chain more instances
 * of this class: type 1 ends in type 5 and type 2 ends in type 3, and both of those clear
 * weatherAnimating once the animation is over.
 */
package app.ui.listeners;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import app.tasks3.DelayedHideTask;
import base.BaseActivity;
import guide.GuideTooltip;
import app.home.HomeFragment2;
import app.home.OnboardingDismissListener;
import app.home.WeatherFragment;
import app.orbit.ui.ActionClickListener;
import home.HomeFragment;

public final class HomeTutorialTask implements Runnable {
    // Selects which home screen step below runs.
    public final int type;
    /**
     * Fragment whose views and flags each step reads or changes.
     */
    public final HomeFragment2 fragment;

    public HomeTutorialTask(HomeFragment2 homeFragment2, int i9) {
        this.type = i9;
        this.fragment = homeFragment2;
    }

    public final void run() {
        int i9 = this.type;
        HomeFragment2 homeFragment2 = this.fragment;
        // Child index for the staggered loop in type 2; no other case uses it.
        int i10 = 0;
        switch (i9) {
            case 0:
                // Skips the overlay once the fragment has left its activity, because every overlay
                // view is built from that activity.
                if (homeFragment2.activity != null && homeFragment2.isAdded()) {
                    ViewGroup group = (RelativeLayout) HomeFragment2.rootView;
                    if (group != null) {
                        FrameLayout frameLayout = new FrameLayout(homeFragment2.activity);
                        // ARGB color: black at high opacity, so the home screen shows faintly
                        // behind the hints.
                        frameLayout.setBackgroundColor(Color.parseColor("#CC000000"));
                        // As a clickable, focusable full-screen view, the overlay takes touches
                        // itself instead of letting them reach the home views under it.
                        frameLayout.setClickable(true);
                        frameLayout.setFocusable(true);
                        // -1 by -1 is MATCH_PARENT on both axes, so the overlay covers the whole
                        // root.
                        group.addView(frameLayout, new RelativeLayout.LayoutParams(-1, -1));
                        TextView textView = new TextView(homeFragment2.activity);
                        textView.setText("Swipe Down to Search");
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(20.0f);
                        textView.setTypeface(AppUtils.getSelectedTypeface(homeFragment2.activity));
                        textView.setGravity(Gravity.CENTER);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                        // 49 is TOP | CENTER_HORIZONTAL; on a 2000 px tall screen the text sits
                        // 500 px from the top.
                        layoutParams.gravity = 49;
                        layoutParams.topMargin = HomeFragment2.screenHeight / 4;
                        frameLayout.addView(textView, layoutParams);
                        View view = new View(homeFragment2.activity);
                        view.setBackgroundColor(Color.WHITE);
                        // A 4 px wide line one tenth of the screen tall, 100 px below the text's
                        // margin: on a 2000 px screen it is 200 px tall and starts at 600 px.
                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(4, HomeFragment2.screenHeight / 10);
                        layoutParams2.gravity = 49;
                        layoutParams2.topMargin = (HomeFragment2.screenHeight / 4) + 100;
                        frameLayout.addView(view, layoutParams2);
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, 200.0f});
                        ofFloat.setDuration(1500L);
                        ofFloat.setRepeatCount(-1);
                        ofFloat.setRepeatMode(1);
                        ofFloat.start();
                        TextView textView2 = new TextView(homeFragment2.activity);
                        textView2.setText("Swipe Up to Toggle Weather");
                        textView2.setTextColor(Color.WHITE);
                        textView2.setTextSize(20.0f);
                        textView2.setTypeface(AppUtils.getSelectedTypeface(homeFragment2.activity));
                        textView2.setGravity(Gravity.CENTER);
                        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
                        // 81 is BOTTOM | CENTER_HORIZONTAL, mirroring the upper hint from the
                        // bottom edge.
                        layoutParams3.gravity = 81;
                        layoutParams3.bottomMargin = HomeFragment2.screenHeight / 4;
                        frameLayout.addView(textView2, layoutParams3);
                        View view2 = new View(homeFragment2.activity);
                        view2.setBackgroundColor(Color.WHITE);
                        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(4, HomeFragment2.screenHeight / 10);
                        layoutParams4.gravity = 81;
                        layoutParams4.bottomMargin = (HomeFragment2.screenHeight / 4) + 100;
                        frameLayout.addView(view2, layoutParams4);
                        // Negative travel moves this line upward, matching the swipe-up hint.
                        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view2, "translationY", new float[]{0.0f, -200.0f});
                        ofFloat2.setDuration(1500L);
                        ofFloat2.setRepeatCount(-1);
                        ofFloat2.setRepeatMode(1);
                        ofFloat2.start();
                        // The overlay ends either on a tap or after 6 seconds; both handlers
                        // receive the two endless animators together with the root and the
                        // overlay.
                        frameLayout.setOnClickListener(new ActionClickListener(ofFloat, ofFloat2, group, frameLayout, 4));
                        new Handler().postDelayed(new DelayedHideTask(frameLayout, ofFloat, ofFloat2, group, 2), 6000L);
                    }
                }
                return;
            case 1:
                // Starts the panel transparent and enlarged to 1.2, then fades it in and shrinks
                // it to normal size over 200 ms; the end action runs type 5 to clear the animating
                // flag.
                homeFragment2.showInMainPanel(new WeatherFragment(), "WEATHER_FRAGMENT");
                HomeFragment2.mainPanel.setAlpha(0.0f);
                HomeFragment2.mainPanel.setScaleX(1.2f);
                HomeFragment2.mainPanel.setScaleY(1.2f);
                HomeFragment2.mainPanel.setVisibility(View.VISIBLE);
                HomeFragment2.mainPanel.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200L).withEndAction(new HomeTutorialTask(homeFragment2, 5)).start();
                return;
            case 2:
                // Hides each app icon in the first child of appsContainer at half scale before the
                // panel becomes visible, so the icons can pop in afterward.
                homeFragment2.showInMainPanel(new HomeFragment(), "HOME_CONTAINER");
                ViewGroup viewGroup2 = HomeFragment.appsContainer;
                // Only the first child is handled, and only when it is a ViewGroup; a null or
                // empty container skips this step.
                if (!(viewGroup2 == null || viewGroup2.getChildCount() == 0)) {
                    View childAt = HomeFragment.appsContainer.getChildAt(0);
                    if (childAt instanceof ViewGroup) {
                        ViewGroup viewGroup3 = (ViewGroup) childAt;
                        int childCount = viewGroup3.getChildCount();
                        for (int i11 = 0; i11 < childCount; i11++) {
                            View childAt2 = viewGroup3.getChildAt(i11);
                            childAt2.setAlpha(0.0f);
                            childAt2.setScaleX(0.5f);
                            childAt2.setScaleY(0.5f);
                        }
                    }
                }
                HomeFragment2.mainPanel.setAlpha(1.0f);
                HomeFragment2.mainPanel.setScaleX(1.0f);
                HomeFragment2.mainPanel.setScaleY(1.0f);
                HomeFragment2.mainPanel.setVisibility(View.VISIBLE);
                ViewGroup viewGroup4 = HomeFragment.appsContainer;
                if (!(viewGroup4 == null || viewGroup4.getChildCount() == 0)) {
                    View childAt3 = HomeFragment.appsContainer.getChildAt(0);
                    if (childAt3 instanceof ViewGroup) {
                        ViewGroup viewGroup5 = (ViewGroup) childAt3;
                        int childCount2 = viewGroup5.getChildCount();
                        while (i10 < childCount2) {
                            View childAt4 = viewGroup5.getChildAt(i10);
                            // Each icon starts 35 ms after the one before: index 0 at once, index
                            // 3 at 105 ms.
                            childAt4.postDelayed(new ViewAnimRunnable(childAt4, 5), ((long) i10) * 35);
                            i10++;
                        }
                    }
                }
                // Clears weatherAnimating 500 ms later through type 3, whether or not every
                // staggered icon has started by then, since a list longer than 15 icons starts
                // past 500 ms.
                HomeFragment2.mainPanel.postDelayed(new HomeTutorialTask(homeFragment2, 3), 500L);
                return;
            case 3:
                homeFragment2.weatherAnimating = false;
                return;
            case 4:
                GuideTooltip guideTooltip = homeFragment2.guideTooltip;
                if (guideTooltip != null) {
                    // Any exception from dismiss is swallowed, so this step never throws.
                    try {
                        guideTooltip.dismiss();
                    } catch (Exception unused) {
                    }
                }
                return;
            case 5:
                homeFragment2.weatherAnimating = false;
                return;
            case 6:
                homeFragment2.showSettingsGuide();
                return;
            case 7:
                // Shows the weather tooltip only while the fragment is attached, its activity is
                // set and the static weather toggle exists to anchor it.
                if (homeFragment2.isAdded() && homeFragment2.activity != null && homeFragment2.isAdded() && HomeFragment2.weatherToggle != null) {
                    BaseActivity baseActivity = homeFragment2.activity;
                    String string = homeFragment2.getString(R.string.guide_swipe_upweather);
                    String string2 = homeFragment2.getString(R.string.guide_content_pull_up_wather);
                    OnboardingDismissListener onboardingDismissListener = new OnboardingDismissListener(homeFragment2, 1);
                    GuideTooltip guideTooltip2 = new GuideTooltip(baseActivity, HomeFragment2.weatherToggle);
                    guideTooltip2.gravity = 1;
                    guideTooltip2.dismissType = 2;
                    guideTooltip2.pointerType = 1;
                    float f9 = baseActivity.getResources().getDisplayMetrics().density;
                    guideTooltip2.setTitle(string);
                    // Content text is optional; a null string leaves the tooltip with a title
                    // only.
                    if (string2 != null) {
                        guideTooltip2.setContentText(string2);
                    }
                    guideTooltip2.setTitleTextSize(16);
                    guideTooltip2.setContentTextSize(14);
                    // Set before show() so the listener is in place from the moment the tooltip
                    // appears.
                    guideTooltip2.guideListener = onboardingDismissListener;
                    guideTooltip2.show();
                    return;
                }
                return;
            default:
                // Any other type dismisses the home highlight, and only when one is active.
                if (homeFragment2.homeHighlightActive) {
                    homeFragment2.dismissHomeHighlight();
                    return;
                }
                return;
        }
    }
}
