/*
 * Glide cache key for any non-null object; equals and hashCode pass through to that object, and
 * the disk cache digest is fed its toString bytes.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {

    public final Object key;

    public ObjectKey(Object obj) {
        Preconditions.checkNotNull(obj, "Argument must not be null");
        this.key = obj;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two objects whose toString text is equal give the same disk key, even if equals tells
        // them apart.
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            return key.equals(((ObjectKey) o).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + key + "}";
    }
}
