package app.task;

/**
 * Держит единственный прослушиватель акселерометра
 */
public final class OrientationHolder {
	/**
	 * Прослушиватель акселерометра
	 */
	private OrientationListener listener;

	/**
	 * Возвращает прослушиватель акселерометра. Создает, если нужно.
	 */
	public final OrientationListener getListener() {
		// Not synchronized; concurrent first calls could each create a listener.
		if (listener == null) {
			listener = new OrientationListener();
		}
		return listener;
	}
}
