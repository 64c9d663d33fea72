/*
 * A text row with a check mark at the right edge; pressing it flips the checked state before
 * running the listener, and the icon size is fixed by the row height at construction.
 */
package app.ui.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.util.Icons;

public final class CheckBoxItem extends TextItem {
    private boolean checked = false;
    private Image checkedIcon;
    private Image uncheckedIcon;

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CheckBoxItem() {
        // The row height here is still the BaseItem default, so rows of 38 pixels or more get the
        // large icons and shorter rows get the small ones.
        if (getHeight() >= 38) {
            this.checkedIcon = Icons.get("checked");
            this.uncheckedIcon = Icons.get("unchecked");
            return;
        }
        this.checkedIcon = Icons.get("checked_small");
        this.uncheckedIcon = Icons.get("unchecked_small");
    }

    /**
     * Called by the TextItem setters; shrinks the text width by the icon width so titles don't run
     * under the mark, and is skipped while no icon is loaded.
     */
    protected final void updateTextWidth() {
        super.updateTextWidth();
        if (this.checkedIcon != null) {
            setTextWidth(getTextWidth() - this.checkedIcon.getWidth());
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // The mark sits 10 pixels in from the right edge, and moves another 20 pixels left when an
        // arrow is shown so it doesn't cover it.
        int offset = getWidth() - (this.checkedIcon.getWidth() + 10);
        if (hasArrow()) {
            offset -= 20;
        }
        Image checker = this.checked ? this.checkedIcon : this.uncheckedIcon;
        int checkerY = (getContentHeight() - checker.getHeight()) / 2;
        g.drawImage(checker, offset, getY() + checkerY, 0);
    }

    public final void handlePress(int x, int y) {
        // Toggled before super so the listener, such as SelectAction, already sees the new state.
        this.checked = !this.checked;
        super.handlePress(x, y);
    }
}
