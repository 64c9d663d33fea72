package app.library.actions;

import app.task.Account;
import app.reader.screen.Screen;
import app.ui.widget.Action;

/**
 * Action that shows the first-time dialog when the current profile has no folder; otherwise
 * it downloads the book.
 */
final class ConditionalAction implements Action {
	private final Screen view;
	private final Action next;
	private final Book book;

	ConditionalAction(Screen view, Action next, Book book) {
		this.view = view;
		this.next = next;
		this.book = book;
	}

	public final void run() {
		if ("".equals(Account.instance.getProfile().folder)) {
			BookActions.showFirstTimeDialog(view, next, book);
		}
		else {
			BookActions.downloadBook(book);
			// The follow-up action runs only on the download branch; the dialog branch passes it
			// on instead.
			next.run();
		}
	}
}
