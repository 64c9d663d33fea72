package app.ui.widget;

/**
 * Something that can report a value.
 */
public interface ValueSource {
    Object getValue();
}
