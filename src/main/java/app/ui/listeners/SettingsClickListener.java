/*
 * Turns taps on settings page controls into actions, with the action code fixed at construction.
 * Most codes do nothing at once and instead post a task to the tapped view's handler that runs 150
 * ms later: a DispatchTask or DelayedTask with a numeric code, or an ActionRunner with a code and
 * the view. A few codes act directly, either closing the page and returning to MainActivity or
 * showing a toast. The numbers handed to the tasks differ from the action codes, so check each
 * case rather than assume a pattern.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.launcher.dispatch.DispatchTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

import app.util.ViewHelpers;

import app.tasks.DelayedTask;
import app.tasks.FollowUpTask;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 28 each have a case, and any other value falls to
     * the default.
     */
    public final int action;
    public final SettingsPage page;

    public SettingsClickListener(SettingsPage page, int i) {
        action = i;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Case 0 hands code 16 to DispatchTask, and cases 1, 3, 6, 7 and 9 to 12 follow in
                // order with 17 to 24.
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 16), 150);
                break;
            case 1:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 17), 150);
                break;
            case 2:
                // isLoading is set before finishing, so the static flag is already true when
                // MainActivity starts.
                AppUtils.applyRippleFeedback(v);
                AppUtils.isLoading = true;
                SettingsPage settingsPage = this.page;
                settingsPage.finish();
                settingsPage.activity.startActivity(new Intent(settingsPage, MainActivity.class));
                break;
            case 3:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 18), 150);
                break;
            case 4:
                SettingsPage settingsPage2 = this.page;
                Toast.makeText(settingsPage2.activity, settingsPage2.getString(R.string.super_power_mode_toast), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                SettingsPage settingsPage3 = this.page;
                // Same return to MainActivity as case 2, but without the ripple or setting
                // AppUtils.isLoading.
                settingsPage3.finish();
                settingsPage3.startActivity(new Intent(settingsPage3.activity, MainActivity.class));
                break;
            case 6:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 19), 150);
                break;
            case 7:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 20), 150);
                break;
            case 8:
                this.page.finish();
                // The follow-up is posted on a new Handler for the current thread's looper, one
                // second after finish is requested, rather than on the view's handler.
                new Handler().postDelayed(new FollowUpTask(this, 2), 1000L);
                break;
            case 9:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 21), 150);
                break;
            case 10:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 22), 150);
                break;
            case 11:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 23), 150);
                break;
            case 12:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 24), 150);
                break;
            case 13:
                // Cases 13 to 17 pass codes 25 to 29 to DelayedTask, together with the view and
                // false.
                ViewHelpers.handlerOf(v).postDelayed(new DelayedTask(this, v, 25, false), 150);
                break;
            case 14:
                ViewHelpers.handlerOf(v).postDelayed(new DelayedTask(this, v, 26, false), 150);
                break;
            case 15:
                ViewHelpers.handlerOf(v).postDelayed(new DelayedTask(this, v, 27, false), 150);
                break;
            case 16:
                ViewHelpers.handlerOf(v).postDelayed(new DelayedTask(this, v, 28, false), 150);
                break;
            case 17:
                ViewHelpers.handlerOf(v).postDelayed(new DelayedTask(this, v, 29, false), 150);
                break;
            case 18:
                // Cases 18, 20 to 25 and 27 pass ActionRunner codes 0 to 7 in that order, and the
                // default uses 8.
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 0, v), 150);
                break;
            case 19:
                // This code 25 goes to DispatchTask and is separate from the 25 that case 13 gives
                // DelayedTask.
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 25), 150);
                break;
            case 20:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 1, v), 150);
                break;
            case 21:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 2, v), 150);
                break;
            case 22:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 3, v), 150);
                break;
            case 23:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 4, v), 150);
                break;
            case 24:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 5, v), 150);
                break;
            case 25:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 6, v), 150);
                break;
            case 26:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 26), 150);
                break;
            case 27:
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 7, v), 150);
                break;
            case 28:
                ViewHelpers.handlerOf(v).postDelayed(new DispatchTask(this, 27), 150);
                break;
            default:
                // Any code above 28, or any negative code, ends here.
                ViewHelpers.handlerOf(v).postDelayed(new ActionRunner(this, 8, v), 150);
                break;
        }
    }
}
