/*
 * Orders BookInfo objects ascending by sortOrder, returning -1, 0 or 1; BookStore sorts its
 * filtered lists with it.
 */
package app.task;

import app.model.Comparator;
import app.model.book.BookInfo;

final class EntryComparator implements Comparator {

	public final int compare(Object _a, Object _b) {
		BookInfo a = (BookInfo) _a;
		BookInfo b = (BookInfo) _b;

		if (a.sortOrder == b.sortOrder) {
			return 0;
		} else if (a.sortOrder > b.sortOrder) {
			return 1;
		}
		return -1;
	}
}
