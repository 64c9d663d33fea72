/*
 * Pages the most-reading listing: when its view-more row is chosen, it removes that row and
 * appends the next level to the same panel.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextBlockItem;
import app.reader.screen.Screen;

final class ViewMoreAction implements Action {
    private CatalogMenuBuilder owner;
    private final ItemPanel folder;
    private final TextBlockItem row;
    private final Screen session;
    private final Action next;
    private final int level;

    ViewMoreAction(CatalogMenuBuilder owner, ItemPanel folder, TextBlockItem row, Screen session, Action next, int level) {
        this.owner = owner;
        this.folder = folder;
        this.row = row;
        this.session = session;
        this.next = next;
        this.level = level;
    }

    public final void run() {
        // Swaps the "view more" row for the next page of entries.
        folder.removeItem(row);
        // The level grows by one per press: a row carrying 1 appends level 2 with a new view-more
        // row carrying 2, which then appends 3.
        CatalogMenuBuilder.addDownloadEntries(owner, session, folder, next, level + 1);
        // Shows the same grown panel instance again.
        session.show(folder);
    }
}
