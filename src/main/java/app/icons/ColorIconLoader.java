package app.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Icons for the "icon sync" theme: the app's own icon drawn in one colour on a faint round plate
 * of the same colour.
 */
public final class ColorIconLoader {

    /** Builds the one-colour icon of the package; throws if the package is not installed. */
    public static LayerDrawable loadIcon(int color, Context context, String packageName) throws PackageManager.NameNotFoundException {
        // mutate() keeps the colour filter off the icon drawable other views share.
        Drawable appIcon = context.getPackageManager().getApplicationIcon(packageName).mutate();
        // SRC_IN keeps the icon's shape and replaces all of its colours with the one colour.
        appIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        GradientDrawable plate = new GradientDrawable();
        plate.setShape(GradientDrawable.OVAL);
        // The plate is the same colour at alpha 40 of 255.
        plate.setColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
        // Layer order puts the plate underneath and the icon on top, as layer 1.
        LayerDrawable icon = new LayerDrawable(new Drawable[]{plate, appIcon});
        // The icon sits inside the plate with a sixth of its size as margin on every side.
        int inset = Math.max(appIcon.getIntrinsicWidth(), 6) / 6;
        icon.setLayerInset(1, inset, inset, inset, inset);
        return icon;
    }

    /** Same icon, loaded on the calling thread; null when the package is not installed. */
    public static Drawable loadSlateIconBlocking(int color, Context context, String packageName) {
        try {
            return loadIcon(color, context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null rather than an exception.
            return null;
        }
    }
}
