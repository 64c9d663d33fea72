/*
 * Loads everything a Connector URL yields into one byte array for MemoryReader. open returns null
 * on any IOException, and the connection is closed whether reading succeeds or fails. readAll is
 * shared with the other readers that fetch their bytes from a stream.
 */
package text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

/**
 * Reads the text at a URL that Connector opens (http, file:///), held whole in memory.
 */
public final class UrlReader extends MemoryReader
{
    private UrlReader(String url, String encoding, byte[] data)
    {
        super(url, encoding, data);
    }

    public static boolean isUrl(String s)
    {
        return s.indexOf("://") > 0;
    }

    public static UrlReader open(String url, String encoding)
    {
        try
        {
            InputConnection connection = (InputConnection) Connector.open(url, Connector.READ);
            try
            {
                return new UrlReader(url, encoding, readAll(connection.openInputStream()));
            }
            finally
            {
                // Runs after the bytes are copied or after a failed read.
                connection.close();
            }
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends only when read returns -1; the 4096-byte buffer is reused, and only the n
        // bytes read each time are kept.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer))
        {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
