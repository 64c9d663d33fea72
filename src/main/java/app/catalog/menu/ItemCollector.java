package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.ui.widget.CheckBoxItem;
import app.ui.widget.ItemPanel;
import app.reader.screen.Screen;
import app.core.model.RichTextStyle;
import res.Strings;

/**
 * A panel of check boxes, one per style, all checked at first; leaving it runs the done action
 * and then the next one, and result() holds the styles still checked.
 */
final class ItemCollector implements Action {
    private Action onDone;
    private Action next;
    private Vector items;
    private ItemPanel panel;

    /**
     * Calling again replaces the stored items and panel, so result() reads only the latest panel.
     */
    ItemPanel collect(Action onDone, Action next, Screen session, Vector items) {
        this.onDone = onDone;
        this.next = next;
        this.items = items;
        panel = new ItemPanel(session);
        panel.setSubtitle(Strings.get("entries"));
        panel.setListener(this);
        // Boxes are added in items order, so result() pairs panel item i with items element i; the
        // panel must hold no other items.
        for (int i = 0; i < items.size(); i++) {
            CheckBoxItem box = new CheckBoxItem();
            box.setTitle(((RichTextStyle) items.elementAt(i)).name);
            box.setChecked(true);
            panel.addItem(box);
        }
        return panel;
    }

    /**
     * onDone runs first, so it can read result() before next leaves the panel.
     */
    public void run() {
        onDone.run();
        next.run();
    }

    /**
     * Empty when every box is cleared; order follows items.
     */
    Vector result() {
        Vector result = new Vector();
        for (int i = 0; i < items.size(); i++) {
            if (((CheckBoxItem) panel.getItem(i)).isChecked()) {
                result.addElement(items.elementAt(i));
            }
        }
        return result;
    }
}
