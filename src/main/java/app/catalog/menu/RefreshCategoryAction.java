/*
 * Reloads the folder for the captured category and replaces the current screen with it. It is the
 * counterpart of LoadCategoryAction, which stacks the same folder with show.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.reader.model.catalog.CategoryRequest;

final class RefreshCategoryAction implements Action {
    private final Screen session;
    /**
     * The same category is reloaded on every run.
     */
    private final CategoryRequest category;
    private final Action next;
    private FolderActions owner;

    RefreshCategoryAction(FolderActions owner, Screen session, CategoryRequest category, Action next) {
        this.owner = owner;
        this.session = session;
        this.category = category;
        this.next = next;
    }

    public final void run() {
        session.replace(FolderActions.load(owner, category, session, next));
    }
}
