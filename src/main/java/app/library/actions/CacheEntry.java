/*
 * Pairs a fetched URL with its downloaded text for the feed cache.
 */
package app.library.actions;

final class CacheEntry {
	public String url;
	public String content;
	public CacheEntry(String url, String content) {
		this.content = content;
		this.url = url;
	}
}
