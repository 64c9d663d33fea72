package app.ui.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Text, font, image and URL helpers shared by the screens and the network code.
 */
public final class TextUtils {
    private static final String HEX = "0123456789ABCDEF";

    private TextUtils() {
    }

    /**
     * Returns the text when it fits the width, else its longest start that fits with "...".
     */
    public static String wrapText(String text, Font font, int width) {
        if (font.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        // Characters are dropped from the end until it fits. If nothing fits, the result is "..."
        // alone, even when that is wider.
        while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    /**
     * The MIDP font of the given style whose height is nearest the given pixel size.
     */
    public static Font getFont(int style, int pixels) {
        int[] sizes = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
        Font best = null;
        for (int i = 0; i < sizes.length; i++) {
            Font f = Font.getFont(Font.FACE_SYSTEM, style, sizes[i]);
            // The comparison is strict, so on a tie the smaller size found first wins.
            if (best == null || Math.abs(f.getHeight() - pixels) < Math.abs(best.getHeight() - pixels)) {
                best = f;
            }
        }
        return best;
    }

    /**
     * Nearest-neighbour scaling to width by height.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int sw = source.getWidth(), sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each target pixel takes the source pixel at the proportional position. Halving a
                // 4-wide row reads source columns 0 and 2.
                dst[y * width + x] = src[(y * sh / height) * sw + x * sw / width];
            }
        }
        // true keeps the alpha of the source pixels.
        return Image.createRGBImage(dst, width, height, true);
    }

    /**
     * The loading icon is a strip of square frames.
     */
    public static int getLoadingFrameCount() {
        Image strip = Icons.get("loading");
        // Gives at least one frame, even for a strip narrower than it is tall.
        return Math.max(1, strip.getWidth() / strip.getHeight());
    }

    public static Image getLoadingFrame(int index) {
        Image strip = Icons.get("loading");
        int side = strip.getHeight();
        // Frame index starts at the left edge; the index is not range-checked.
        return Image.createImage(strip, index * side, 0, side, side, 0);
    }

    /**
     * The number with the given count of decimals, e.g. 4.567 and 2 give "4.57".
     */
    public static String format(double value, int decimals) {
        long scale = 1;
        for (int i = 0; i < decimals; i++) {
            scale *= 10;
        }
        // Rounds the magnitude half up: 4.567 * 100 + 0.5 = 457.2, which floors to 457. The sign
        // is added back below.
        long scaled = (long) Math.floor(Math.abs(value) * scale + 0.5);
        StringBuffer digits = new StringBuffer(String.valueOf(scaled % scale));
        // Pads the decimals with leading zeros: 4.05 gives 5, which becomes "05".
        while (digits.length() < decimals) {
            digits.insert(0, '0');
        }
        String whole = (value < 0 ? "-" : "") + scaled / scale;
        return decimals > 0 ? whole + "." + digits : whole;
    }

    /**
     * Replaces every occurrence, in one pass from left to right.
     */
    public static String replace(String text, String from, String to) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int at = text.indexOf(from);
        while (at >= 0) {
            result.append(text.substring(start, at)).append(to);
            // The search resumes after the match, so text from the replacement is never scanned
            // again.
            start = at + from.length();
            at = text.indexOf(from, start);
        }
        return result.append(text.substring(start)).toString();
    }

    /**
     * Opens the URL and follows redirects, so getURL() of the result is the final address.
     */
    public static HttpConnection openConnection(String url) throws IOException {
        // Allows at most five requests. A 3xx response without a Location header is returned as it
        // is.
        for (int i = 0; i < 5; i++) {
            // Each hop is encoded again. Existing %XX escapes survive because '%' is kept as is.
            HttpConnection connection = (HttpConnection) Connector.open(encodeUrl(url), Connector.READ);
            int code = connection.getResponseCode();
            if (code < 300 || code >= 400 || connection.getHeaderField("Location") == null) {
                return connection;
            }
            url = connection.getHeaderField("Location");
            connection.close();
        }
        throw new IOException("Too many redirects");
    }

    /**
     * The charset named in a Content-Type header, or "utf-8".
     */
    public static String encodingFrom(String contentType) {
        int at = contentType.toLowerCase().indexOf("charset=");
        if (at < 0) {
            return "utf-8";
        }
        // 8 is the length of "charset=".
        String charset = contentType.substring(at + 8);
        int end = charset.indexOf(';');
        if (end >= 0) {
            charset = charset.substring(0, end);
        }
        return charset.trim().toLowerCase();
    }

    /**
     * The part after the last "/" without any query; null for null.
     */
    public static String fileNameFrom(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        // With no "/", lastIndexOf gives -1 and the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Cuts at every separator and keeps the empty pieces.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at = text.indexOf(separator);
        while (at >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
            at = text.indexOf(separator, start);
        }
        // The last piece is always added: "" gives one empty piece, and "a," gives "a" and "".
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The number of bytes the character takes in UTF-8; each half of a surrogate pair counts two
     * of the pair's four.
     */
    public static int charWidth(char c) {
        if (c < 0x80) {
            return 1;
        }
        // A surrogate pair takes four bytes in UTF-8, split two per half.
        return c < 0x800 || (c >= 0xd800 && c <= 0xdfff) ? 2 : 3;
    }

    /**
     * Percent-encodes spaces, controls and non-ASCII characters as UTF-8; the URL's own
     * delimiters stay as they are.
     */
    public static String encodeUrl(String url) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Printable ASCII other than space stays as is, including '%', '/', '?' and '&'.
            if (c > ' ' && c < 0x7f) {
                result.append(c);
            } else {
                appendEncoded(result, c);
            }
        }
        return result.toString();
    }

    /**
     * application/x-www-form-urlencoded: letters, digits and "-_.*" stay, a space becomes "+".
     */
    public static String encodeForm(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
                result.append(c);
            } else if (c == ' ') {
                result.append('+');
            } else {
                appendEncoded(result, c);
            }
        }
        return result.toString();
    }

    private static void appendEncoded(StringBuffer result, char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("UTF-8");
            for (int j = 0; j < bytes.length; j++) {
                // The & 0xf undoes sign extension of the byte. For example, 'é' becomes the bytes
                // C3 A9, written "%C3%A9".
                result.append('%').append(HEX.charAt((bytes[j] >> 4) & 0xf)).append(HEX.charAt(bytes[j] & 0xf));
            }
        } catch (UnsupportedEncodingException ex) {
            // Without a UTF-8 encoder, the character is appended unencoded.
            result.append(c);
        }
    }
}
