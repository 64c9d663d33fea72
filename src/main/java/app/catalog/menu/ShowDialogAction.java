/*
 * Looks up the book's info by global id in the library and passes it, with the request and next,
 * to a new ResultsBuilder.
 */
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
    private final BookRequest request;

    ShowDialogAction(Screen session, Action next, BookRequest request) {
        this.session = session;
        this.next = next;
        this.request = request;
    }

    public final void run() {
        // The lookup happens inside run, so every invocation fetches fresh info and uses a new
        // builder.
        session.show(new ResultsBuilder().build(session, request, Library.instance.getBookInfo(request.globalId), next));
    }
}
