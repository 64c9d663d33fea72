package app.ui.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The program's icons, read once from /icons/<name>.png, and the generated row backgrounds and
 * progress bar.
 */
public final class Icons {
    private static Hashtable cache = new Hashtable();

    private Icons() {
    }

    /**
     * The icon of that name, or null when there is none.
     */
    public static synchronized Image get(String name) {
        Image image = (Image) cache.get(name);
        if (image == null) {
            try {
                image = Image.createImage("/icons/" + name + ".png");
                // Only icons that load are cached, so a missing one is tried again on every call
                // and returns null.
                cache.put(name, image);
            } catch (Exception ex) {
            }
        }
        return image;
    }

    /**
     * The default cover, size pixels square.
     */
    public static Image getIcon(int size) {
        return TextUtils.scaleImage(get("books"), size, size);
    }

    /**
     * A light grey gradient, for captions.
     */
    public static Image background(int width, int height) {
        return gradient("b", width, height, 0xf4f4f4, 0xd8d8d8);
    }

    /**
     * A dark blue gradient, so that white text stays readable on a highlighted row.
     */
    public static Image highlightBackground(int width, int height) {
        return gradient("h", width, height, 0x3c78c8, 0x1c4a8c);
    }

    /**
     * A bar percent (0..100) full; colour -1 is the default blue.
     */
    public static void drawProgress(Graphics g, int x, int y, int width, float percent, int colour) {
        g.setColor(0xffffff);
        g.fillRect(x, y, width, 8);
        g.setColor(colour == -1 ? 0x3c78c8 : colour);
        // With width 100 and percent 50 the fill is 50 px. The percent is not clamped.
        g.fillRect(x, y, (int) (width * percent / 100), 8);
        g.setColor(0x999999);
        // drawRect spans width + 1 by 9 pixels, so the border encloses the 8-pixel fill.
        g.drawRect(x, y, width, 8);
    }

    // Top to bottom from one colour to the other; kept per kind and size.
    private static synchronized Image gradient(String kind, int width, int height, int top, int bottom) {
        // Gradients share the cache with icons. The size is part of the key, so each size is
        // generated once.
        String key = kind + width + "x" + height;
        Image image = (Image) cache.get(key);
        if (image == null) {
            // The image is at least 1x1 because createImage rejects zero sizes. With height 0 the
            // loop then draws nothing.
            image = Image.createImage(Math.max(1, width), Math.max(1, height));
            Graphics g = image.getGraphics();
            for (int y = 0; y < height; y++) {
                int r = mix(top >> 16, bottom >> 16, y, height);
                int gr = mix((top >> 8) & 0xff, (bottom >> 8) & 0xff, y, height);
                int b = mix(top & 0xff, bottom & 0xff, y, height);
                g.setColor(r, gr, b);
                g.drawLine(0, y, width, y);
            }
            cache.put(key, image);
        }
        return image;
    }

    private static int mix(int from, int to, int y, int height) {
        // Dividing by height - 1 makes the last row exactly the bottom colour. For height 3, the
        // rows are top, midway and bottom. max avoids dividing by zero when height is 1.
        return from + (to - from) * y / Math.max(1, height - 1);
    }
}
