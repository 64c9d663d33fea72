package app.reader.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.screen.GameScreen;
import app.ui.widget.Action;

/**
 * A labelled button of the book dialog, placed by the dialog at x, y; activating it runs its
 * action.
 */
public final class DialogButton {
    public Action action;
    public int x, y;
    private String label;
    private int width, height;
    private boolean pressed;

    public DialogButton(String label) {
        this.label = label;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Both edges count as inside.
     */
    public final boolean contains(int px, int py) {
        // Because both edges are inside, the hit area is width + 1 by height + 1 pixels.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public final void press() {
        pressed = true;
    }

    public final void release() {
        pressed = false;
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void activate() {
        // action must be assigned before this is called.
        action.run();
    }

    /**
     * Draws the button into an image first, since the canvas has no rotated text.
     */
    public final void paint(GameScreen screen) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // The fill colour is the only thing that shows the pressed state.
        g.setColor(pressed ? 0x3c78c8 : 0x333333);
        g.fillRect(0, 0, width, height);
        g.setColor(0x888888);
        // The -1 keeps the border's right and bottom edges inside the image.
        g.drawRect(0, 0, width - 1, height - 1);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.setColor(0xffffff);
        // The label is centred both ways: the x anchor is HCENTER and the top is offset by half
        // the spare height.
        g.drawString(label, width / 2, (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        screen.drawImageOriented(image, x, y);
    }
}
