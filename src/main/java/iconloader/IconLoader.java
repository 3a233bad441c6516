package iconloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws one glyph of the bundled icon fonts (assets fonts/fa_solid.otf for solid glyphs,
 * sora_icon.ttf for the others) in white on a transparent square of sizeDp.
 */
public final class IconLoader {

    public static BitmapDrawable loadIcon(Context context, String unicode, boolean solid, int sizeDp) {
        // The size is in pixels, for example 24 dp at density 2.75 is 66 px.
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        // createBitmap throws on a zero width or height, so the square is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), solid ? "fonts/fa_solid.otf" : "sora_icon.ttf"));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The glyph fills 80% of the square, for example 52.8 px on 66 px.
        paint.setTextSize(size * 0.8f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative and descent positive, so this moves the baseline to center the glyph
        // vertically.
        float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
        // A null glyph draws nothing and returns a transparent square.
        new Canvas(bitmap).drawText(unicode == null ? "" : unicode, size / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
