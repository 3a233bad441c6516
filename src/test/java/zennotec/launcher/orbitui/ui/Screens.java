/*
 * Renders an activity's decor view into an ARGB bitmap of the decor's size. It then paints each
 * dialog Robolectric has recorded as shown that is still showing, adding a black dim layer first
 * when the dialog asks for one. The result is written as a PNG, and any missing parent folders are
 * created. Dialogs are painted in the order ShadowDialog lists them, so later ones cover earlier
 * ones.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.shadows.ShadowDialog;

/** Draws an activity's window, and the dialogs showing over it, into a PNG (needs @GraphicsMode(NATIVE)). */
final class Screens {
    private Screens() {}

    /**
     * Returns the absolute file written; the decor must already be laid out, because a zero width
     * or height makes createBitmap throw.
     */
    static File save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list can still hold dialogs that were dismissed; only those still
            // on screen are painted.
            if (!dialog.isShowing()) {
                continue;
            }
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount runs from 0 to 1 and is scaled to an alpha: 0.6 gives 153, a 60% black
                // wash over everything drawn so far, including earlier dialogs.
                canvas.drawColor(Color.argb((int) (attributes.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            // a dialog window is centred on the screen
            canvas.save();
            // For example, a 1080-pixel-wide bitmap and a 900-pixel-wide dialog give a shift of 90
            // pixels; save and restore keep the shift from carrying over to the next dialog.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
