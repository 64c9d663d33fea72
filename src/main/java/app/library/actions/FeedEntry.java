/*
 * Holds one parsed feed entry and works out from its links what kind of item it is and which
 * download, cover and thumbnail links to use. Download kinds come from Link.getKind, while the
 * image choice depends on the order of imageLinks and on substrings of each href.
 */
package app.library.actions;

import java.util.Vector;

public final class FeedEntry {
	public String id;
	public String title;
	public String content;
	public Vector links = new Vector();
	public Vector imageLinks = new Vector();
	public Vector categories = new Vector();
	public Vector authors = new Vector();
	public String summary;
	private int formatType = -1;
	
	// 1 = book, 0 = catalog feed, 2 = html page, -1 = unknown
	public final int getFormat() {
		// The result is cached once found, but an entry whose links match nothing stays -1 and is
		// recomputed on each call. Book types are checked across all links before any catalog
		// test, so an entry with both an atom+xml link and an epub link is a book (1).
		if (formatType == -1) {
			if (links.size() > 0) {
				for (int i = 0; i < links.size(); i++) {
					Link link = (Link) links.elementAt(i);
					if (link.type.indexOf("epub") != -1 || link.type.indexOf("fb2") != -1 || link.type.indexOf("txt") != -1) {
						formatType = 1;
						break;
					}
				}
				if (formatType == -1) {
					for (int i = 0; i < links.size(); i++) {
						Link link = (Link) links.elementAt(i);
						if (link.type.indexOf("atom+xml") != -1) {
							formatType = 0;
							break;
						}
					}
				}
				if (formatType == -1) {
					for (int i = 0; i < links.size(); i++) {
						Link link = (Link) links.elementAt(i);
						if (link.type.indexOf("html") != -1) {
							formatType = 2;
							break;
						}
					}
				}
			}
		}
		return formatType;
	}
	
	/**
	 * Returns the first link of kind 3 in list order, or null; getEpubLink and getTxtLink do the
	 * same for kinds 4 and 5.
	 */
	public final Link getFb2Link() {
		Link link = null;
		for (int i = 0; i < links.size(); i++) {
			Link current = (Link) links.elementAt(i);
			if (current.getKind() == 3) {
				link = current;
				break;
			}
		}
		return link;
	}
	
	public final Link getEpubLink() {
		Link link = null;
		for (int i = 0; i < links.size(); i++) {
			Link current = (Link) links.elementAt(i);
			if (current.getKind() == 4) {
				link = current;
				break;
			}
		}
		return link;
	}
	
	public final Link getTxtLink() {
		Link link = null;
		for (int i = 0; i < links.size(); i++) {
			Link current = (Link) links.elementAt(i);
			if (current.getKind() == 5) {
				link = current;
				break;
			}
		}
		return link;
	}
	
	/**
	 * Walks the list backwards so later matches overwrite earlier ones, and the first qualifying
	 * link in list order wins. A data: image beats everything, then an href containing thumbnail,
	 * then any link. For [cover.jpg, thumbnail.jpg] the walk picks thumbnail.jpg first, then skips
	 * cover.jpg because thumbnail is already set.
	 */
	public final ImageLink getThumbnailLink() {
		ImageLink link = null;
		boolean dataImage = false;
		boolean thumbnail = false;
		for (int i = imageLinks.size() - 1; i >= 0; i--) {
			ImageLink current = (ImageLink) imageLinks.elementAt(i);
			if (current.href.indexOf("data:") != -1) {
				dataImage = true;
				link = current;
			}
			else if (!dataImage){
				if (current.href.indexOf("thumbnail") != -1) {
					thumbnail = true;
					link = current;
				}
				else if (!thumbnail) {
					link = current;
				}
			}
		}
		return link;
	}
	
	/**
	 * Uses the same backward walk as getThumbnailLink, but after data: images it prefers an href
	 * without thumbnail and falls back to a thumbnail only when no other link exists.
	 */
	public final ImageLink getCoverLink() {
		ImageLink link = null;
		boolean dataImage = false;
		boolean normal = false;
		for (int i = imageLinks.size() - 1; i >= 0; i--) {
			ImageLink current = (ImageLink) imageLinks.elementAt(i);
			if (current.href.indexOf("data:") != -1) {
				dataImage = true;
				link = current;
			}
			else if (!dataImage){
				if (current.href.indexOf("thumbnail") == -1) {
					normal = true;
					link = current;
				}
				else if (!normal) {
					link = current;
				}
			}
		}
		return link;
	}
	
	/**
	 * Joins names with a comma and a space; no authors gives an empty string.
	 */
	public final String getAuthorNames() {
		String result = "";
		for (int i = 0; i < authors.size(); i++) {
			Author author = (Author) authors.elementAt(i);
			result += ((i == 0) ? "" : ", ") + author.name;
		}
		return result;
	}
}
