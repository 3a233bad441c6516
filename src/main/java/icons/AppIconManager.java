package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import iconloader.IconLoader;

/**
 * Icons of the app slots: a glyph of the bundled icon fonts, or an app icon redrawn as a one-colour
 * silhouette so that it matches the glyphs.
 */
public final class AppIconManager {
    /** Styled app icons by label, size and colour. */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(32);

    /** The glyph in white; brand glyphs come from the solid icon font, the others from the symbol font. */
    public static Drawable createFontIcon(Context context, String glyph, boolean isBrand, int sizeDp) {
        // isBrand picks the solid font file in IconLoader.
        return IconLoader.loadIcon(context, glyph, isBrand, sizeDp);
    }

    /**
     * The icon drawn in one colour on a transparent square of sizeDp, inset by paddingDp; without an
     * icon the label's first letter is drawn instead.
     */
    public static Drawable createStyledIcon(Context context, Drawable icon, int sizeDp, int color, String label, float paddingDp) {
        // The key holds only the label, size and colour. Calls that match on these three return
        // the same cached drawable, whatever icon or padding is passed.
        String key = label + "|" + sizeDp + "|" + color;
        Drawable cached = iconCache.get(key);
        if (cached != null) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.max((int) (sizeDp * density), 1);
        int padding = (int) (paddingDp * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon != null) {
            // A mutated copy from the constant state takes the colour filter without changing the
            // shared drawable used elsewhere. With no constant state, the icon itself is tinted.
            Drawable copy = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
            // A padding of half the size or more leaves empty bounds, and nothing is drawn.
            copy.setBounds(padding, padding, size - padding, size - padding);
            // SRC_IN keeps the icon's alpha and replaces every colour, which turns it into a flat
            // silhouette.
            copy.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            copy.draw(canvas);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.6f);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Without an icon, label must be non-empty; substring(0, 1) throws on an empty one.
            canvas.drawText(label.substring(0, 1), size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        }
        Drawable styled = new BitmapDrawable(context.getResources(), bitmap);
        iconCache.put(key, styled);
        return styled;
    }
}
