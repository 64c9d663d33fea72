/*
 * An empty marker, one of which is added for each category element of an entry.
 */
package app.library.actions;

public final class Category {}
