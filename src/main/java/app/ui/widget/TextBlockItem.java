/*
 * A multi-line row: a bold title, then italic lines, an optional icon scaled into a fixed slot
 * with a badge at its bottom-right corner, and an optional progress bar below the text. Every
 * setter first rewraps against textWidth, which updateLayout derives from width, icon slot and
 * arrow. Text and busy changes also recompute textHeight in measure for vertical centring. Each
 * setter then asks the screen to repaint this row through screen.update. Text set before the width
 * is known gets rewrapped when setWidth runs updateLayout.
 */
package app.ui.widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.util.Icons;
import app.ui.util.TextUtils;
import app.reader.screen.Screen;

public final class TextBlockItem extends BaseItem {
    private Font titleFont;
    private Font lineFont;
    private Image icon;
    private Image badge;
    private TextLine titleLine;
    private Vector lines = new Vector();
    private int textWidth;
    private Screen screen;
    private int textHeight;
    private int iconSlotWidth = -1;
    private float progress;
    private boolean progressVisible;

    public final void setText(String text) {
        this.titleLine = new TextLine(text);
        wrapLine(this.titleLine, this.titleFont);
        measure();
        refresh();
    }

    public final void setBadge(Image image) {
        this.badge = image;
        refresh();
    }

    public final Image getImage() {
        return this.icon;
    }

    // Scales the icon to fit the row height and the given slot width.
    public final void setImage(Image image, int width) {
        if (image == null) {
            return;
        }
        // Worked example: a slot of 60 leaves 40 pixels, and content height 40 caps the icon at 34
        // pixels high. A 100x50 image first becomes 68x34, which is too wide. Recomputing from the
        // original size gives 40x20.
        width -= 20;
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        if (imageHeight > getContentHeight() - 6) {
            imageHeight = getContentHeight() - 6;
            imageWidth = (image.getWidth() * imageHeight) / image.getHeight();
        }
        if (imageWidth > width) {
            imageWidth = width;
            imageHeight = (image.getHeight() * width) / image.getWidth();
        }
        // The stored slot width already has the 20 pixels removed, and paint centres the icon in
        // it.
        this.iconSlotWidth = width;
        // When neither dimension had to shrink, the original image is kept and no scaling runs.
        if (image.getWidth() <= imageWidth && image.getHeight() <= imageHeight) {
            this.icon = image;
        } else {
            this.icon = TextUtils.scaleImage(image, imageWidth, imageHeight);
        }
        updateLayout();
        refresh();
    }

    public final void setArrow(boolean shown) {
        super.setArrow(shown);
        updateLayout();
        refresh();
    }

    public final void setWidth(int width) {
        super.setWidth(width);
        updateLayout();
        refresh();
    }

    public TextBlockItem(Screen screen) {
        this.screen = screen;
        this.titleFont = TextUtils.getFont(Font.STYLE_BOLD, 24);
        this.lineFont = TextUtils.getFont(Font.STYLE_ITALIC, 20);
    }

