/*
 * Pairs a series title with its list of requests, and toFolder turns it into a CategoryRequest
 * holding the same title and Vector, so a series can be listed like any other group.
 */
package app.reader.model;

import java.util.Vector;

import app.reader.model.catalog.CategoryRequest;

/**
 * The saved book requests of one series.
 */
public final class SeriesRequest {
    public String title;
    public Vector items;

    public SeriesRequest(String title, Vector items) {
        this.title = title;
        this.items = items;
    }

    public CategoryRequest toFolder() {
        return new CategoryRequest(title, items);
    }
}
