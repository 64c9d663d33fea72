/*
 * Drains ParseQueue on its own thread: each head entry is marked parsing, handled as plain text
 * through Converter, as a zip through Fb2Parser, or otherwise from its location, then given status
 * 1 and passed to the queue's Settings. Any exception sets status 2 with its message.
 * BusyIndicator is raised for the whole run and lowered after clearRunning.
 */
package app.task;

import javax.microedition.lcdui.Image;

import app.io.EncodedText;
import app.model.CoverImage;
import app.model.book.BookRequest;
import app.model.book.BookSource;
import app.parser.book.Fb2Parser;
import app.task.convert.Converter;
import res.Strings;

final class ParseWorker implements Runnable {

	private ParseQueue owner;

	ParseWorker(ParseQueue owner) {
		this.owner = owner;
	}

	/**
	 * Разбирает книги из очереди по одной
	 */
	@Override
	public final void run() {

		BusyIndicator.increment();

		BookRequest entry = ParseQueue.peekFirst(owner);
		while (entry != null) {
			try {
				try {
					entry.setMessage(Strings.get("parsing"));
					entry.setStatus(0);
					if (entry.isPlain()) {
						new Converter().convert(entry);
						entry.setStatus(1);
						ParseQueue.getState(owner).apply(entry);

						// continue still runs the finally block, so the entry is removed and the
						// next head is peeked.
						continue;
					}

					if (entry.isZip()) {
						Fb2Parser parser = new Fb2Parser(entry.location);
						entry.size = parser.size;
						entry.offset = 0L;
						entry.totalLength = parser.totalLength;
						entry.pageCount = parser.pageCount;
						BookSource source = new BookSource();
						source.setData(parser.sourceData);
						entry.setSource(source);
						entry.getInfo().author = parser.author;
						entry.getInfo().series = parser.series;
						entry.setStatus(parser.status);
						if (parser.cover != null) {
							// The cover becomes an image only when the profile's imageMode is 0;
							// otherwise the entry gets no cover.
							EncodedText encoded = EncodedText.encode(parser.cover.data, "iso");
							byte[] cover = new byte[encoded.length];
							encoded.copyTo(cover, 0, encoded.length);
							if (Account.instance.getProfile().imageMode == 0) {
								Image image = Image.createImage(cover, 0, encoded.length);
								image = Settings.process(image);
								entry.setCover(new CoverImage(image));
							}
						}

						entry.setStatus(1);
						ParseQueue.getState(owner).apply(entry);

						continue;

					}

					// Проверяем заголовок
					if (entry.getTitle() == null || "".equals(entry.getTitle())) {
						entry.setStatus(Account.instance.getProfile().defaultPage);
					}

					entry.size = EncodedText.encode(entry.location, "iso").length;
					entry.offset = 0L;
					entry.totalLength = entry.size;

					entry.setStatus(1);
					ParseQueue.getState(owner).apply(entry);

				} catch (Exception ex) {
					try {
						entry.setStatus(2);
						entry.setError(ex.getMessage());
					} catch (Exception ex2) {
					}
				}
			} finally {
				// Removal is by element rather than index 0 because enqueue inserts new entries at
				// the front while this one is processed.
				ParseQueue.getQueue(owner).removeElement(entry);
				entry = ParseQueue.peekFirst(owner);
			}
		}
		ParseQueue.clearRunning(owner);
		BusyIndicator.decrement();
	}
}
