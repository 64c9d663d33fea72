/*
 * Renders the paragraphs of TextRuns in an HtmlDocument into an off-screen image the size of the
 * box, wrapping words with each run's own font, and hands the image to
 * GameScreen.drawImageOriented at x, y. layout records the total content height, which scrollBy
 * uses to clamp the offset. The scroll methods change the offset, lay the text out again and flush
 * only the box's area.
 */
package app.reader.view;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.core.model.Padding;
import app.core.model.TextFormat;
import app.reader.html.HtmlDocument;
import app.reader.html.TextRun;
import app.screen.GameScreen;
import app.ui.util.TextUtils;

/**
 * A scrollable box of an HtmlDocument on the canvas: layout wraps the paragraphs to the width and
 * draws them at the scroll offset, through an image since the canvas has no rotated text.
 */
public final class HtmlView {
    private final GameScreen screen;
    private final HtmlDocument document;
    private int x, y, width, height, background;
    /**
     * lastY is -1 when no drag is under way; contentHeight is set only by layout.
     */
    private int offset, contentHeight, lastY = -1;

    public HtmlView(GameScreen screen, HtmlDocument document) {
        this.screen = screen;
        this.document = document;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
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

    public final void setBackground(int color) {
        background = color;
    }

    /**
     * Draws the text without flushing. Each paragraph has the style's padding: top and bottom
     * space, left and right margins and a first-line indent.
     */
    public final void layout() {
        Padding padding = document.style.padding;
        TextFormat format = document.style.format;
        int baseStyle = (format.bold ? Font.STYLE_BOLD : 0) | (format.italic ? Font.STYLE_ITALIC : 0);
        int lineHeight = TextUtils.getFont(baseStyle, format.size).getHeight();
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(format.color);
        // Starting at -offset puts the scrolled-off text above the image top, where it is clipped.
        int lineY = -offset;
        for (int p = 0; p < document.paragraphs.size(); p++) {
            Vector runs = (Vector) document.paragraphs.elementAt(p);
            lineY += padding.top;
            int lineX = padding.left + padding.indent;
            // The space flag is reset only per paragraph, not per run, so whitespace at the end of
            // one run still separates it from the next run's first word.
            boolean space = false;
            for (int r = 0; r < runs.size(); r++) {
                TextRun run = (TextRun) runs.elementAt(r);
                Font font = TextUtils.getFont(baseStyle | run.style, format.size);
                g.setFont(font);
                int at = 0;
                while (at < run.text.length()) {
                    // Every character up to ' ', including tabs and newlines, counts as a word
                    // break.
                    if (run.text.charAt(at) <= ' ') {
                        space = true;
                        at++;
                        continue;
                    }
                    int end = at;
                    while (end < run.text.length() && run.text.charAt(end) > ' ') {
                        end++;
                    }
                    String word = run.text.substring(at, end);
                    // No space is added at the left margin of a wrapped line.
                    if (space && lineX > padding.left) {
                        lineX += font.charWidth(' ');
                    }
                    // A word wraps only when something is already on the line, so a word wider
                    // than the box is drawn overflowing it. For example, with width 100, right
                    // padding 5 and lineX 60, a 40-pixel word reaches 100 > 95 and moves to the
                    // next line.
                    if (lineX > padding.left && lineX + font.stringWidth(word) > width - padding.right) {
                        lineY += lineHeight;
                        lineX = padding.left;
                    }
                    g.drawString(word, lineX, lineY, 0);
                    lineX += font.stringWidth(word);
                    space = false;
                    at = end;
                }
            }
            // Lines advance by the base font's height, not by the height of each run's font.
            lineY += lineHeight + padding.bottom;
        }
        // Adding the offset back gives the full text height whatever the scroll position.
        contentHeight = lineY + offset;
        screen.drawImageOriented(image, x, y);
    }

    /**
     * Follows a drag: the text moves with the pointer from its last position.
     */
    public final void scrollTo(int pointerY) {
        if (lastY >= 0) {
            // Dragging up from 200 to 180 scrolls by 20, so the text moves up with the pointer;
            // the first event of a drag only records lastY.
            scrollBy(lastY - pointerY);
        }
        lastY = pointerY;
    }

    public final void endScroll() {
        lastY = -1;
    }

    public final void scrollUp() {
        scrollBy(-height / 4);
    }

    public final void scrollDown() {
        scrollBy(height / 4);
    }

    private void scrollBy(int delta) {
        // Clamps to 0..contentHeight - height. With 500 and 200 the offset stays in 0..300, and
        // text shorter than the box, or contentHeight still 0 before any layout, pins it at 0.
        offset = Math.max(0, Math.min(offset + delta, contentHeight - height));
        layout();
        screen.flushGraphics(x, y, width, height);
    }
}
