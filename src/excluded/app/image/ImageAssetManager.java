/*
 * Holds the inputs for loading image assets: a folder path forced to end in a slash (images
 * becomes images/, while an empty or null path stays as given), a caller-supplied image map, and
 * an application context.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public final class ImageAssetManager {
    public static final Object bitmapLock = new Object();

    public final Context context;
    public final String imagesFolder;
    public final HashMap images;

    public ImageAssetManager(Drawable.Callback callback, String str, HashMap map) {
        // Make sure a non-empty folder path ends with a slash.
        if (!TextUtils.isEmpty(str) && str.charAt(str.length() - 1) != '/') {
            str = str + '/';
        }
        this.imagesFolder = str;
        this.images = map;
        // Only a View callback supplies a context; anything else, including null, leaves context
        // null.
        if (!(callback instanceof View)) {
            this.context = null;
        } else {
            this.context = ((View) callback).getContext().getApplicationContext();
        }
    }
}
