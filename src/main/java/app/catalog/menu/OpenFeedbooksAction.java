/*
 * Opens the results of a remote catalog at a fixed feed address through BookActions. Its next is
 * the search-menu rebuild action.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.library.actions.BookActions;

final class OpenFeedbooksAction implements Action {
    private final Screen session;
    private final Action next;

    OpenFeedbooksAction(Screen session, Action nextMenu) {
        this.session = session;
        this.next = nextMenu;
    }

    public final void run() {
        session.show(new BookActions("http://www.feedbooks.com/catalog.atom").getResults(session, next));
    }
}
