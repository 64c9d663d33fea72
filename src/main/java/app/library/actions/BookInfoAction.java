/*
 * Shows a dialog with the book's details and two buttons. Download starts the download through
 * DownloadAction, and Back runs the refresh action given by the book menu.
 */
package app.library.actions;

import app.reader.widget.DialogButton;
import app.screen.Dialog;
import app.reader.screen.Screen;
import app.ui.widget.Action;
import unnamed.Foliant;
import res.Strings;

final class BookInfoAction implements Action {
    private final Book book;
    private final Screen view;
    private final Action back;
    private final Action refresh;

    BookInfoAction(Book book, Screen view, Action back, Action refresh) {
        this.book = book;
        this.view = view;
        this.back = back;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        Dialog dialog = new Dialog(book);

        DialogButton download = new DialogButton("Download");
        download.action = new DownloadAction(view, back, book, refresh);
        dialog.addButton(download);

        // This local shadows the field: the Back button runs refresh, while the field back only
        // goes to DownloadAction for the first-time folder flow.
        DialogButton back = new DialogButton(Strings.get("back"));
        back.action = new BackAction(refresh);
        dialog.addButton(back);

        Foliant.canvas.setScreen(dialog, true, 500);
    }
}
