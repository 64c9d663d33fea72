/*
 * Opens the archive named in a "zipfile:" URL, walks its entries in stream order and copies out
 * the first one whose name matches exactly. readAll stops at the end of that entry and closes the
 * zip stream. A missing entry or an IOException gives null, and the connection is closed either
 * way.
 */
package text;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

/**
 * Reads one entry of a zip archive, "zipfile:ARCHIVE,ENTRY" (the archive is any URL Connector
 * opens; the name ends at the first comma), held whole in memory.
 */
public final class ZipReader extends MemoryReader
{
    private ZipReader(String url, String encoding, byte[] data)
    {
        super(url, encoding, data);
    }

    public static ZipReader open(String url, String encoding)
    {
        int comma = url.indexOf(',');
        // The entry name is everything after the first comma, so it may itself contain commas.
        String name = url.substring(comma + 1);
        try
        {
            InputConnection connection = (InputConnection) Connector.open(url.substring(8, comma), Connector.READ);
            try
            {
                ZipInputStream zip = new ZipInputStream(connection.openInputStream());
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
                {
                    if (entry.getName().equals(name))
                    {
                        // ZipInputStream's read returns -1 at the end of the current entry, so
                        // only this entry's bytes are copied.
                        return new ZipReader(url, encoding, UrlReader.readAll(zip));
                    }
                }
                // Reached only when no entry matches; null is then returned below.
                zip.close();
            }
            finally
            {
                connection.close();
            }
        }
        catch (IOException e)
        {
        }
        return null;
    }
}
