/*
 * Holds a parsed feed's title, its entries and its next-page and search links.
 */
package app.library.actions;

import java.util.Vector;

public final class Feed {
	public String title;
	public Link nextLink, searchLink;
	public Vector entries = new Vector();
}
