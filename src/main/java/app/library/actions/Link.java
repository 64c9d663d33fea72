/*
 * Describes one feed link and classifies it by substrings of its MIME type.
 */
package app.library.actions;

public final class Link {
	public String href, type, rel;
	
	// 1 = html or unknown, 2 = catalog feed, 3 = fb2, 4 = epub, 5 = txt
	public final int getKind() {
		int result = 1;
		// The html test runs first, so any type containing html is kind 1 before the other tests.
		// application/atom+xml;profile=opds-catalog gives 2, and application/epub+zip gives 4.
		if (type == null || "".equals(type) || type.indexOf("html") != -1) {
			result = 1;
		}
		else if (type != null) {
			if (type.indexOf("opds-catalog") != -1 || type.indexOf("atom+xml") != -1) {
				result = 2;
			}
			else if (type.indexOf("fb2") != -1) {
				result = 3;
			}
			else if (type.indexOf("epub") != -1) {
				result = 4;
			}
			else if (type.indexOf("txt") != -1) {
				result = 5;
			}
			else {
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * Two links are equal when their href and type join into the same string, and hashCode hashes
	 * that same string.
	 */
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof Link) {
			String hrefType1 = ((Link) obj).href + ((Link) obj).type;
			String hrefType2 = this.href + type;
			return hrefType1.equals(hrefType2);
		}
		return false;
	}
	
	public final int hashCode() {
		String hrefType = this.href + type;
		return hrefType.hashCode();
	}
	
	public final String toString() {
		return href + "[" + type + "]";
	}
}
