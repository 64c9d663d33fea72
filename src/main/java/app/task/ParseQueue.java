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
	public final synchronized void enqueue(BookRequest source) {
		// New books go to the front, so the most recently added request is parsed first (LIFO).
		queue.insertElementAt(source, 0);
		// running is checked under the lock that clearRunning takes, so a finishing worker either
		// sees this item or lets this call start a new worker.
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
	 * thread; an item enqueued since the worker's last look starts one here.
	 */
	static void clearRunning(ParseQueue q) {
		synchronized (q) {
			q.running = false;
			if (q.queue.size() > 0) {
				q.startWorker();
			}
		}
	}
}
