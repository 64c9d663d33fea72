package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;

/**
 * Action that rebuilds the book menu for one book and shows it on the screen, keeping the
 * follow-up action.
 */
final class UpdateAction implements Action {
	private final Screen store;
	private final Action next;
	private final Book params;

	UpdateAction(Screen store, Action next, Book params) {
		this.store = store;
		this.next = next;
		this.params = params;
	}

	public final void run() {
		store.show(BookActions.buildBookMenu(store, next, params));
	}
}
