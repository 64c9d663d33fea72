package app.library.data;

import java.util.Vector;

/**
 * Keeps the last max items added; the oldest is dropped first.
 */
public final class Cache {
    private final int max;
    private final Vector items = new Vector();

    public Cache(int max) {
        this.max = max;
    }

    public final synchronized void add(Object item) {
        items.addElement(item);
        // Each add grows the list by one, so one drop per add keeps at most max items.
        if (items.size() > max) {
            items.removeElementAt(0);
        }
    }

    public final Vector getItems() {
        return items;
    }
}
