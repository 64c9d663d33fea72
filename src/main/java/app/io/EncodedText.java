package app.io;

import java.io.UnsupportedEncodingException;

/**
 * A text turned into bytes: "iso" keeps the low byte of each char, any other name is a charset.
 */
public final class EncodedText {
    public int length;
    private byte[] bytes;

    private EncodedText(byte[] bytes) {
        this.bytes = bytes;
        length = bytes.length;
    }

    public static EncodedText encode(String text, String encoding) throws UnsupportedEncodingException {
        // Any name other than exactly "iso" goes to String.getBytes, which throws for an unknown
        // charset.
        if (!"iso".equals(encoding)) {
            return new EncodedText(text.getBytes(encoding));
        }
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            // A char above 0xFF loses its high byte: U+0141 becomes 0x41.
            bytes[i] = (byte) (text.charAt(i) & 0xFF);
        }
        return new EncodedText(bytes);
    }

    /**
     * Copies from the start of the text, so count must not exceed length.
     */
    public void copyTo(byte[] target, int offset, int count) {
        System.arraycopy(bytes, 0, target, offset, count);
    }
}
