/*
 * A non-selectable, centred caption row. Its height comes from its font: a medium font plus 6 on
 * tall rows, and a small font plus 2 otherwise. The text is rewrapped whenever the text or the
 * width changes.
 */
package app.ui.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.ui.util.Icons;
import app.ui.util.TextUtils;

public final class LabelItem extends BaseItem {
    private Font font;
    private String text;
    private String wrappedText;
    private int textWidth;

    public final void setWidth(int width) {
        super.setWidth(width);
        updateText();
    }

    public final void setText(String text) {
        this.text = text;
        updateText();
    }

    public LabelItem() {
        // The default BaseItem height decides the font size before setContentHeight replaces it.
        if (getHeight() >= 38) {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            setContentHeight(this.font.getHeight() + 6);
        } else {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            setContentHeight(this.font.getHeight() + 2);
        }
        // Taps then neither highlight the row nor run a listener.
        disableSelection();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setFont(this.font);
        // The background image is drawn over the base white fill and highlight.
        g.drawImage(Icons.background(getWidth(), getContentHeight()), 0, getY(), 0);
        g.setColor(0x333333);
        if (this.text != null && !"".equals(this.text)) {
            // Centred horizontally by the measured width of the wrapped text, and vertically over
            // the full height.
            g.drawString(this.wrappedText, (getWidth() - this.textWidth) / 2, getY() + (getHeight() - this.font.getHeight()) / 2, 0);
        }
    }

    private void updateText() {
        if (this.text != null) {
            // Leaves a 10-pixel total margin; until setText supplies text, nothing is wrapped.
            this.wrappedText = TextUtils.wrapText(this.text, this.font, getWidth() - 10);
            this.textWidth = this.font.stringWidth(this.wrappedText);
        }
    }
}
