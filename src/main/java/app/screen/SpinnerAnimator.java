/*
 * Animates a loading indicator over the cover area every 50 milliseconds until the owner's
 * imageLoading flag clears, cycling through the loading frames and calling paintCover after each
 * tick.
 */
package app.screen;

import javax.microedition.lcdui.Image;

import app.ui.util.TextUtils;

final class SpinnerAnimator implements Runnable {

    private final int centerX, centerY;
    private Dialog owner;

    SpinnerAnimator(Dialog owner, int centerX, int centerY) {
        this.owner = owner;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void run() {
        int i = 0;
        while (owner.imageLoading) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            // Checked again after sleeping, so no frame is drawn once loading has ended.
            if (owner.imageLoading) {
                ++i;
                if (i >= TextUtils.getLoadingFrameCount()) {
                    i = 0;
                }
                Image img = TextUtils.getLoadingFrame(i);
                // Each frame is drawn in a white box with a 10-pixel margin and a gray border,
                // centred on the given point; the flushed region is one pixel larger because
                // drawRect covers width + 1 by height + 1 pixels.
                int startX = centerX - img.getWidth() / 2 - 10, startY = centerY - img.getHeight() / 2 - 10;
                owner.graphics.setColor(0xffffff);
                owner.graphics.fillRectOriented(startX, startY, img.getWidth() + 20, img.getHeight() + 20);
                owner.graphics.setColor(0x555555);
                owner.graphics.drawRectOriented(startX, startY, img.getWidth() + 20, img.getHeight() + 20);
                owner.graphics.drawImageOriented(img, startX + 10, startY + 10);
                owner.graphics.flushGraphics(startX, startY, img.getWidth() + 21, img.getHeight() + 21);
            }
            owner.paintCover();
            owner.graphics.flushGraphics();
        }
    }
}
