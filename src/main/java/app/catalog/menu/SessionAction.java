package app.catalog.menu;

import app.ui.widget.Action;
import app.model.FolderResult;
import app.reader.screen.Screen;

/**
 * Bridges a folder callback to a dialog builder, showing whatever the builder makes from the
 * folder result.
 */
final class SessionAction implements FolderCallback {
    private final Screen session;
    private final FolderDialog action;

    SessionAction(Screen session, FolderDialog action) {
        this.session = session;
        this.action = action;
    }

    public final void onFolderChosen(FolderResult dlg, Action next) {
        session.show(action.build(session, dlg, next));
    }
}
