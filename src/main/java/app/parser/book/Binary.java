package app.parser.book;

/**
 * A decoded FB2 binary (the cover picture), one char per byte.
 */
public final class Binary {
    public String data;

    /**
     * Each char holds one byte value, from 0 to 255.
     */
    Binary(String data) {
        this.data = data;
    }
}
