/*
 * Shows a modal folder picker for the first download, with no create-folder option. Choosing a
 * folder hands over to FolderChosenCallback with the same book and back action.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.catalog.menu.FolderDialog;
import app.ui.widget.Action;
import res.Strings;

final class FolderPickAction implements Action {
    private final Screen view;
    private final Action back;
    private final Book book;

    FolderPickAction(Screen view, Action back, Book book) {
        this.view = view;
        this.back = back;
        this.book = book;
    }

    @Override
    public final void run() {
        FolderDialog dialog = new FolderDialog();
        dialog.setModal(true);
        dialog.setConfirmText(Strings.get("useThisFolder"));
        dialog.setShowCreate(false);
        dialog.setCallback(new FolderChosenCallback(book, back));
        view.show(dialog.build(view, back));
    }
}
