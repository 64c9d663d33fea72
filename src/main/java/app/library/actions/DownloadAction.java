/*
 * Returns to the given screen and then starts a download. When the profile has no download folder,
 * it asks for one first.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.task.Account;
import app.ui.widget.Action;
import unnamed.Foliant;

final class DownloadAction implements Action {
    private final Screen view;
    private final Action back;
    private final Book book;
    private final Action next;

    DownloadAction(Screen view, Action back, Book book, Action next) {
        this.view = view;
        this.back = back;
        this.book = book;
        this.next = next;
    }

    @Override
    public final void run() {
        Foliant.canvas.setScreen(view, true, 500);
        // With no folder, the first-time dialog leads to the folder picker, and next is not run on
        // that path.
        if ("".equals(Account.instance.getProfile().folder)) {
            BookActions.showFirstTimeDialog(view, back, book);
        } else {
            BookActions.downloadBook(book);
            next.run();
        }
    }
}
