/*
 * Progress observer that ignores every update and answers false to both isCancelled and
 * isFinished.
 */
package app.task;

/**
 * Наблюдатель прогресса, который ничего не делает
 */
public final class ProgressSink extends ProgressBase {

	public final void reset() {
	}

	public final void setProgress(int currentProgress) {
	}

	public final void setLength(long value) {
	}

	public final boolean isCancelled() {
		return false;
	}

	public final boolean isFinished() {
		return false;
	}
}
