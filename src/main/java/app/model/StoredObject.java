package app.model;

import java.io.IOException;

/**
 * An object kept as one record of a record store; an id of 0 or less means it was never saved.
 */
public abstract class StoredObject {
    private int id;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Zero, the default of a fresh object, and negative ids both count as never saved.
     */
    public final boolean isNew() {
        return id <= 0;
    }

    public abstract String getStoreName();

    public abstract byte[] serialize() throws IOException;

    public abstract void deserialize(byte[] data) throws IOException;
}
