/*
 * Shows on its screen the book menu that BookActions builds for the book and the follow-up action.
 */
package app.library.actions;

import app.reader.screen.Screen;
import app.ui.widget.Action;

final class UpdateAction implements Action {
	private final Screen view;
	private final Action next;
	private final Book book;

	UpdateAction(Screen view, Action next, Book book) {
		this.view = view;
		this.next = next;
		this.book = book;
	}

	public final void run() {
		view.show(BookActions.buildBookMenu(view, next, book));
	}
}
