/*
 * Wraps an image link's href and type so duplicate image links can be detected.
 */
package app.library.actions;

public final class ImageLink {
	public String href;
	private String type;
	
	public ImageLink(Link link) {
		this.href = link.href;
		this.type = link.type;
	}
	
	/**
	 * Equality and the hash both use href followed by type, so the two stay consistent for
	 * Vector.contains in the entry parser.
	 */
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof ImageLink) {
			String hrefType1 = ((ImageLink) obj).href + ((ImageLink) obj).type;
			String hrefType2 = this.href + type;
			return hrefType1.equals(hrefType2);
		}
		return false;
	}
	
	public final int hashCode() {
		String hrefType = this.href + type;
		return hrefType.hashCode();
	}
}
