package app.cache.key;

import S1.d;

import java.security.MessageDigest;

/**
 * A key that adds no bytes to the digest, so every use shares one identity.
 */
public final class EmptySignature implements d {

    public static final EmptySignature INSTANCE;

    static {
         INSTANCE = new EmptySignature();
    }

    @Override
    public final void b(MessageDigest mdl) {}

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
