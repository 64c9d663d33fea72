/*
 * Submit handler of a copy-profile box: clones the theme under the box's text, runs next, then
 * refreshes the session.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.ui.widget.SearchBox;
import app.reader.screen.Screen;
import app.core.model.Theme;
import app.task.ThemeManager;

final class SaveEntryAction implements Action {
    private final Theme entry;
    private final SearchBox item;
    private final Action next;
    private final Screen session;

    SaveEntryAction(Theme entry, SearchBox item, Action next, Screen session) {
        this.entry = entry;
        this.item = item;
        this.next = next;
        this.session = session;
    }

    public final void run() {
        // The box text is read at submit time, so it holds whatever the user typed.
        ThemeManager.instance.cloneTheme(entry, item.getText());
        next.run();
        // Refresh runs only after next has finished.
        session.refresh();
    }
}
