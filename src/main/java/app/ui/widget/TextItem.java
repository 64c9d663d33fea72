/*
 * A row with a bold title, an optional italic subtitle, and an optional left icon with badge or a
 * colour swatch. A title too wide for the row can scroll sideways. updateTextWidth recomputes
 * textWidth from the width, icon and arrow whenever they change. paint wraps title and subtitle on
 * the first paint that finds no cached string, and reuses the result afterwards. A caller drives
 * scrolling by calling scrollTick repeatedly: while scrollOffset is negative, paint draws the full
 * title shifted inside a clip. resetScroll returns to the wrapped title.
 */
package app.ui.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.util.TextUtils;

public class TextItem extends BaseItem {
    private Font titleFont;
    private Font subtitleFont;
    private Image icon;
    private Image badge;
    private int scrollOffset = 0;
    /**
     * -1 moves the title left and +1 moves it back; scrollTick flips the direction at either end.
     */
    private int scrollDirection = -1;
    private int titleWidth = 0;
    private String title;
    private String subtitle;
    private int textWidth;
    private String wrappedTitle;
    private String wrappedSubtitle;
    /**
     * -1 means no swatch; black (0) is a valid colour because paint tests for 0 or more.
     */
    private int swatchColor = -1;
    private int titleHeight = 0;
    private int subtitleHeight = 0;
    private boolean twoLines = true;
    private int lineGap;

    public final void setBadge(Image image) {
        this.badge = image;
    }

    public final void setSwatchColor(int color) {
        this.swatchColor = color;
    }

    public final int getTextWidth() {
        return this.textWidth;
    }

