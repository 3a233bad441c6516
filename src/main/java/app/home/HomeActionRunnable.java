/*
 * Runs one of four deferred actions on a home-screen item, picked by mode. Mode 0 and every mode
 * other than 0, 1 and 2 start dragging the item layout, hide it and, when the fragment still has
 * an activity, schedule a second HomeActionRunnable 100 ms later. Mode 0 schedules mode 2, which
 * opens the app popup, while the default branch schedules mode 1, which opens the folder menu.
 * Both popups are placed from the fragment's stored press coordinates.
 */
package app.home;

import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import base.BaseActivity;
import home.HomeFragment;
import app.folder.FolderActionListener;
import app.icons.DragStartListener;
import app.icons.PopupHelper;
import app.res.FolderOptionListener;
import app.ui.listeners.AppUtils;
import listeners.DismissClickListener;

public final class HomeActionRunnable implements Runnable {
    public final int mode;
    public final HomeFragment fragment;
    public final RelativeLayout layout;
    public final int position;
    /**
     * Passed on unchanged to the scheduled runnable and to the popup code.
     */
    public final String tag;

    public HomeActionRunnable(HomeFragment fragment, RelativeLayout layout, int position, String str, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layout = layout;
        this.position = position;
        this.tag = str;
    }

    @Override
    public final void run() {
        final HomeFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                HomeFragment homeFragment = this.fragment;
                BaseActivity activity = (BaseActivity) homeFragment.getActivity();
                RelativeLayout layout = this.layout;
                if (activity != null) {
                    // Haptic feedback and the delayed popup only happen while an activity is
                    // attached; the drag below starts either way.
                    layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // Because the runnable is posted, the popup opens at least 100 ms later, after
                    // startDragAndDrop below has already run.
                    new Handler().postDelayed(new HomeActionRunnable(homeFragment, layout, this.position, this.tag, 2), 100);
                }

                // No ClipData is attached; the layout travels as the drag's local state, available
                // to drag listeners through getLocalState().
                layout.startDragAndDrop(null, new ScaledDragShadowBuilder(layout, 1), layout, 0);
                // The original stays invisible during the drag, so only the scaled shadow is seen.
                layout.setVisibility(View.INVISIBLE);
                layout.setTag("HOME_APPS_DRAG_TAG");
                break;
            case 1:
                BaseActivity activity2 = (BaseActivity) fragment.getActivity();
                // fragment.pressY is used as the horizontal coordinate and pressX as the vertical
                // one, here and in showAtLocation below.
                float pressY = fragment.pressY;
                float pressX = fragment.pressX;
                String tag = this.tag;
                int position = this.position;
                FolderActionListener folderAction = new FolderActionListener(fragment, position, tag, 1);
                FolderOptionListener folderOption = new FolderOptionListener(position, 3, fragment);
                PopupWindow previousPopup = PopupHelper.popup;
                int screenWidth = activity2.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity2.getResources().getDisplayMetrics().heightPixels;
                AppUtils.hideKeyboard(activity2);
                LinearLayout menuLayout = new LinearLayout(activity2);
                menuLayout.setBackground(PopupHelper.createPopupBackground(activity2));
                menuLayout.setOrientation(LinearLayout.VERTICAL);
                Resources resources = activity2.getResources();
                View firstItem = PopupHelper.createMenuItem(activity2, ResourcesCompat.getDrawable(resources, 2131165341, null), 2131821287, false, false);
                firstItem.setOnClickListener(new DismissClickListener(folderAction, 10));
                menuLayout.addView(firstItem);
                View secondItem = PopupHelper.createMenuItem(activity2, ResourcesCompat.getDrawable(activity2.getResources(), 2131165453, null), 2131821286, false, false);
                secondItem.setOnClickListener(new DismissClickListener(folderOption, 11));
                menuLayout.addView(secondItem);
                int menuWidth = screenWidth * 50 / 100;
                // Each menu item gets 6% of the screen height with integer maths: on a 1080 by
                // 2400 px screen the menu is 540 px wide and 2 × 144 = 288 px tall.
                int menuHeight = 6 * screenHeight / 100 * menuLayout.getChildCount();
                menuLayout.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuHeight));
                menuLayout.setPivotX(0.0f);
                menuLayout.setPivotY(0.0f);
                // Open the menu towards the left / upwards when it would leave the screen
                float shiftX = screenWidth * 40 / 100;
                float maxX = screenWidth;
                // The horizontal test uses 40% of the width, not the 50% menu width: with 1080 px,
                // a press beyond x = 648 moves the menu 432 px to the left.
                if (pressY + shiftX > maxX) {
                    pressY -= shiftX;
                    menuLayout.setPivotX(maxX);
                }
                float shiftY = menuHeight;
                float maxY = screenHeight;
                // The vertical test uses the real menu height: with 288 px on a 2400 px screen, a
                // press below y = 2112 opens the menu upwards.
                if (pressX + shiftY > maxY) {
                    pressX -= shiftY;
                    menuLayout.setPivotY(maxY);
                }
                menuLayout.setOnDragListener(new DragStartListener());
                // The previous shared popup is dismissed before the static PopupHelper.popup is
                // replaced with the new one.
                PopupHelper.dismissPopup();
                PopupHelper.popup = new PopupWindow(menuLayout, menuWidth, menuHeight, false);
                PopupHelper.popup.setTouchable(false);
                PopupHelper.popup.showAtLocation(this.layout, Gravity.TOP | Gravity.START, (int) pressY, (int) pressX);
                // Set after showing: the menu fades in from transparent and grows from 80% to full
                // size over 300 ms with an overshoot, around the pivots chosen above.
                menuLayout.setAlpha(0.0f);
                menuLayout.setScaleX(0.8f);
                menuLayout.setScaleY(0.8f);
                menuLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300)
                        .setInterpolator(new OvershootInterpolator()).start();
                break;
            case 2:
                BaseActivity activity3 = (BaseActivity) fragment.getActivity();
                RelativeLayout layout2 = this.layout;
                // Opens the app popup for this item at the stored press point, passing position
                // and tag with the other options fixed.
                PopupHelper.showAppPopup(activity3, layout2, this.position, fragment.pressY, fragment.pressX, null, this.tag, null, true, false, true, null);
                break;
            default:
                HomeFragment homeFragment2 = this.fragment;
                BaseActivity activity4 = (BaseActivity) homeFragment2.getActivity();
                RelativeLayout layout3 = this.layout;
                int position2 = this.position;
                if (activity4 != null) {
                    layout3.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    new Handler().postDelayed(new HomeActionRunnable(homeFragment2, layout3, position2, this.tag, 1), 100);
                }
                layout3.startDragAndDrop(null, new ScaledDragShadowBuilder(layout3, 1), layout3, 0);
                layout3.setVisibility(View.INVISIBLE);
                layout3.setTag("HOME_APPS_DRAG_TAG");
                // The default branch also records the item's position on the fragment before the
                // folder menu opens.
                homeFragment2.itemPosition = position2;
                break;
        }
    }
}
