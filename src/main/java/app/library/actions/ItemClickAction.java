/*
 * Opens the menu for a book row, building a new Book from the feed entry on each click.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.TextBlockItem;

final class ItemClickAction implements Action {
    private final TextBlockItem row;
    private final FeedEntry group;
    private final Screen view;
    private final Action back;

    ItemClickAction(TextBlockItem row, FeedEntry group, Screen view, Action back) {
        this.row = row;
        this.group = group;
        this.view = view;
        this.back = back;
    }

    @Override
    public final void run() {
        row.setHighlighted(false);
        Book book = new Book(group);
        // Links the row to the book so DownloadProgressListener can show progress on this list
        // row.
        book.row = row;
        view.show(BookActions.buildBookMenu(view, back, book));
    }
}
