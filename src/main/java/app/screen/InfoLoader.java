/*
 * Fetches full details for the owner's book by globalId on a background thread, copies rate,
 * comments and downloads into the owner's Book, then rebuilds the info view and cover so the text
 * and stars appear.
 */
package app.screen;

import app.library.actions.Book;
import app.task.Library;

final class InfoLoader implements Runnable {

    private Dialog owner;

    InfoLoader(Dialog owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Book b = Library.instance.getBookInfo(owner.info.globalId);
            owner.info.rate = b.rate;
            owner.info.comments = b.comments;
            owner.info.downloads = b.downloads;
        } catch (Exception ex) {
        } finally {
            // Set even when the fetch fails, so the loading text is replaced and no new fetch
            // starts.
            owner.infoLoaded = true;
            try {
                owner.buildInfo();
                owner.paintCover();
                owner.graphics.flushGraphics();
            } catch (Exception ex) {
            }
        }
    }
}
