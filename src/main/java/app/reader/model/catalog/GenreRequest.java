package app.reader.model.catalog;

import java.util.Vector;

/**
 * The saved book requests of one genre. Nothing gives a book a genre yet, so no listing builds one.
 */
public final class GenreRequest {
    public String title;
    public Vector items;

    /**
     * title and items stay null until set; the folder shares the items Vector.
     */
    public CategoryRequest toFolder() {
        return new CategoryRequest(title, items);
    }
}
