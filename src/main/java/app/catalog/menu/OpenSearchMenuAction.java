/*
 * Rebuilds the catalog search menu and puts it in place of the current screen with replace. The
 * catalog rows receive this action as their next step.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;

final class OpenSearchMenuAction implements Action {
    private CatalogMenuBuilder owner;
    private final Screen session;
    private final Action next;

    OpenSearchMenuAction(CatalogMenuBuilder owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        session.replace(owner.buildMenu(session, next));
    }
}
