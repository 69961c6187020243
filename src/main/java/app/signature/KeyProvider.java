package app.signature;

/**
 * Source of the HMAC key that isAlipayGenuine digests the signature with. No key is provisioned
 * in this build, so it returns null and that check stays false.
 */
public final class KeyProvider {
    private KeyProvider() {
    }

    public static String getHmacKey() {
        return null;
    }
}
