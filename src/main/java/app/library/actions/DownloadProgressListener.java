/*
 * Mirrors a download's progress on the list row attached to the book. The row is marked busy while
 * the download runs, and the library badge is restored when it finishes.
 */
package app.library.actions;

import app.library.model.download.ProgressListener;
import app.ui.util.Icons;
import app.ui.widget.TextBlockItem;

final class DownloadProgressListener implements ProgressListener {
    private final Book book;

    DownloadProgressListener(Book book) {
        this.book = book;
    }

    @Override
    public final void onProgress(float val) {
        final TextBlockItem item = book.row;
        if (item != null) {
            // Busy is turned on once, by the first positive value.
            if (val > 0 && !item.isBusy()) {
                item.setBusy(true);
            }
            item.setBadge(Icons.get("download_small"));
            item.setProgress(val);
            // Any value above 99 counts as done, for example 99.5. The row is then detached, so
            // later calls change nothing.
            if (val > 99f) {
                item.setBusy(false);
                item.setBadge(Icons.get("plus"));
                book.row = null;
            }
        }
    }
}
