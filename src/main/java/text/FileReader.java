/*
 * Loads a resource found through this class, relative to package text unless the path starts with
 * "/", whole into memory via UrlReader.readAll. open returns null if the resource is absent or
 * reading fails.
 */
package text;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text resource of the application jar, held whole in memory.
 */
public final class FileReader extends MemoryReader
{
    private FileReader(String path, String encoding, byte[] data)
    {
        super(path, encoding, data);
    }

    public static FileReader open(String path, String encoding)
    {
        InputStream in = FileReader.class.getResourceAsStream(path);
        if (in == null)
        {
            return null;
        }
        try
        {
            return new FileReader(path, encoding, UrlReader.readAll(in));
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
