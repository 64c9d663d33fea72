package app.library.actions;

import app.library.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.TextBlockItem;

/**
 * Opens the book menu and links the row to the book, so download progress is drawn on this row.
 */
final class ItemClickAction implements Action {
    private final TextBlockItem row;
    private final ResultGroup group;
    private final Screen view;
    private final Action back;

    ItemClickAction(TextBlockItem row, ResultGroup group, Screen view, Action back) {
        this.row = row;
        this.group = group;
        this.view = view;
        this.back = back;
    }

    @Override
    public final void run() {
        row.setPressed(false);
        BookInfo book = new BookInfo(group);
        book.progressItem = row;
        view.showPanel(BookActions.buildBookMenu(view, back, book));
    }
}
