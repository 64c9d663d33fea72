package app.catalog.menu;

import app.library.actions.Book;
import app.model.book.BookRequest;
import app.reader.screen.Screen;
import app.task.Library;
import app.ui.util.TextUtils;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import app.ui.widget.TextBlockItem;
import app.ui.widget.TextItem;
import res.Strings;

/**
 * Builds a book's community view: downloads and rate, five rows that rate the book, a box that
 * posts a comment, and the comments. Each rating row and the box run a ResultsBuilder bound to
 * them, which sends the change to the library service and rebuilds the view in place.
 */
public final class ResultsBuilder implements Action {
    private Screen session;
    private BookRequest request;
    private Book book;
    private Action back;
    private int rate;
    private SearchBox box;

    /**
     * Public builder; the bound instances it makes carry the state run() needs.
     */
    public ResultsBuilder() {
    }

    /**
     * rate is 1 to 5 for a rating row and 0 for the box; box is null exactly for rating rows, and
     * run() tells them apart by it.
     */
    private ResultsBuilder(Screen session, BookRequest request, Book book, Action back, int rate, SearchBox box) {
        this.session = session;
        this.request = request;
        this.book = book;
        this.back = back;
        this.rate = rate;
        this.box = box;
    }

    /**
     * A book the service does not know (null) is shown with the request's own title and author.
     */
    public final ItemPanel build(Screen session, BookRequest request, Book book, Action back) {
        if (book == null) {
            book = new Book("{}");
            // Only the id, title and authors are filled in; the rest is whatever Book makes of
            // "{}".
            book.globalId = request.globalId;
            book.title = request.getTitle();
            book.authors = request.getInfo().author;
        }
        ItemPanel panel = new ItemPanel(session);
        panel.setSubtitle(book.title);
        panel.setListener(back);
        TextBlockItem header = new TextBlockItem(session);
        header.setText(book.authors);
        header.addLine(Strings.get("downloads") + ": " + book.downloads + ", " + Strings.get("rate") + ": " + TextUtils.format(book.rate, 2));
        panel.addItem(header);
        for (int n = 1; n <= 5; n++) {
            TextItem row = new TextItem();
            row.setTitle(Strings.get("rate") + ": " + n);
            // Each rating row gets its own builder holding its value n; all rows share one book
            // object, so a change shows on rebuild.
            row.setListener(new ResultsBuilder(session, request, book, back, n, null));
            panel.addItem(row);
        }
        SearchBox comment = new SearchBox();
        comment.setTitle(Strings.get("comments"));
        // The box's builder holds the box itself so run() can read its text.
        comment.setSubmitListener(new ResultsBuilder(session, request, book, back, 0, comment));
        panel.addItem(comment);
        for (int i = 0; i < book.comments.size(); i++) {
            TextItem row = new TextItem();
            row.setTitle((String) book.comments.elementAt(i));
            panel.addItem(row);
        }
        return panel;
    }

    /**
     * A rating row sets the book's rate to the service's new average; the box posts its text,
     * unless it is empty, and adds it to the book's comments. When the service fails (-1) the
     * book is left as it was.
     */
    public final void run() {
        if (box == null) {
            double average = Library.instance.getAverageRating(book.globalId, rate);
            if (average >= 0) {
                book.rate = average;
            }
        } else if (box.getText() != null && box.getText().length() > 0) {
            // The comment is added locally only after the service accepts it; the comments are not
            // fetched again.
            if (Library.instance.postComment(book.globalId, box.getText()) >= 0) {
                book.comments.addElement(box.getText());
            }
        }
        // Rebuilt and replaced even when nothing changed, so the stack depth stays the same.
        session.replace(build(session, request, book, back));
    }
}
