/*
 * One click listener serving several controls of the unread-notification badge screen, chosen by
 * actionId. The cases close the screen, run two feature-gated actions that shrink the pressed view
 * and defer work through ActionRunner, open the system notification-listener settings, or show an
 * info dialog. The default case saves the color picker's choice and refreshes the preview.
 */
package app.orbit.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.listeners.AppUtils;
import app.ui.listeners.ActionRunner;
import app.ui.listeners.DialogActionListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import util.InterpolationMath;

public final class UnreadBadgeClickListener implements View.OnClickListener {
    public final int actionId;
    public final UnreadNotificationBadge badge;

    public UnreadBadgeClickListener(UnreadNotificationBadge badge, int actionId) {
        this.actionId = actionId;
        this.badge = badge;
    }


    @Override
    public final void onClick(View v) {
        UnreadNotificationBadge badge2 = this.badge;
        switch (actionId) {
            case 0:
                badge2.finish();
                return;
            case 1:
                // With the feature off, the purchase dialog opens only while the activity is not
                // finishing. Either way the click does nothing else.
                if (!AppUtils.isFeatureEnabled(badge2)) {
                    if (!badge2.isFinishing()) {
                        AppUtils.showPurchaseDialog(badge2);
                        return;
                    }
                    return;
                }
                // The view shrinks to 98% as press feedback, and the real work is deferred to
                // ActionRunner code 11 after 50 ms.
                v.setScaleX(0.98f);
                v.setScaleY(0.98f);
                new Handler().postDelayed(new ActionRunner(this, 11, v), 50);
                return;
            case 2:
                if (!AppUtils.isFeatureEnabled(badge2)) {
                    if (!badge2.isFinishing()) {
                        AppUtils.showPurchaseDialog(badge2);
                        return;
                    }
                    return;
                }
                // Same press feedback as case 1, but it defers ActionRunner code 12.
                v.setScaleX(0.98f);
                v.setScaleY(0.98f);
                new Handler().postDelayed(new ActionRunner(this, 12, v), 50);
                return;
            case 3:
                // Opens the system screen where notification listener access is granted.
                badge2.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return;
            case 4:
                // The dialog is built on badge2.activity and shown before its views are styled.
                // Its container gets a rounded background with radius 2% of screen width, e.g. 21
                // for a width of 1080.
                Dialog dialog = new Dialog(badge2.activity);
                dialog.setContentView(R.layout.app_dialog);
                dialog.show();
                ((ConstraintLayout) dialog.findViewById(R.id.container)).setBackground(AppUtils.createRoundedBackground(badge2.activity, badge2.screenWidth * 2 / 100, true));
                TextView Text = (TextView) dialog.findViewById(R.id.title_text);
                TextView Text2 = (TextView) dialog.findViewById(R.id.message_text);
                TextView Text3 = (TextView) dialog.findViewById(R.id.action_button);
                // All three texts use the badge screen's typeface. The action button gets the
                // secondary button style and a DialogActionListener tied to this dialog.
                Text.setTypeface(badge2.typeface);
                Text2.setTypeface(badge2.typeface);
                Text3.setTypeface(badge2.typeface);
                Text3.setBackground(AppUtils.createSecondaryButtonBackground(badge2.activity));
                Text3.setOnClickListener(new DialogActionListener(this, dialog, 4, false));
                return;
            default:
                // The color is stored as "#" plus Integer.toHexString, which keeps the alpha byte.
                // For example, opaque red 0xFFFF0000 becomes "#ffff0000".
                String str = InterpolationMath.concat("#" + Integer.toHexString(badge2.colorPicker.getSelectedColor()), "");
                boolean screenRotationLocked = AppUtils.screenRotationLocked;
                MainActivity.getPrefs(badge2).edit().putString("NOTI_COLOR", str).apply();
                // serviceStarted is set whenever a color is saved, and the preview image is
                // replaced with a newly created badge drawable.
                badge2.serviceStarted = true;
                badge2.previewImage.setImageDrawable(AppUtils.createNotificationBadgeDrawable(badge2));
                // The picker is hidden only if it is visible (0 is View.VISIBLE); otherwise
                // nothing more happens.
                if (badge2.pickerLayout.getVisibility() == 0) {
                    badge2.pickerLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