    public final void setTextWidth(int width) {
        this.textWidth = width;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
        this.titleWidth = this.titleFont.stringWidth(this.title);
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final void setIcon(Image image) {
        // Icons are kept only on rows of 38 pixels or more; on smaller rows the image is dropped,
        // but the text width is still recomputed.
        if (getHeight() >= 38) {
            this.icon = image;
        }
        updateTextWidth();
    }

    public final void setArrow(boolean shown) {
        super.setArrow(shown);
        updateTextWidth();
    }

    public final void setWidth(int width) {
        super.setWidth(width);
        updateTextWidth();
    }

    public TextItem() {
        this.titleFont = TextUtils.getFont(Font.STYLE_BOLD, 24);
        this.subtitleFont = TextUtils.getFont(Font.STYLE_ITALIC, 20);
        this.titleHeight = this.titleFont.getHeight();
        this.subtitleHeight = this.subtitleFont.getHeight();
        // For example, fonts 16 and 14 high on a 41-pixel row give 33 < 41, so two lines are
        // shown. When the check fails, the subtitle is never drawn.
        this.twoLines = this.titleHeight + this.subtitleHeight + 3 < getHeight();
        // Splits the leftover height into three equal gaps: above the title, between the lines and
        // below. The example above gives (41-30)/3 = 3.
        this.lineGap = (getHeight() - (this.titleHeight + this.subtitleHeight)) / 3;
    }

    // Width left for text after the margins, the icon and the arrow.
    protected void updateTextWidth() {
        int width = getWidth() - 20;
        if (this.icon != null) {
            width -= this.icon.getWidth() + 10;
        }
        if (hasArrow()) {
            width -= 20;
        }
        this.textWidth = width;
    }

    public void paint(Graphics g2) {
        if (this.title != null && this.wrappedTitle == null) {
            this.wrappedTitle = TextUtils.wrapText(this.title, this.titleFont, this.textWidth);
        }
        if (this.subtitle != null && this.wrappedSubtitle == null) {
            this.wrappedSubtitle = TextUtils.wrapText(this.subtitle, this.subtitleFont, this.textWidth);
        }
        super.paint(g2);
        int x = 10;
        if (this.icon != null || this.swatchColor >= 0) {
            if (this.icon != null) {
                int iconY = (getContentHeight() - this.icon.getHeight()) / 2;
                g2.drawImage(this.icon, 10, getY() + iconY, 0);
                if (this.badge != null) {
                    g2.drawImage(this.badge, 10 + this.icon.getWidth() - this.badge.getWidth(),
                            getY() + iconY + this.icon.getHeight() - this.badge.getHeight(), 0);
                }
                x = 10 + (this.icon.getWidth() + 10);
            } else if (this.swatchColor >= 0) {
                // The swatch is 80% of the full height, for example 32 pixels on a 41-pixel row;
                // its fill is inset 2 pixels inside the border.
                int size = (int) (getHeight() * 0.8);
                int swatchY = (getContentHeight() - size) / 2;
                g2.setColor(0x555555);
                g2.drawRoundRect(10, getY() + swatchY, size, size, 4, 4);
                g2.setColor(this.swatchColor);
                g2.fillRoundRect(12, getY() + swatchY + 2, size - 3, size - 3, 4, 4);
                x = 10 + (size + 10);
            }
        }
        int offset;
        if (this.subtitle != null && !"".equals(this.subtitle) && this.twoLines) {
            offset = this.lineGap;
        } else {
            // Without a drawable subtitle, the title is centred vertically.
            offset = (getContentHeight() - this.titleFont.getHeight()) / 2;
        }
        g2.setFont(this.titleFont);
        if (isHighlighted()) {
            g2.setColor(0xffffff);
        } else {
            g2.setColor(0x353535);
        }
        // While scrolling, the wrapped title is replaced by the unwrapped full title drawn below.
        if (this.wrappedTitle != null && this.scrollOffset == 0) {
            g2.drawString(this.wrappedTitle, x, getY() + offset, 0);
        }
        if (this.scrollOffset < 0) {
            // Scrolling title: draw the full text shifted inside a clip.
            int clipX = g2.getClipX();
            int clipY = g2.getClipY();
            int clipH = g2.getClipHeight();
            int clipW = g2.getClipWidth();
            g2.setClip(x, getY() + offset, this.textWidth, this.titleFont.getHeight());
            g2.drawString(this.title, x + this.scrollOffset, getY() + offset, 0);
            // Restores the caller's clip so later drawing isn't cut to the title band.
            g2.setClip(clipX, clipY, clipW, clipH);
        }
        if (this.subtitle != null && !"".equals(this.subtitle) && this.twoLines) {
            int offset2 = offset + (this.titleFont.getHeight() + this.lineGap);
            g2.setFont(this.subtitleFont);
            if (isHighlighted()) {
                g2.setColor(0xd2d2d2);
            } else {
                g2.setColor(0x636363);
            }
            g2.drawString(this.wrappedSubtitle, x, getY() + offset2, 0);
        }
    }

    public final String toString() {
        return this.title + " " + this.subtitle;
    }

    public final boolean isTruncated() {
        // True when wrapping changed the title or the subtitle; a null subtitle never counts.
        // Before the first paint the cached strings are null, so any title reports as truncated.
        return !this.title.equals(this.wrappedTitle) || !(this.subtitle == null || this.subtitle.equals(this.wrappedSubtitle));
    }

    public final boolean isTitleTruncated() {
        return !this.title.equals(this.wrappedTitle);
    }

    // Moves a truncated title one step, turning back at either end.
    public final void scrollTick() {
        if (isTitleTruncated()) {
            // Example: titleWidth 200 and textWidth 150 give a limit of 60. The offset runs 0, -1,
            // ... -61, turns at -61, and climbs back to 0, where it turns again. Titles that fit
            // never move.
            this.scrollOffset += this.scrollDirection;
        }
        if (this.scrollOffset >= 0) {
            this.scrollDirection = -1;
        }
        if (Math.abs(this.scrollOffset) > (this.titleWidth - this.textWidth) + 10) {
            this.scrollDirection = 1;
        }
    }

    public final void resetScroll() {
        this.scrollOffset = 0;
    }
}
