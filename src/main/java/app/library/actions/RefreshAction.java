package app.library.actions;

import unnamed.Foliant;
import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;

/**
 * Action that shows a busy state on the screen, refreshes it, then reopens the target panel.
 */
final class RefreshAction implements Action {
	private final Screen store;
	private final ItemPanel target;

	RefreshAction(Screen store, ItemPanel target) {
		this.store = store;
		this.target = target;
	}

	public final void run() {
		// The busy state is set before the refresh so it is visible while the refresh runs.
		Foliant.canvas.setScreen(store, true, 500);
		store.refresh();
		store.returnTo(target);
	}
}
