package app.catalog.menu;

import unnamed.Foliant;
import app.ui.widget.Action;
import app.ui.widget.ChoiceItem;
import app.core.model.Theme;
import app.task.ThemeManager;
import app.reader.screen.Screen;

/**
 * Applies the orientation mode chosen in a choice item to an entry, persists it, and rebuilds the
 * entry's folder.
 */
final class ApplyOrientationAction implements Action {
    private final Screen session;
    private final Action next;
    private final ChoiceItem choice;
    private final Theme entry;
    private MenuActions owner;

    ApplyOrientationAction(MenuActions owner, ChoiceItem choice, Theme entry, Screen session, Action next) {
        this.owner = owner;
        this.choice = choice;
        this.entry = entry;
        this.session = session;
        this.next = next;
    }

    /**
     * Order matters: the mode is set on the entry and saved before the menu is rebuilt, because
     * the rebuilt choice item selects entry.mode.
     */
    public final void run() {
        // The choice item's selection is cast to Integer; it must hold Integer values.
        int mode = ((Integer) choice.getSelected()).intValue();
        // The entry is changed even when it is not the active theme, so the saved value can differ
        // from the live one.
        entry.mode = mode;
        ThemeManager.instance.saveTheme(entry);
        // The live orientation mode is only updated when the entry is the active theme.
        if (entry.active) {
            Foliant.orientationMode.setValue(mode);
        }
        // Replaces rather than shows, so the stale folder is not left behind on the stack.
        session.replace(MenuActions.refreshFolder(owner, session, next, entry));
    }
}
