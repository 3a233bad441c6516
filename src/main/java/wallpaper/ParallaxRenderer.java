package wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Draws a 3D (parallax) wallpaper from an image and its depth map: the near part of the image
 * (light in the depth map) is cut out as a front layer, and for a given offset the front layer
 * moves further than the whole image behind it.
 */
public final class ParallaxRenderer {
    /** Largest shift of the back and the front layer, as a share of the drawn width. */
    public static final float BACK_SHIFT = 0.02f;
    public static final float FRONT_SHIFT = 0.05f;
    /** Depth values at or above this (0-255) belong to the front layer. */
    public static final int FRONT_DEPTH = 128;
    /** Longest side the images are decoded to. */
    public static final int MAX_SIZE = 1440;

    public Bitmap original;
    public Bitmap front;
    public float offsetX;
    public float offsetY;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Matrix matrix = new Matrix();

    /** Loads both images; returns false, keeping what was shown, when either can't be read. */
    public boolean loadImages(String originalPath, String depthPath) {
        Bitmap image = decode(originalPath);
        Bitmap depth = decode(depthPath);
        if (image == null || depth == null) {
            return false;
        }
        // The depth map is stretched to the image size, so index i in both arrays is the same
        // spot.
        Bitmap scaledDepth = Bitmap.createScaledBitmap(depth, image.getWidth(), image.getHeight(), true);
        int width = image.getWidth();
        int height = image.getHeight();
        // At 1440 by 1080 each array holds about 1.5 million ints, some 6 MB.
        int[] pixels = new int[width * height];
        int[] depths = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        scaledDepth.getPixels(depths, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int d = depths[i];
            // Brightness is the mean of the three channels; mid grey (128, 128, 128) gives 128 and
            // stays in the front layer.
            int level = (Color.red(d) + Color.green(d) + Color.blue(d)) / 3;
            if (level < FRONT_DEPTH) {
                // Farther pixels become transparent in this copy, leaving only the near part.
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap frontLayer = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // The fields change only once both layers are built, so a failed load keeps the old pair.
        original = image;
        front = frontLayer;
        return true;
    }

    public static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size and allocates no pixels; a missing or unreadable file leaves the
        // size not positive.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles until the long side fits, e.g. 4000 px tries 1, 2, 4 and stops at 4, which gives
        // 1000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        // The full decode can still return null.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Sets the view direction, each axis from -1 to 1. */
    public void setOffset(float x, float y) {
        offsetX = Math.max(-1f, Math.min(1f, x));
        offsetY = Math.max(-1f, Math.min(1f, y));
    }

    public void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(Color.BLACK);
        if (original == null) {
            return;
        }
        // The image covers the canvas with room for the largest shift on every side.
        float scale = Math.max((float) width / original.getWidth(), (float) height / original.getHeight()) * (1f + 2f * FRONT_SHIFT);
        // The scaled image is centred: width 1000, a 1000-wide image and scale 1.1 give left -50,
        // room for the 50 px front shift.
        float left = (width - original.getWidth() * scale) / 2f;
        float top = (height - original.getHeight() * scale) / 2f;
        drawLayer(canvas, original, scale, left + offsetX * BACK_SHIFT * width, top + offsetY * BACK_SHIFT * height);
        // Drawn last, the front lies over the back and moves 2.5 times as far, which gives the
        // depth.
        drawLayer(canvas, front, scale, left + offsetX * FRONT_SHIFT * width, top + offsetY * FRONT_SHIFT * height);
    }

    public void drawLayer(Canvas canvas, Bitmap layer, float scale, float left, float top) {
        // setScale resets the shared matrix, so nothing from the previous layer carries over.
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        canvas.drawBitmap(layer, matrix, paint);
    }

    public void release() {
        original = null;
        // Once both are null, draw only fills black.
        front = null;
    }
}
