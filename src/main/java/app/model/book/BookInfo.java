/*
 * Holds one library book's request link, status, sort order and parsed title, author and series as
 * a record of the "books" store. serialize and deserialize use the same field order, and both must
 * keep it.
 */
package app.model.book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.model.StoredObject;

/**
 * A book of the local library as BookStore keeps it: its request, status and the parsed title,
 * author and series.
 */
public final class BookInfo extends StoredObject {
    public int requestId;
    public int status;
    public int sortOrder;
    /**
     * Title and author start empty rather than null because writeUTF needs a string.
     */
    public String title = "";
    public String author = "";
    public String series;

    public String getStoreName() {
        return "books";
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(requestId);
        out.writeInt(status);
        out.writeInt(sortOrder);
        out.writeUTF(title);
        out.writeUTF(author);
        // A null series is written as an empty string, so after deserialize series is "" rather
        // than null.
        out.writeUTF(series != null ? series : "");
        return bytes.toByteArray();
    }

    public void deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        requestId = in.readInt();
        status = in.readInt();
        sortOrder = in.readInt();
        title = in.readUTF();
        author = in.readUTF();
        series = in.readUTF();
    }
}
