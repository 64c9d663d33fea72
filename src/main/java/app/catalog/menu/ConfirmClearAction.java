/*
 * Runs once clearing is confirmed: it wipes all settings, then shows the owner's freshly opened
 * folder.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.task.Settings;

final class ConfirmClearAction implements Action {
    private final ClearLibraryAction clearAction;
    private final Screen session;
    private final Action next;

    ConfirmClearAction(ClearLibraryAction clearAction, Screen session, Action next) {
        this.clearAction = clearAction;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        // Clearing comes before open, so any settings read while the folder opens already see the
        // cleared state.
        Settings.instance.clear();
        session.show(clearAction.owner.open(session, next));
    }
}
