/*
 * Opens results from a second remote catalog at a fixed address through BookActions. It gets the
 * same search-menu rebuild action as its next.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.library.actions.BookActions;

final class OpenFlibustaAction implements Action {
    private final Screen session;
    private final Action next;

    OpenFlibustaAction(Screen session, Action nextMenu) {
        this.session = session;
        this.next = nextMenu;
    }

    public final void run() {
        session.show(new BookActions("http://81.1.213.130:8091/opds/").getResults(session, next));
    }
}
