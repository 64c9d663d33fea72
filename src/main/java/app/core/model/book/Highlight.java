/*
 * Stores a highlight as one record: serialize writes bookId, text and position with
 * DataOutputStream, and deserialize reads them back in the same order, so the two methods must
 * change together. compare orders two highlights by position.
 */
package app.core.model.book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.model.Comparator;
import app.model.StoredObject;

/**
 * A marked piece of a book's text, kept in the "highlights" store; highlights order by position.
 */
public final class Highlight extends StoredObject implements Comparator
{
    public int bookId;
    public String text;
    public int position;

    public final String getStoreName()
    {
        return "highlights";
    }

    public final byte[] serialize() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(bookId);
        out.writeUTF(text);
        out.writeInt(position);
        return bytes.toByteArray();
    }

    public final void deserialize(byte[] data) throws IOException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        bookId = in.readInt();
        text = in.readUTF();
        position = in.readInt();
    }

    public final int compare(Object a, Object b)
    {
        // Subtracts the positions, so 10 and 25 give -15 and the earlier highlight sorts first.
        // Both arguments must be Highlight objects or the casts fail.
        return ((Highlight) a).position - ((Highlight) b).position;
    }
}
