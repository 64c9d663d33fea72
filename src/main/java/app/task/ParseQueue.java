package app.task;

import java.util.Vector;

import app.model.book.BookRequest;

/**
 * Очередь разбора книг
 */
public final class ParseQueue {
	/**
	 * Очередь разбираемых книг
	 */
	private Vector queue = new Vector();
	/**
	 * Флаг занятости
	 */
	private boolean running = false;
	/**
	 * Куда слать спаршенные книги на дальнейшую обработку
	 */
	private Settings state = Settings.instance;

	/**
	 * Начинает разбор поставленных в очередь книг
	 */
	private synchronized void startWorker() {
		running = true;
		ParseWorker worker = new ParseWorker(this);
		new Thread(worker).start();
	}
	/**
	 * Единственный экземпляр
	 */
	public static ParseQueue instance = new ParseQueue();

	private ParseQueue() {
	}

	/**
	 * Ставит книгу в начало очереди на разбор
	 */
	public final void enqueue(BookRequest source) {
		// New books go to the front, so the most recently added request is parsed first (LIFO).
		queue.insertElementAt(source, 0);
		// running is checked without the lock used by startWorker, so enqueue racing with a
		// finishing worker may leave an item unprocessed until the next enqueue.
		if (running) {
			return;
		}
		startWorker();
	}

	static BookRequest peekFirst(ParseQueue q) {
		if (q.queue != null && q.queue.size() > 0) {
			return (BookRequest) q.queue.elementAt(0);
		}
		return null;
	}

	static Vector getQueue(ParseQueue q) {
		return q.queue;
	}

	static Settings getState(ParseQueue q) {
		return q.state;
	}

	/**
	 * Called by the worker once the queue is empty, allowing the next enqueue to start a new
	 * thread.
	 */
	static void clearRunning(ParseQueue q) {
		q.running = false;
	}
}
