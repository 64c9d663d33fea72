/*
 * Follows one requested book through download and parsing and saves it in the "requests" store.
 * serialize writes url, location, globalId, encoding, the three sizes, pageCount and status, then
 * the owned BookInfo record prefixed by its byte length. deserialize reads the fields back in the
 * same order and hands the inner bytes to that BookInfo. Most fields are public and set directly,
 * and setProgress only forwards the value to the listener.
 */
package app.model.book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.library.actions.Book;
import app.library.model.download.ProgressListener;
import app.model.CoverImage;
import app.model.StoredObject;

/**
 * A book asked for by the user: where it is downloaded from and stored, how far the download and
 * parse got (status 0 working, 1 done, 2 failed), and the parsed sizes. The listener, source and
 * cover are not stored.
 */
public final class BookRequest extends StoredObject {
    public String url;
    public String location;
    public String globalId = "";
    public ProgressListener progressListener;
    public long size;
    public long offset;
    public long totalLength;
    public int pageCount;
    public int status;
    public String error;
    public String message;
    public BookSource source;
    public CoverImage cover;
    /**
     * The encoding defaults to utf-8 and is saved with the record, unlike the listener, source and
     * cover.
     */
    private String encoding = "utf-8";
    private BookInfo info = new BookInfo();

    public BookRequest() {
    }

    /**
     * Copies the catalog book's id, title and authors and turns nulls into empty strings, so
     * serialize's writeUTF always gets a string.
     */
    public BookRequest(Book book) {
        globalId = book.globalId != null ? book.globalId : "";
        info.title = book.title != null ? book.title : "";
        info.author = book.authors != null ? book.authors : "";
    }

    public String getStoreName() {
        return "requests";
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getCharset() {
        return encoding;
    }

    /**
     * progressListener must be set before this is called. The int reaches the listener as a float.
     */
    public void setProgress(int progress) {
        progressListener.onProgress(progress);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Both checks read location, so it must be set first.
     */
    public boolean isZip() {
        return location.startsWith("zipfile:");
    }

    public boolean isPlain() {
        return location.endsWith(".txt");
    }

    public void setSource(BookSource source) {
        this.source = source;
    }

    public void setCover(CoverImage cover) {
        this.cover = cover;
    }

    public BookInfo getInfo() {
        return info;
    }

    public String getTitle() {
        return info.title;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A null url or location is saved as an empty string, so a loaded request holds "" there,
        // not null.
        out.writeUTF(url != null ? url : "");
        out.writeUTF(location != null ? location : "");
        out.writeUTF(globalId);
        out.writeUTF(encoding);
        out.writeLong(size);
        out.writeLong(offset);
        out.writeLong(totalLength);
        out.writeInt(pageCount);
        out.writeInt(status);
        // The nested record is length-prefixed so deserialize knows how many bytes belong to
        // BookInfo. For example, 40 bytes of info are written as the int 40 followed by those 40
        // bytes.
        byte[] data = info.serialize();
        out.writeInt(data.length);
        out.write(data);
        return bytes.toByteArray();
    }

    public void deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        url = in.readUTF();
        location = in.readUTF();
        globalId = in.readUTF();
        encoding = in.readUTF();
        size = in.readLong();
        offset = in.readLong();
        totalLength = in.readLong();
        pageCount = in.readInt();
        status = in.readInt();
        // readFully fills the whole array, or throws EOFException if the record is shorter than
        // the stored length.
        byte[] infoData = new byte[in.readInt()];
        in.readFully(infoData);
        info.deserialize(infoData);
    }
}
