/*
 * Click handler for the shortcut views of AppSlotsFragment; each mode plays the click sound and
 * then launches one kind of activity. Mode 0 opens web search, 1 a browser page, 2 messaging, 3
 * the voice assistant, 4 the dialer, and any other value the camera. Modes 0, 2 and the default
 * try a second intent when the first has no handler. Modes 1 and 4 simply launch nothing when no
 * app resolves.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int mode;
    public final AppSlotsFragment fragment;

    public ShortcutClickListener(AppSlotsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AppSlotsFragment f5 = fragment;
                AppUtils.playClickSound(f5.host);
                Intent intent = null;
                try {
                    // The browser fallback starts without a resolve check, so the surrounding
                    // catch handles the case where no app can open it.
                    intent = new Intent("android.intent.action.WEB_SEARCH");
                    if (intent.resolveActivity(f5.host.getPackageManager()) != null) {
                        f5.startActivity(intent);
                        break;
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                        f5.startActivity(browserIntent);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                AppSlotsFragment f4 = fragment;
                AppUtils.playClickSound(f4.host);
                Intent i15 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                if (i15.resolveActivity(f4.host.getPackageManager()) != null) {
                    f4.startActivity(i15);
                    break;
                }
                break;
            case 2:
                AppSlotsFragment f3 = fragment;
                AppUtils.playClickSound(f3.host);
                Intent i2 = new Intent(Intent.ACTION_MAIN);
                i2.addCategory("android.intent.category.APP_MESSAGING");
                if (i2.resolveActivity(f3.host.getPackageManager()) != null) {
                    f3.startActivity(i2);
                    break;
                } else {
                    Intent i3 = new Intent(Intent.ACTION_MAIN);
                    // Second attempt uses the older messaging MIME type, for when no app declares
                    // the messaging category.
                    i3.setType("vnd.android-dir/mms-sms");
                    if (i3.resolveActivity(f3.host.getPackageManager()) != null) {
                        f3.startActivity(i3);
                    }
                }
                break;
            case 3:
                AppSlotsFragment f2 = fragment;
                AppUtils.playClickSound(f2.host);
                // Same sequence as mode 3 of ControlClickListener: the home animation runs with
                // false before the voice assistant starts.
                HomeFragment2.animateHomeIn(false);
                f2.startActivity(new Intent(f2.host, VoiceAssistant.class));
                break;
            case 4:
                AppSlotsFragment f = fragment;
                AppUtils.playClickSound(f.host);
                // ACTION_DIAL opens the dialer with no number filled in and needs no call
                // permission.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                if (intent2.resolveActivity(f.host.getPackageManager()) != null) {
                    f.startActivity(intent2);
                    break;
                }
                break;
            default:
                AppSlotsFragment f6 = fragment;
                AppUtils.playClickSound(f6.host);
                // Tries the still-image camera action first and then the image-capture action; if
                // neither resolves, nothing is launched.
                Intent i = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (i.resolveActivity(f6.host.getPackageManager()) != null) {
                    f6.startActivity(i);
                    break;
                } else {
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (i.resolveActivity(f6.host.getPackageManager()) != null) {
                        f6.startActivity(i);
                        break;
                    }
                }
                break;
        }
    }
}
