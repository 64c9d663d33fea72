package app.model;

import javax.microedition.lcdui.Image;

/**
 * The cover picture of a parsed book.
 */
public final class CoverImage {
    public Image image;

    /**
     * Stores the image as given; nothing here checks it for null.
     */
    public CoverImage(Image image) {
        this.image = image;
    }
}
