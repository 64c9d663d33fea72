package app.model;

/**
 * Orders two objects: negative, zero or positive.
 */
public interface Comparator {
    /**
     * Highlight, for example, orders by the difference of the two positions.
     */
    int compare(Object a, Object b);
}
