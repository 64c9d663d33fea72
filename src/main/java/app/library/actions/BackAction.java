/*
 * Wraps another action and runs it, unchanged, whenever this one runs.
 */
package app.library.actions;

import app.ui.widget.Action;

final class BackAction implements Action {
    private final Action action;

    BackAction(Action action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.run();
    }
}