    private void updateLayout() {
        // Allows a 10-pixel margin on each side, then subtracts the icon slot and the arrow.
        this.textWidth = getWidth() - 20;
        if (this.icon != null) {
            // A fixed slot replaces the icon width; the 10 pixel gap follows either.
            this.textWidth -= (this.iconSlotWidth > 0 ? this.iconSlotWidth : this.icon.getWidth()) + 10;
        }
        if (hasArrow()) {
            this.textWidth -= 20;
        }
        wrapLine(this.titleLine, this.titleFont);
        for (int i = 0; i < this.lines.size(); i++) {
            wrapLine((TextLine) this.lines.elementAt(i), this.lineFont);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        int x = 10;
        if (this.icon != null) {
            int iconY = (getContentHeight() - this.icon.getHeight()) / 2;
            // With a slot, the icon is centred horizontally within it; without one, it sits at the
            // 10-pixel margin.
            int slotX = this.iconSlotWidth > 0 ? (this.iconSlotWidth - this.icon.getWidth()) / 2 : 0;
            g.drawImage(this.icon, slotX + 10, getY() + iconY, 0);
            if (this.badge != null) {
                g.drawImage(this.badge, slotX + 10 + this.icon.getWidth() - this.badge.getWidth(),
                        getY() + iconY + this.icon.getHeight() - this.badge.getHeight(), 0);
            }
            x = 10 + ((this.iconSlotWidth > 0 ? this.iconSlotWidth : this.icon.getWidth()) + 10);
        }
        // Centres the measured text block in the content height, nudged down by an eighth of the
        // title font height.
        int lineY = (getContentHeight() - this.textHeight) / 2 + (this.titleFont.getHeight() / 8);
        g.setFont(this.titleFont);
        if (isHighlighted()) {
            g.setColor(0xffffff);
        } else {
            g.setColor(0x353535);
        }
        if (this.titleLine != null && this.titleLine.wrapped != null) {
            g.drawString(this.titleLine.wrapped, x, getY() + lineY, 0);
        }
        g.setFont(this.lineFont);
        if (isHighlighted()) {
            g.setColor(0xd2d2d2);
        } else {
            g.setColor(0x636363);
        }
        // Lines start below the title and its one-eighth gap; each line then advances by its font
        // height plus an eighth.
        int lineY2 = lineY + (this.titleFont.getHeight() + (this.titleFont.getHeight() / 8));
        for (int i = 0; i < this.lines.size(); i++) {
            g.drawString(((TextLine) this.lines.elementAt(i)).wrapped, x, getY() + lineY2, 0);
            lineY2 += this.lineFont.getHeight() + (this.lineFont.getHeight() / 8);
            // Stops once the next line would reach the bottom of the content area.
            if (lineY2 + this.lineFont.getHeight() >= getContentHeight()) {
                break;
            }
        }
        if (this.progressVisible) {
            // The bar goes where the next line would start and runs to 8 pixels short of the right
            // edge.
            Icons.drawProgress(g, x, getY() + lineY2, (getWidth() - x) - 8, this.progress, -1);
        }
    }

    // Height of the text block, counting only the lines that fit in the row.
    private void measure() {
        // If the title font is 24 high and the line font 20, the title adds 3+27=30. On a 41-pixel
        // row, the first line would reach 52, which is over 41-2=39. That line is taken back and
        // the height stays 30. The progress bar reserves 12 more pixels.
        this.textHeight = this.titleFont.getHeight() / 8;
        if (this.progressVisible) {
            this.textHeight += 12;
        }
        if (this.titleLine != null) {
            this.textHeight += this.titleFont.getHeight() + (this.titleFont.getHeight() / 8);
        }
        for (int i = 0; i < this.lines.size(); i++) {
            this.textHeight += this.lineFont.getHeight() + (this.lineFont.getHeight() / 8);
            if (this.textHeight > (getHeight() - (this.lineFont.getHeight() / 8))) {
                this.textHeight -= this.lineFont.getHeight() + (this.lineFont.getHeight() / 8);
                return;
            }
        }
    }

    private void wrapLine(TextLine line, Font font) {
        // Skipped while no title has been set.
        if (line != null && line.text != null) {
            line.wrapped = TextUtils.wrapText(line.text, font, this.textWidth);
        }
    }

    public final void addLine(String text) {
        if (text != null) {
            TextLine textLine = new TextLine(text);
            wrapLine(textLine, this.lineFont);
            this.lines.addElement(textLine);
            measure();
            refresh();
        }
    }

    private void refresh() {
        if (this.screen != null) {
            // Repaints only this row, and does nothing for rows built without a screen.
            this.screen.update(this);
        }
    }

    public final boolean isBusy() {
        return this.progressVisible;
    }

    public final void setBusy(boolean busy) {
        // Remeasures because the progress bar changes the text block height.
        this.progressVisible = busy;
        measure();
        refresh();
    }

    public final void setProgress(float progress) {
        // Only repaints; the height is unchanged.
        this.progress = progress;
        refresh();
    }
}
