/*
 * Holds the search URL template taken from an OpenSearch description.
 */
package app.library.actions;

public final class SearchDescription {
	public String template;
}
