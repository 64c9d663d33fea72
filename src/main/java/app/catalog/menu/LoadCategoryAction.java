/*
 * Opens the folder for the captured category above the current screen. RefreshCategoryAction loads
 * the same category but uses replace.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.reader.model.catalog.CategoryRequest;

final class LoadCategoryAction implements Action {
    private final Screen session;
    /**
     * Fixed at construction, so every run reloads the same category.
     */
    private final CategoryRequest category;
    private final Action next;
    private FolderActions owner;

    LoadCategoryAction(FolderActions owner, Screen session, CategoryRequest category, Action next) {
        this.owner = owner;
        this.session = session;
        this.category = category;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.load(owner, category, session, next));
    }
}
