/*
 * Click handler for quick-control views, with the action chosen by the mode given at construction.
 * Modes 0 and 7 request the power action, 1 and 8 the notification action, and 2, 9 and any other
 * value the lock action. Mode 3 opens the voice assistant, and modes 4 to 6 show the ringer-mode
 * hint.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class ControlClickListener implements View.OnClickListener {
    public final QuickControlsFragment fragment;
    public final int mode;

    public ControlClickListener(QuickControlsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                QuickControlsFragment.performPowerAction(fragment);
                break;
            case 1:
                QuickControlsFragment.performNotificationAction(fragment);
                break;
            case 2:
                QuickControlsFragment.performLockAction(fragment);
                break;
            case 3:
                QuickControlsFragment f2 = fragment;
                AppUtils.playClickSound(f2.activity);
                // Runs the home animation with false before the voice assistant starts, the same
                // sequence as mode 3 of ShortcutClickListener.
                HomeFragment2.animateHomeIn(false);
                f2.startActivity(new Intent(f2.activity, VoiceAssistant.class));
                break;
            case 4:
                fragment.showRingerAccessHint();
                break;
            case 5:
                fragment.showRingerAccessHint();
                break;
            case 6:
                fragment.showRingerAccessHint();
                break;
            case 7:
                QuickControlsFragment.performPowerAction(fragment);
                break;
            case 8:
                QuickControlsFragment.performNotificationAction(fragment);
                break;
            default:
                QuickControlsFragment.performLockAction(fragment);
                break;
        }

    }
}
