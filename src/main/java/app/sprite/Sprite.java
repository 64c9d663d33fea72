package app.sprite;

import javax.microedition.lcdui.Image;

/**
 * An image drawn through GameScreen.drawSprite.
 */
public final class Sprite {
    /**
     * null until assigned; nothing here sets it.
     */
    public Image image;
}
