package app.ui.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.util.Icons;
import app.ui.util.ScreenMetrics;

public abstract class BaseItem {
    private int y;
    private int height;
    private int width;
    private boolean highlighted;
    private boolean arrowShown;
    private Action action;
    private ItemPanel panel;
    private boolean selectable = true;
    private String tag;

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    // Row height is a tenth of the larger screen side, raised to 40 from 32..39 and to at least 20.
    public BaseItem() {
        this.height = Math.max(ScreenMetrics.height, ScreenMetrics.width) / 10;
        if (this.height < 40 && this.height >= 32) {
            this.height = 40;
        } else if (this.height < 20) {
            this.height = 20;
        }
    }

    protected final void disableSelection() {
        this.selectable = false;
    }

    public final void setPanel(ItemPanel p) {
        this.panel = p;
    }

    public final void setListener(Action a2) {
        this.action = a2;
    }

    public boolean hasArrow() {
        return this.arrowShown;
    }

    public void setArrow(boolean z) {
        this.arrowShown = z;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final void setHighlighted(boolean z) {
        if (this.selectable) {
            // Requires setPanel first, otherwise a selectable item throws here.
            this.panel.setCurrentItem(this);
            this.highlighted = z;
        }
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int yPosition) {
        this.y = yPosition;
    }

    protected final int getContentHeight() {
        return this.height;
    }

    /**
     * One extra pixel for the separator line drawn below the content.
     */
    public final int getHeight() {
        return this.height + 1;
    }

    public final void setContentHeight(int i) {
        this.height = i;
    }

    public final int getWidth() {
        return this.width;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void paint(Graphics g2) {
        g2.setColor(0xffffff);
        g2.fillRect(0, this.y, this.width, this.height);
        if (this.highlighted) {
            g2.drawImage(Icons.highlightBackground(this.width, this.height), 0, this.y, 0);
        }
        if (hasArrow()) {
            Image arrow;
            if (this.highlighted) {
                // Large arrows for rows 38 pixels or taller, the same limit used for icons
                // elsewhere.
                if (this.height + 1 >= 38) {
                    arrow = Icons.get("arrow_h");
                } else {
                    arrow = Icons.get("arrow_h_small");
                }
            } else if (this.height + 1 >= 38) {
                arrow = Icons.get("arrow");
            } else {
                arrow = Icons.get("arrow_small");
            }
            g2.drawImage(arrow, this.width - arrow.getWidth() - 5, this.y + (this.height + 1 - arrow.getHeight()) / 2, 0);
        }
        g2.setColor(0x999999);
        // Separator line at the bottom of the content area.
        g2.drawRect(0, this.y + this.height, this.width, 0);
    }

    public void handlePress(int i, int i2) {
        if (this.action != null && this.selectable) {
            this.action.run();
        }
    }

    public void activate() {
    }

    public void scrollTick() {
    }

    public void resetScroll() {
    }
}
