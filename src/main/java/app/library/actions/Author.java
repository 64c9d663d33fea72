/*
 * Holds one author's display name, filled from an author element.
 */
package app.library.actions;

public final class Author {
	public String name;
}
