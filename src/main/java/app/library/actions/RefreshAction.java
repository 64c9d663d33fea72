/*
 * Switches the canvas to the screen, refreshes it, then calls returnTo with the target panel, in
 * that order.
 */
package app.library.actions;

import unnamed.Foliant;
import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;

final class RefreshAction implements Action {
	private final Screen view;
	private final ItemPanel target;

	RefreshAction(Screen view, ItemPanel target) {
		this.view = view;
		this.target = target;
	}

	public final void run() {
		Foliant.canvas.setScreen(view, true, 500);
		view.refresh();
		view.returnTo(target);
	}
}
