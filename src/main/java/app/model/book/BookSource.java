package app.model.book;

/**
 * The parsed content of a book (the text of its body).
 */
public final class BookSource {
    public String data;

    /**
     * Replaces the held text; nothing here parses it.
     */
    public void setData(String data) {
        this.data = data;
    }
}
