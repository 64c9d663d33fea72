package app.model;

/**
 * Orders two objects: negative, zero or positive.
 */
public interface ResultGroup {
    int compare(Object a, Object b);
}
