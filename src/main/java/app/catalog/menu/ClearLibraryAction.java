/*
 * Asks for confirmation before clearing the library. The dialog's yes button runs a
 * ConfirmClearAction, which clears the settings and reopens the owner's folder; no gets only a
 * label here.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.reader.util.ConfirmDialog;
import res.Strings;

final class ClearLibraryAction implements Action {
    private final Screen session;
    private final Action next;
    /**
     * Package-visible so ConfirmClearAction can reopen this owner's folder.
     */
    final FolderActions owner;

    ClearLibraryAction(FolderActions owner, Screen session, Action next) {
        this.owner = owner;
        this.session = session;
        this.next = next;
    }

    public final void run() {
        ConfirmDialog dlg = new ConfirmDialog(session);
        dlg.setSubtitle(Strings.get("clearLibrary"));
        dlg.setMessage(Strings.get("deleteAll"));
        dlg.setYesLabel(Strings.get("yes"));
        dlg.setYesAction(new ConfirmClearAction(this, session, next));
        dlg.setNoLabel(Strings.get("no"));
        session.show(dlg);
    }
}
