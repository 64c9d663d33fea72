/*
 * Background job started by SelectAction. It raises the busy count, shows the screen as busy for
 * 250 ms, runs the choice's change listener, and lowers the count again.
 */
package app.ui.widget;

import app.task.BusyIndicator;

final class SelectWorker implements Runnable {
    private SelectAction action;

    SelectWorker(SelectAction selectAction) {
        this.action = selectAction;
    }

    public final void run() {
        BusyIndicator.increment();
        this.action.item.screen.beginBusy();
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
        }
        this.action.item.screen.endBusy();
        // Exceptions from the listener are swallowed, so the busy count is still decremented.
        try {
            if (this.action.item.changeListener != null) {
                this.action.item.changeListener.run();
            }
        } catch (Exception ex) {
        }
        BusyIndicator.decrement();
    }
}
