package app.task.convert;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import app.model.book.BookRequest;

/**
 * Prepares a plain .txt book: its size is the file's size and the whole file is the text.
 */
public final class Converter {

    public void convert(BookRequest request) throws IOException {
        FileConnection file = (FileConnection) Connector.open(request.location, Connector.READ);
        request.size = file.fileSize();
        // Only the size is read, so the file is closed at once.
        file.close();
        request.offset = 0L;
        // The whole file is the text, so the range runs from 0 to the file size.
        request.totalLength = request.size;
    }
}
