package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.reader.screen.Screen;
import app.model.book.BookRequest;

/**
 * Fills a list of books whose rows take the book out of the library and show the rebuilt list.
 */
final class FilterActions {
    final FolderActions folders;

    FilterActions(FolderActions folders) {
        this.folders = folders;
    }

    /**
     * Each row shares the same items vector and next action; items must hold only BookRequest
     * elements, or the cast fails.
     */
    void addItems(ItemPanel folder, Screen session, Vector items, Action next) {
        for (int i = 0; i < items.size(); i++) {
            BookRequest request = (BookRequest) items.elementAt(i);
            folder.addItem(FolderActions.row(request.getTitle(), request.getInfo().author,
                    new ApplyFilterAction(this, request, session, items, next)));
        }
    }
}
