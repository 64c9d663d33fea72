/*
 * Base class for the rows that an ItemPanel stacks vertically. Each row keeps its own y, width and
 * content height, and paints a white background, an optional highlight image and an optional
 * arrow, then a grey separator just below its content. The panel assigns width, panel and y, and
 * getHeight adds one pixel for that separator so stacked rows don't overlap. Subclasses override
 * paint and call super first, so their text lands on top of this background.
 */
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

    public final void setTag(String tag) {
        this.tag = tag;
    }

    // Row height is a tenth of the larger screen side, raised to 40 from 32..39 and to at least 20.
    public BaseItem() {
        // Worked example: on a 240x320 screen 320/10 gives 32, which is raised to 40. A 480-pixel
        // side gives 48, which is kept. A 160-pixel side gives 16, which becomes 20.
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

    public final void setPanel(ItemPanel panel) {
        this.panel = panel;
    }

    public final void setListener(Action action) {
        this.action = action;
    }

    public boolean hasArrow() {
        return this.arrowShown;
    }

    public void setArrow(boolean shown) {
        this.arrowShown = shown;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Needs setPanel to have run first, which ItemPanel.addItem does. Non-selectable rows ignore
     * both true and false and never become the panel's current item. Selectable rows become
     * current even when the flag is being cleared.
     */
    public final void setHighlighted(boolean highlighted) {
        if (this.selectable) {
            this.panel.setCurrentItem(this);
            this.highlighted = highlighted;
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
     * Content height plus the one-pixel separator drawn in paint; ItemPanel stacks and hit-tests
     * rows by this value.
     */
    public final int getHeight() {
        return this.height + 1;
    }

    public final void setContentHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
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
                // The same 38-pixel threshold on the full height is used by subclasses to pick
                // between large and small icon sets.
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
            // Right-aligned with a 5-pixel margin and centred vertically over the full height,
            // separator included.
            g2.drawImage(arrow, this.width - arrow.getWidth() - 5, this.y + (this.height + 1 - arrow.getHeight()) / 2, 0);
        }
        g2.setColor(0x999999);
        // A zero-height rectangle draws a single line at y+height, which is the extra pixel that
        // getHeight counts.
        g2.drawRect(0, this.y + this.height, this.width, 0);
    }

    public void handlePress(int x, int y) {
        if (this.action != null && this.selectable) {
            this.action.run();
        }
    }

    /**
     * Empty hooks for subclasses: activate is called by ItemPanel.activateAll, and TextItem
     * overrides scrollTick and resetScroll.
     */
    public void activate() {
    }

    public void scrollTick() {
    }

    public void resetScroll() {
    }
}
