package common;

import java.io.UnsupportedEncodingException;

/**
 * Turns bytes in a named encoding into characters.
 */
public final class Codec {
    public static Codec instance = new Codec();

    /**
     * Private constructor, so the shared instance is the only one.
     */
    private Codec() {
    }

    /**
     * An encoding the platform does not know falls back to the default one.
     */
    public final char[] decode(byte[] bytes, String encoding) {
        try {
            return new String(bytes, encoding).toCharArray();
        } catch (UnsupportedEncodingException ex) {
            // The caught exception is only for an unknown encoding name; the bytes are then read
            // with the platform default.
            return new String(bytes).toCharArray();
        }
    }
}
