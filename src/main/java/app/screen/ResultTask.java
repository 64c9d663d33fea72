/*
 * Runs a ValueSource on runLoading's thread, storing its value as the task result and clearing
 * loading even when the source throws, which leaves the result unchanged.
 */
package app.screen;

import app.ui.widget.ValueSource;

final class ResultTask implements Runnable {
	private GameScreen screen;
	private final ValueSource source;

	ResultTask(GameScreen screen, ValueSource source) {
		this.screen = screen;
		this.source = source;
	}

	public final void run() {
		try {
			GameScreen.setTaskResult(this.screen, this.source.getValue());
			GameScreen.clearLoading(this.screen);
		} catch (Exception e) {
			return;
		} finally {
			GameScreen.clearLoading(this.screen);
		}

	}
}
