/*
 * Clears the favorite mark of a book request in the shared settings, then opens a folder built
 * from the owner's folders and the given items. It uses show rather than the replace used by the
 * refresh actions.
 */
package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.model.book.BookRequest;
import app.reader.screen.Screen;
import app.task.Settings;

final class ApplyFilterAction implements Action {
    private final Screen session;
    private final Action next;
    private final Vector items;
    private final BookRequest request;
    private FilterActions owner;

    ApplyFilterAction(FilterActions owner, BookRequest request, Screen session, Vector items, Action next) {
        this.owner = owner;
        this.request = request;
        this.session = session;
        this.items = items;
        this.next = next;
    }

    public final void run() {
        Settings.instance.setFavorite(request, false);
        session.show(FolderActions.load(owner.folders, items, session, next));
    }
}
