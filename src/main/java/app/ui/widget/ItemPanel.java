/*
 * Vertical list of BaseItem rows with a title, an icon and a name. addItem and setTop restack the
 * rows: each row gets a y coordinate, and their full heights are summed into contentHeight. Touch
 * handling maps a y coordinate to the first row whose band contains it. highlightAt uses this to
 * highlight a row and pressAt to press it. Rows hold a back-reference set in addItem, through
 * which setHighlighted records the current item.
 */
package app.ui.widget;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.reader.screen.Screen;
import unnamed.Foliant;

public class ItemPanel {
    private Vector items;
    private int top;
    private int width;
    private Action action;
    private int contentHeight;
    private BaseItem currentItem;
    private String title;
    private Image icon;
    private String name;

    protected final void setCurrentItem(BaseItem baseItem) {
        this.currentItem = baseItem;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Pushes the width to every row, which makes text rows recompute their text width.
     */
    public final void setWidth(int width) {
        this.width = width;
        for (int i = 0; i < this.items.size(); i++) {
            getItem(i).setWidth(width);
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSubtitle(String title) {
        this.title = title;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final void setIcon(Image image) {
        this.icon = image;
    }

    public final BaseItem getCurrentItem() {
        return this.currentItem;
    }

    public final int getContentHeight() {
        return this.contentHeight;
    }

    public final Action getAction() {
        return this.action;
    }

    public final void setListener(Action action) {
        this.action = action;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setTop(int top) {
        this.top = top;
        layoutItems();
    }

    // Stacks the items from the top and sums their heights.
    private void layoutItems() {
        int yPos = this.top;
        // contentHeight becomes the exact sum of full row heights; for example, three rows of 41
        // give 123.
        this.contentHeight = 0;
        for (int i = 0; i < this.items.size(); i++) {
            BaseItem baseItem = (BaseItem) this.items.elementAt(i);
            baseItem.setY(yPos);
            yPos += baseItem.getHeight();
            this.contentHeight += baseItem.getHeight();
        }
    }

    public final BaseItem getItem(int index) {
        if (this.items.size() == 0) {
            return null;
        }
        if (index < this.items.size()) {
            return (BaseItem) this.items.elementAt(index);
        }
        return null;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public ItemPanel(Screen context) {
        this.items = new Vector();
        this.top = 0;
        // Stays 2 until the first item is added and layoutItems replaces it.
        this.contentHeight = 2;
        this.width = context.getWidth();
    }

    public final void addItem(BaseItem baseItem) {
        // Width and panel are set before the row is stored, so it can highlight itself later.
        baseItem.setWidth(this.width);
        baseItem.setPanel(this);
        this.items.addElement(baseItem);
        layoutItems();
    }

    public final void highlightAt(int y) {
        for (int i = 0; i < this.items.size(); i++) {
            BaseItem baseItem = (BaseItem) this.items.elementAt(i);
            // Both bounds are strict, so a row at y 0 with height 41 matches touches from 1 to 40
            // only; a touch exactly on a boundary hits no row.
            if (y > baseItem.getY() && y < baseItem.getY() + baseItem.getHeight()) {
                Foliant.touchFeedback();
                baseItem.setHighlighted(true);
                // Also records rows that ignored setHighlighted because they are not selectable.
                this.currentItem = baseItem;
                return;
            }
        }
    }

    public final void clearHighlight() {
        if (this.currentItem != null) {
            this.currentItem.setHighlighted(false);
        }
    }

    public final void pressAt(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            BaseItem baseItem = (BaseItem) this.items.elementAt(i);
            if (y > baseItem.getY() && y < baseItem.getY() + baseItem.getHeight()) {
                baseItem.handlePress(x, y);
                return;
            }
        }
    }

    /**
     * Remaining rows keep their old y until the next addItem or setTop restacks them.
     */
    public final void removeItem(BaseItem baseItem) {
        this.items.removeElement(baseItem);
    }

    public final void activateAll() {
        for (int i = 0; i < this.items.size(); i++) {
            getItem(i).activate();
        }
    }

    public final boolean contains(BaseItem baseItem) {
        return this.items.contains(baseItem);
    }

    public ItemPanel() {
    }

    /**
     * True if Class.forName resolves the name; any exception gives false.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
