/*
 * An LruCache whose entry sizes are measured in kilobytes rather than entry counts. Its size mode
 * decides how each value is weighed.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class BitmapCache extends LruCache {

    /**
     * A nonzero mode means values are Bitmaps. Zero means values may be BitmapDrawables or
     * anything else.
     */
    public final int sizeMode;

    public BitmapCache(int maxSize, int sizeMode) {
        super(maxSize);
        this.sizeMode = sizeMode;
    }

    // sizes are counted in kilobytes
    @Override
    public final int sizeOf(Object key, Object value) {
        final int k;
        // In Bitmap mode, a 4000-byte allocation counts as 3 and a 500-byte one is raised to 1. In
        // mode 0, a BitmapDrawable counts its bitmap's bytes divided by 1024, and any other value
        // counts as 1.
        return (k = this.sizeMode) != 0
                ? Math.max(1, ((Bitmap) value).getAllocationByteCount() / 1024)
                : value instanceof BitmapDrawable
                ? (((BitmapDrawable) value).getBitmap()).getByteCount() / 1024
                : 1;
    }
}
