package app.core.archive.zip;

import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

/**
 * Lists the files of a zip archive that Connector opens, given its URL or a
 * "zipfile:ARCHIVE,ENTRY" location of one of its entries.
 */
public final class ZipDirectory
{
    private String archiveUrl;

    public ZipDirectory(String url)
    {
        archiveUrl = url.startsWith("zipfile:") ? url.substring(8, url.indexOf(',')) : url;
    }

    /**
     * The ZipEntry of each file (folders left out), in archive order; an unreadable archive ends
     * the list where reading failed.
     */
    public final Vector entries()
    {
        Vector result = new Vector();
        try
        {
            InputConnection connection = (InputConnection) Connector.open(archiveUrl, Connector.READ);
            ZipInputStream zip = new ZipInputStream(connection.openInputStream());
            // Only entry headers are walked; getNextEntry skips each entry's data.
            for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
            {
                if (!e.isDirectory())
                {
                    ZipEntry entry = new ZipEntry();
                    entry.name = e.getName();
                    // The path holds the archive URL, so ZipDirectory on it lists the same archive
                    // again.
                    entry.path = "zipfile:" + archiveUrl + "," + entry.name;
                    result.addElement(entry);
                }
            }
            zip.close();
            connection.close();
        }
        catch (IOException e)
        {
        }
        return result;
    }
}
