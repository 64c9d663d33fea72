package app.library.actions;

import app.task.Account;
import app.reader.screen.Screen;
import app.ui.widget.Action;

/**
 * Action that shows the first-time dialog when the current profile has an empty token; otherwise
 * it downloads the book.
 */
final class ConditionalAction implements Action {
	private final Screen store;
	private final Action next;
	private final Book params;

	ConditionalAction(Screen store, Action next, Book params) {
		this.store = store;
		this.next = next;
		this.params = params;
	}

	public final void run() {
		if ("".equals(Account.instance.getProfile().folder)) {
			BookActions.showFirstTimeDialog(store, next, params);
		}
		else {
			BookActions.downloadBook(params);
			// The follow-up action runs only on the download branch; the dialog branch passes it
			// on instead.
			next.run();
		}
	}
}
