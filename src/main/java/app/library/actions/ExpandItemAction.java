/*
 * Opens a navigation entry by clearing the row's highlight and showing the panel for the entry's
 * link, built fresh or taken from the owner's cache.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.TextBlockItem;

final class ExpandItemAction implements Action {
    private BookActions owner;
    private final TextBlockItem row;
    private final Screen view;
    private final Action back;
    private final Link entry;

    ExpandItemAction(BookActions owner, TextBlockItem row, Screen view, Action back, Link entry) {
        this.owner = owner;
        this.row = row;
        this.view = view;
        this.back = back;
        this.entry = entry;
    }

    @Override
    public final void run() {
        row.setHighlighted(false);
        view.show(owner.loadQuery(view, back, entry.href));
    }
}
