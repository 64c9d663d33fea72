package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.model.book.BookRequest;
import app.task.Library;

/**
 * Shows the library service's results view (rate, downloads, comments) of the requested book.
 */
final class ShowDialogAction implements Action {
    private final Screen session;
    private final Action next;
    private final BookRequest dialog;

    ShowDialogAction(Screen session, Action next, BookRequest dialog) {
        this.session = session;
        this.next = next;
        this.dialog = dialog;
    }

    public final void run() {
        session.show(new ResultsBuilder().build(session, dialog, Library.instance.getBookInfo(dialog.globalId), next));
    }
}
