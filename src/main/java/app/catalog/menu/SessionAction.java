/*
 * Folder callback: once a folder is chosen, it asks the dialog to build its screen for that folder
 * and shows it above the current screen.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.model.FolderResult;
import app.reader.screen.Screen;

final class SessionAction implements FolderCallback {
    private final Screen session;
    private final FolderDialog dialog;

    SessionAction(Screen session, FolderDialog dialog) {
        this.session = session;
        this.dialog = dialog;
    }

    public final void onFolderChosen(FolderResult folder, Action next) {
        session.show(dialog.build(session, folder, next));
    }
}
