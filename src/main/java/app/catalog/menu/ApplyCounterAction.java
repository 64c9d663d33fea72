package app.catalog.menu;

import unnamed.Foliant;
import app.ui.widget.Action;
import app.ui.widget.ChoiceItem;
import app.core.model.Theme;
import app.task.ThemeManager;
import app.reader.screen.Screen;

/**
 * Applies the counter value chosen in a choice item to an entry, persists it, and rebuilds the
 * entry's folder.
 */
final class ApplyCounterAction implements Action {
    private final Screen session;
    private final Action next;
    private final ChoiceItem counter;
    private final Theme entry;
    private MenuActions owner;

    ApplyCounterAction(MenuActions owner, ChoiceItem counter, Theme entry, Screen session, Action next) {
        this.owner = owner;
        this.counter = counter;
        this.entry = entry;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // The choice item's selection is cast to Integer; it must hold Integer values.
        int c = ((Integer) counter.getSelected()).intValue();
        entry.mode = c;
        ThemeManager.instance.saveTheme(entry);
        // The live counter is only updated when the entry is the active theme.
        if (entry.active) {
            Foliant.counter.setValue(c);
        }
        // Replaces rather than shows, so the stale folder is not left behind on the stack.
        session.replace(MenuActions.refreshFolder(owner, session, next, entry));
    }
}
