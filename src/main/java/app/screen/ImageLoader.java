/*
 * Runs on its own thread to fetch a cover through ImageCache, shrink it to fit the area paintCover
 * passed in, and hand it to the owning Dialog. It sets cover and the loading flags on the owner,
 * which ends the SpinnerAnimator loop, and finishes by calling paintCover to draw the result.
 */
package app.screen;

import javax.microedition.lcdui.Image;

import app.library.actions.ImageCache;
import app.ui.util.TextUtils;

final class ImageLoader implements Runnable {

    private final String imagePath;
    private final int maxWidth, maxHeight;
    private Dialog owner;

    ImageLoader(Dialog owner, final String imagePath, final int maxWidth, final int maxHeight) {
        this.owner = owner;
        this.imagePath = imagePath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public final void run() {
        try {
            ImageCache.clearQueue();

            Image img = ImageCache.loadImage(imagePath);
            if (img != null) {
                // scale down to fit the cover area, keeping the aspect ratio
                if (img.getWidth() > maxWidth || img.getHeight() > maxHeight) {
                    int h = img.getHeight(), w = img.getWidth();
                    // Fits the height first, then the width, so both limits hold and the ratio is
                    // kept: 400x100 into 80x106 skips the height step and becomes 80 by 100 * 80 /
                    // 400 = 20.
                    if (img.getHeight() > maxHeight) {
                        h = maxHeight;
                        w = img.getWidth() * h / img.getHeight();
                    }
                    if (w > maxWidth) {
                        w = maxWidth;
                        h = img.getHeight() * w / img.getWidth();
                    }
                    img = TextUtils.scaleImage(img, w, h);
                }

                owner.cover = img;
                owner.imageLoading = false;
                owner.graphics.flushGraphics();
            }
        } catch (Exception ex) {
        } finally {
            // In finally, so the spinner stops and paintCover never starts a second load, even
            // after failure or a null image.
            owner.imageDone = true; owner.imageLoading = false;
        }
        owner.paintCover();
    }
}
