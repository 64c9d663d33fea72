/*
 * Opens the community results screen for a book. When the library knows the book, its stored
 * rating, download count and comment count are copied in first.
 */
package app.library.actions;

import app.model.book.BookRequest;
import app.reader.screen.Screen;
import app.catalog.menu.ResultsBuilder;
import app.task.Library;
import app.ui.widget.Action;

final class CommunityAction implements Action {
    private final Book book;
    private final Screen view;
    private final Action back;

    CommunityAction(Book book, Screen view, Action back) {
        this.book = book;
        this.view = view;
        this.back = back;
    }

    @Override
    public final void run() {
        Book linked = Library.instance.getBookInfo(book.globalId);
        // When the library has no record, the book keeps the values it already carries.
        if (linked != null) {
            book.rate = linked.rate;
            book.downloads = linked.downloads;
            book.comments = linked.comments;
        }
        ResultsBuilder builder = new ResultsBuilder();
        view.show(builder.build(view, new BookRequest(book), book, back));
    }
}
