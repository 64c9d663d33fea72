package app.task;

import app.model.book.BookRequest;

final class DownloadWorker implements Runnable {

	private BookDownloader owner;

	DownloadWorker(BookDownloader owner) {
		this.owner = owner;
	}

	/**
	 * Загружает книги одну за одной
	 */
	public final void run() {

		BookRequest entry = BookDownloader.peekFirst(owner);
		while (entry != null) {
			try {
				try {
					BookDownloader.processEntry(owner, entry);
				} catch (Exception ex) {
					try {
						// Error is recorded before status here, the reverse of ParseWorker.
						entry.setError(ex.getMessage());
						entry.setStatus(2);
					} catch (Exception ex2) {
					}
				}
			} finally {
				// Removal runs even on failure, so a failing entry is never retried and cannot
				// loop forever.
				BookDownloader.getQueue(owner).removeElement(entry);
				entry = BookDownloader.peekFirst(owner);
			}
		}

		// No lock is held here, so an enqueue just before this line may wait for the next enqueue
		// to start a worker.
		BookDownloader.clearRunning(owner);

	}
}
