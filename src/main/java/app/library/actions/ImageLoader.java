/*
 * Runs on the loader thread and handles requests oldest first: it sets each loaded image on its
 * row and caches it, until the queue is empty.
 */
package app.library.actions;

import app.ui.widget.TextBlockItem;

final class ImageLoader implements Runnable {
	public final void run() {
		ImageRequest currentRequest = ImageCache.peekRequest();
		while (currentRequest != null) {
			try {
				TextBlockItem view = currentRequest.view;
				view.setImage(ImageCache.loadImage(currentRequest.url), (int) (view.getHeight() * 0.8F));
				ImageCache.getCache().add(new CachedImage(currentRequest.url, view.getImage()));
			}
			catch (Exception ex) {}
			finally {
				// Removal is in finally, so a request that throws is still dropped and cannot
				// stall the queue at its head.
				ImageCache.getQueue().removeElement(currentRequest);
				currentRequest = ImageCache.peekRequest();
			}
		}
		ImageCache.stopLoader();
	}
}
