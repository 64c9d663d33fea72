package app.library.actions;

import app.library.model.download.BookRequest;
import app.library.screen.Screen;
import app.catalog.menu.ResultsBuilder;
import app.task.Library;
import app.ui.widget.Action;

/**
 * Copies rate, status and comments from the library's copy of the book, when one exists, so the
 * community view shows the stored values rather than the feed's.
 */
final class CommunityAction implements Action {
    private final BookInfo book;
    private final Screen view;
    private final Action back;

    CommunityAction(BookInfo book, Screen view, Action back) {
        this.book = book;
        this.view = view;
        this.back = back;
    }

    @Override
    public final void run() {
        BookInfo linked = Library.instance.findBook(book.id);
        if (linked != null) {
            book.rate = linked.rate;
            book.status = linked.status;
            book.comments = linked.comments;
        }
        ResultsBuilder builder = new ResultsBuilder();
        view.showPanel(builder.build(view, new BookRequest(book), book, back));
    }
}
