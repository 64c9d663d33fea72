package app.reader.model.catalog;

import java.util.Vector;

/**
 * The saved book requests of one genre.
 */
public final class GenreRequest {
    public String title;
    public Vector items;

    public GenreRequest(String title, Vector items) {
        this.title = title;
        this.items = items;
    }

    public CategoryRequest toFolder() {
        return new CategoryRequest(title, items);
    }
}
