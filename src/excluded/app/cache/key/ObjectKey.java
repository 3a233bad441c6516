package app.cache.key;

import S1.d;

import java.security.MessageDigest;

import o2.f_2;

public final class ObjectKey implements d {

    public final Object key;

    public ObjectKey(Object obj) {
        f_2.c("Argument must not be null", obj);
        this.key = obj;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
        // Only key.toString() goes into the digest, so keys with equal strings give identical
        // bytes even when equals says otherwise.
        messageDigest.update(key.toString().getBytes(d.a));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            // Equality and hash code both follow the wrapped object.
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
