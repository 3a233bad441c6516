/*
 * Glide cache key with no content: it adds nothing to the disk cache digest, and one shared
 * INSTANCE is exposed.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    public static final EmptySignature INSTANCE;

    static {
         INSTANCE = new EmptySignature();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest mdl) {}

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
