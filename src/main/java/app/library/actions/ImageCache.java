/*
 * Loads list images in the background and reuses images already loaded. queueImage answers from
 * the shared cache when it can; otherwise it appends a request and starts an ImageLoader thread if
 * none is marked as loading. The loader drains the queue through peekRequest, loadImage and the
 * cache, then clears the flag through stopLoader. All state is static and shared by every caller.
 */
package app.library.actions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import app.library.data.Cache;
import org.apache.commons.codec.binary.Base64;
import app.ui.util.Icons;
import app.ui.util.TextUtils;
import app.ui.widget.TextBlockItem;

public final class ImageCache {
	private static Vector queue = new Vector();
	private static boolean loading = false;
	/**
	 * Holds CachedImage entries, which queueImage looks up by exact URL.
	 */
	private static Cache cache = new Cache(50);
	
	private static synchronized void startLoader() {
		loading = true;
		new Thread(new ImageLoader()).start();
	}
	
	/**
	 * Returns null for a null or empty URL, an unsupported scheme, or any decode or network
	 * failure. For a data URL, the payload after the base64, marker is decoded (7 is the length of
	 * that marker). An http URL is fetched, and its stream and connection are closed whether or
	 * not loading succeeds.
	 */
	public static Image loadImage(String url) {
		Image result = null;
		if (url != null && !"".equals(url)) {
			if (url.startsWith("data:") && url.indexOf("base64") != -1) {
				try {
					byte[] imageData = Base64.decodeBase64(url.substring(url.indexOf("base64,") + 7));
					result = Image.createImage(imageData, 0, imageData.length);
				}
				catch (Exception ex) {}
			}
			else if (url.startsWith("http")) {
				HttpConnection connection = null;
				InputStream stream = null;
				try {
					connection = TextUtils.openConnection(url);
					stream = connection.openInputStream();
					result = Image.createImage(stream);
				}
				catch (Exception ex) {}
				finally {
					if (stream != null) {
						try {
							stream.close();
						}
						catch (IOException ex) {}
					}
					if (connection != null) {
						try {
							connection.close();
						}
						catch (IOException ex) {}
					}
				}
			}
		}
		return result;
	}
	
	public static void clearQueue() {
		queue.removeAllElements();
	}
	
	public static void queueImage(TextBlockItem view, String url) {
		if (url != null) {
			Image cached = null;
			Vector cacheData = cache.getItems();
			for (int i = 0; i < cacheData.size(); i++) {
				CachedImage entry = (CachedImage) cacheData.elementAt(i);
				if (entry.url.equals(url)) {
					cached = entry.image;
					break;
				}
			}
			if (cached != null) {
				// Images are sized to 80 percent of the row height, so a 50-pixel row gets a
				// 40-pixel image.
				view.setImage(cached, (int) (view.getHeight() * 0.8F));
				return;
			}
			queue.addElement(new ImageRequest(view, url));
			if (!loading) {
				startLoader();
			}
		}
		else {
			// A null URL gets the default icon at the row height minus 6, and no request is
			// queued.
			view.setImage(Icons.getIcon(view.getHeight() - 6), (int) (view.getHeight() * 0.8F));
		}
	}

	static ImageRequest peekRequest() {
		ImageRequest request = null;
		if (queue.size() > 0) {
			request = (ImageRequest) ImageCache.queue.elementAt(0);
		}
		return request;
	}

	static Vector getQueue() {
		return queue;
	}

	static Cache getCache() {
		return cache;
	}

	static void stopLoader() {
		loading = false;
	}
}
