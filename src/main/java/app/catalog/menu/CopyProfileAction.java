/*
 * Shows a dialog with one editable box per theme, prefilled with the theme's name. Submitting a
 * box clones that theme under the typed name through SaveEntryAction.
 */
package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import app.reader.screen.Screen;
import app.core.model.Theme;
import app.task.ThemeManager;
import res.Strings;

final class CopyProfileAction implements Action {
    private final Screen session;
    private final Action next;
    private MenuActions owner;

    CopyProfileAction(MenuActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        ItemPanel dialog = new ItemPanel(session);
        dialog.setListener(next);
        dialog.setSubtitle(Strings.get("copyProfile"));
        // An empty theme list yields a dialog with no rows.
        Vector list = ThemeManager.instance.getThemes();
        for (int i = 0; i < list.size(); i++) {
            Theme e = (Theme) list.elementAt(i);
            SearchBox item = new SearchBox();
            item.setTitle(e.name);
            item.setText(e.name);
            item.setTitle(e.displayName());
            // Each box gets its own action bound to its theme and box, so the typed text is read
            // at submit time.
            item.setSubmitListener(new SaveEntryAction(e, item, next, session));
            dialog.addItem(item);
        }
        session.show(dialog);
    }
}
