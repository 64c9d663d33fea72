/*
 * Pairs a list row with the image URL to load into it.
 */
package app.library.actions;

import app.ui.widget.TextBlockItem;

final class ImageRequest {
	public TextBlockItem view;
	public String url;
	public ImageRequest(TextBlockItem view, String url) {
		this.view = view;
		this.url = url;
	}
}
