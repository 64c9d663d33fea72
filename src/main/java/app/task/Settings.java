package app.task;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.model.book.BookRequest;
import app.ui.util.ScreenMetrics;
import app.ui.util.TextUtils;

/**
 * The local library: the saved book requests, and where parsed books are sent to be stored.
 */
public final class Settings {
    /**
     * One shared instance, created when the class loads.
     */
    public static Settings instance = new Settings();
    private Vector requests;

    private Settings() {
    }

    /**
     * The saved requests, loaded from the record store on first use.
     */
    public final Vector current() {
        if (requests == null) {
            // Loaded once. Later changes go to this same Vector, which current() keeps returning.
            requests = RecordStoreHelper.loadAll(new BookRequest());
        }
        return requests;
    }

    public final boolean isInLibrary(String globalId) {
        return find(globalId) != null;
    }

    private BookRequest find(String globalId) {
        for (int i = 0; i < current().size(); i++) {
            // Entries are matched by globalId, and the first match wins.
            if (((BookRequest) current().elementAt(i)).globalId.equals(globalId)) {
                return (BookRequest) current().elementAt(i);
            }
        }
        return null;
    }

    /**
     * true saves the request and keeps it in the list, over the record of an entry with the same
     * globalId, which leaves the list; false removes it and deletes its record.
     */
    public final void setFavorite(BookRequest request, boolean favorite) {
        if (favorite) {
            BookRequest old = find(request.globalId);
            // When it is the same object, there is no id to carry over.
            if (old != null && old != request) {
                // Taking the old id makes saveRecord overwrite that record instead of adding a
                // second one for the same globalId.
                request.setId(old.getId());
                current().removeElement(old);
            }
            RecordStoreHelper.saveRecord(request);
            // Keeps the list free of duplicates when the request is saved again.
            if (!current().contains(request)) {
                current().addElement(request);
            }
        } else {
            current().removeElement(request);
            RecordStoreHelper.deleteRecord(request);
        }
    }

    /**
     * Empties the library. current() opens the store first, so it exists to be deleted.
     */
    public final void clear() {
        // The list is emptied through current(), which loads the records and opens the store
        // before it is deleted.
        current().removeAllElements();
        RecordStoreHelper.deleteStore(new BookRequest());
    }

    /**
     * Saves a parsed request and stores its book as done.
     */
    public final void apply(BookRequest request) {
        // Saving first gives the request its id before that id is copied into the info.
        setFavorite(request, true);
        request.getInfo().requestId = request.getId();
        request.getInfo().status = 1;
        BookStore.instance.addEntry(request.getInfo());
    }

    /**
     * Shrinks the image to fit the screen, keeping its ratio.
     */
    public static Image process(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        if (w <= ScreenMetrics.width && h <= ScreenMetrics.height) {
            return image;
        }
        // The ratios are compared by cross-multiplying, with no division. A 480x320 image on a
        // 240x320 screen is wider, so it is scaled to 240x160.
        if (w * ScreenMetrics.height > h * ScreenMetrics.width) {
            return TextUtils.scaleImage(image, ScreenMetrics.width, h * ScreenMetrics.width / w);
        }
        return TextUtils.scaleImage(image, w * ScreenMetrics.height / h, ScreenMetrics.height);
    }
}
