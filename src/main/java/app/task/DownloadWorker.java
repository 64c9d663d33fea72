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

		// clearRunning starts a new worker for an entry enqueued since the last look.
		BookDownloader.clearRunning(owner);

	}
}
