/*
 * Runs deferred work on the main activity, chosen by mode. Mode 0 shows a guide tooltip anchored
 * to the home fragment's weather toggle. The tooltip's listener is a mode 0 NativeAdCallback
 * holding this activity, whose onDismiss sends the "toggle_weather" local broadcast. Any other
 * mode posts the app notification, updates the app service and requests an in-app review, in that
 * order.
 */
package app.ui.listeners;

import android.widget.ImageView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import app.home.HomeFragment2;
import base.BaseActivity;
import notifications.AppNotifier;
import services.AppService;
import guide.GuideTooltip;

public final class ModalTaskRunnable implements Runnable{
    public final int mode;
    public final MainActivity activity;

    public ModalTaskRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0 -> {
                // The tooltip needs a view to anchor to, so the run is skipped while the home
                // fragment has not set weatherToggle.
                if (HomeFragment2.weatherToggle == null) return;

                BaseActivity activity2 = activity.activity;
                String title = activity.getString(R.string.tip);
                String text = activity.getString(R.string.swipetosearch345);
                ImageView view = HomeFragment2.weatherToggle;
                NativeAdCallback nativeAdCallback1 = new NativeAdCallback(activity, 0);
                GuideTooltip guideTooltip = new GuideTooltip(activity2, view);
                guideTooltip.gravity = 1;
                guideTooltip.dismissType = 2;
                guideTooltip.pointerType = 1;
                float density = activity2.getResources().getDisplayMetrics().density;
                guideTooltip.setTitle(title);
                // The content text is set only when the string lookup returns non-null. The title
                // is set unconditionally.
                if (text != null) {
                    guideTooltip.setContentText(text);
                }
                // The listener has to be attached before show() so that the dismissal reaches
                // NativeAdCallback.onDismiss.
                guideTooltip.guideListener = nativeAdCallback1;
                guideTooltip.show();
            }

            default -> {
                AppNotifier.post(activity.activity);
                AppService.getInstance(activity.activity).update();
                activity.requestInAppReview();
            }
        }
    }
}
