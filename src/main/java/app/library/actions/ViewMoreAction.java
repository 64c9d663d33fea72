/*
 * Loads the next page of a feed into the existing panel, replacing the "view more" row with the
 * new entries.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextBlockItem;

final class ViewMoreAction implements Action {
    private BookActions owner;
    private final ItemPanel panel;
    private final TextBlockItem row;
    private final Feed result;
    private final Screen view;
    private final Action back;

    ViewMoreAction(BookActions owner, ItemPanel panel, TextBlockItem row, Feed result, Screen view, Action back) {
        this.owner = owner;
        this.panel = panel;
        this.row = row;
        this.result = result;
        this.view = view;
        this.back = back;
    }

    @Override
    public final void run() {
        // Removed before populating, so the new entries and any new "view more" row follow the old
        // entries.
        panel.removeItem(row);
        // The panel stays cached under the URL it was first built for; this page's own nextLink
        // drives the next "view more" row.
        Feed first = BookActions.getSession(owner).fetchFeed(result.nextLink.href);
        BookActions.populateFrom(owner, panel, view, first, back);
        view.returnTo(panel);
    }
}
