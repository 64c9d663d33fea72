/*
 * Pairs an image URL with the loaded image for the image cache.
 */
package app.library.actions;

import javax.microedition.lcdui.Image;

final class CachedImage {
	public String url;
	public Image image;
	public CachedImage(String url, Image image) {
		this.image = image;
		this.url = url;
	}
}
