/*
 * Times one press for pointerPressed: stamps lastPressTime, sleeps tapDelay, then hands its stamp
 * to releasePress, which fires no long press once a newer press has restamped it.
 */
package app.screen;

final class PressReleaseTask implements Runnable {
	private GameScreen screen;

	PressReleaseTask(GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameScreen.setLastPressTime(this.screen, System.currentTimeMillis());
		long pressTime = GameScreen.getLastPressTime(this.screen);

		try {
			Thread.sleep(GameScreen.getTapDelay(this.screen));
		} catch (InterruptedException e) {
		}

		GameScreen.releasePress(this.screen, pressTime);
	}
}
