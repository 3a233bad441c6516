/*
 * Runs one of two actions when a dialog appears: making the bottom sheet container transparent, or
 * playing a 200 ms YoYo zoom-in on a view.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.orbitui.R;

import app.ui.misc.AppDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    // 0: clear the dialog container background; otherwise: zoom the view in.
    public final int type;
    /**
     * Cast to AppDialog for type 0 and to View otherwise, so it must match the type given or
     * onShow throws ClassCastException.
     */
    public final KeyEvent.Callback callback;

    public DialogShowListener(KeyEvent.Callback callback, int i9) {
        this.type = i9;
        this.callback = callback;
    }

    public final void onShow(DialogInterface dialogInterface) {
        KeyEvent.Callback callback = this.callback;
        switch (this.type) {
            case 0:
                FrameLayout frameLayout = (FrameLayout) ((AppDialog) callback).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    // ColorDrawable(0) is fully transparent; when the container is not found,
                    // nothing happens.
                    frameLayout.setBackground(new ColorDrawable(0));
                    return;
                }
                return;
            default:
                YoYo.with(Techniques.ZoomIn).duration(200L).playOn((View) callback);
                return;
        }
    }
}
