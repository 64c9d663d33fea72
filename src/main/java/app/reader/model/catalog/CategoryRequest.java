package app.reader.model.catalog;

import java.util.Vector;

/**
 * One group of the library's saved book requests (for example one author's books) and its title.
 */
public final class CategoryRequest {
    public String title;
    public Vector items;

    /**
     * Holds the Vector it is given, not a copy.
     */
    public CategoryRequest(String title, Vector items) {
        this.title = title;
        this.items = items;
    }
}
