package app.task;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import app.model.book.BookInfo;
import app.model.book.BookRequest;
import app.util.Sorter;
import app.ui.util.TextUtils;

/**
 * Таблица книг, хранится в RMS системы
 */
public final class BookStore {

	// Записи
	private Vector entries = new Vector();
	/**
	 * Entries are ordered by sortOrder through EntryComparator.
	 */
	private Sorter sorter = new Sorter();

	public final BookInfo findFor(BookRequest e) {
		return findActive(e.getId());
	}

	/**
	 * Возвращает запись со статусом 0, связанную с запросом, если таковая имеется
	 */
	private BookInfo findActive(int requestId) {
		for (int i = 0; i < entries.size(); ++i) {
			if (entryAt(i).requestId == requestId
					&& entryAt(i).status == 0) {
				return entryAt(i);
			}
		}
		return null;
	}

	private void sortEntries(Vector data) {
		sorter.sort(data, new EntryComparator());
	}

	/**
	 * Книги запроса со статусом 2, отсортированные по sortOrder
	 */
	public final Vector getFailed(BookRequest entry) {
		int requestId = entry.getId();
		Vector result = new Vector();
		for (int i = 0; i < entries.size(); ++i) {
			if (entryAt(i).requestId == requestId
					&& entryAt(i).status == 2) {
				result.addElement(entryAt(i));
			}
		}
		sortEntries(result);
		return result;
	}

	/**
	 * Книги запроса со статусом 1, отсортированные по sortOrder
	 */
	public final Vector getPending(BookRequest entry) {
		int requestId = entry.getId();
		Vector result = new Vector();
		for (int i = 0; i < entries.size(); ++i) {
			if (entryAt(i).requestId == requestId
					&& entryAt(i).status == 1) {
				result.addElement(entryAt(i));
			}
		}
		sortEntries(result);
		return result;
	}

	public final void reload() {
		entries = RecordStoreHelper.loadAll(new BookInfo());
	}
	/**
	 * Единственный экземпляр
	 */
	public static BookStore instance = new BookStore();

	private BookStore() {
	}
	private BookInfo entryAt(int position) {
		return (BookInfo) entries.elementAt(position);
	}

	/**
	 * Добавляет запись в список книг
	 */
	public final void addEntry(BookInfo e) {

		// Запись со статусом 0 заменяет прежнюю такую же запись
		// того же запроса и перенимает ее id
		if (e.status == 0) {
			// Only one status-0 entry per request is kept; a replacement takes the old id so
			// saveRecord overwrites that record instead of adding a new one.
			BookInfo active = findActive(e.requestId);
			if (active != null) {
				e.setId(active.getId());
				entries.removeElement(active);
			}
		}
		entries.addElement(e);
		normalizeSpaces(e);
		// Storage errors are swallowed, so the in-memory list can hold an entry that was never
		// persisted.
		try {
			RecordStoreHelper.saveRecord(e);
		} catch (Exception ex) {
		}
	}

	/**
	 * Добавляет пачку книг в список и сохраняет ее в хранилище
	 */
	public final void saveAll(Vector v) {

		// Entries are normalized and added to memory before anything is written, so a storage
		// failure leaves them in the list unsaved.
		for (int x = 0; x < v.size(); ++x) {
			normalizeSpaces((BookInfo) v.elementAt(x));
			entries.addElement(v.elementAt(x));
		}

		// A blank instance is used only to get the store name.
		final BookInfo proto = new BookInfo();

		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(proto.getStoreName(), true);

			for (int x = 0; x < v.size(); ++x) {
				BookInfo info = (BookInfo) v.elementAt(x);
				byte[] data = info.serialize();
				// New records get their id from addRecord; existing ones are overwritten in place.
				if (info.isNew()) {
					int id = store.addRecord(data, 0, data.length);
					info.setId(id);
				} else {
					store.setRecord(info.getId(), data, 0, data.length);
				}
			}

		} catch (Exception e) {
			// Rethrown unchecked after the finally closes the store.
			throw rethrow(e);
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Удаляет двойные пробелы в названии и имени автора
	 */
	private static void normalizeSpaces(BookInfo e) {
		String title = e.title;
		// Repeated until no double space is left, since a single pass turns four spaces into two.
		// title and author must not be null.
		while (title.indexOf("  ") >= 0) {
			title = TextUtils.replace(title, "  ", " ");
		}
		e.title = title;
		String author = e.author;
		while (author.indexOf("  ") >= 0) {
			author = TextUtils.replace(author, "  ", " ");
		}
		e.author = author;
	}

	/**
	 * Удаляет книгу насовсем
	 */
	public final void removeEntry(BookInfo e) {
		entries.removeElement(e);
		RecordStoreHelper.deleteRecord(e);
	}

	/**
	 * Пробрасывает исключение дальше без объявления в сигнатуре
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception escape without a throws clause; the return
		// type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
