/*
 * Saves the chosen folder as the profile's download folder, starts the pending book's download,
 * then runs the back action given at construction.
 */
package app.library.actions;

import app.model.FolderResult;
import app.catalog.menu.FolderCallback;
import app.task.Account;
import app.ui.widget.Action;

final class FolderChosenCallback implements FolderCallback {
    private final Book book;
    private final Action back;

    FolderChosenCallback(Book book, Action back) {
        this.book = book;
        this.back = back;
    }

    @Override
    public final void onFolderChosen(FolderResult result, Action back) {
        Account.instance.getProfile().folder = result.path;
        Account.instance.save();
        BookActions.downloadBook(book);
        try {
            this.back.run();
        } catch (Exception ignore) {}
    }
}
