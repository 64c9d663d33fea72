package text;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text resource of the application jar, held whole in memory.
 */
public final class FileReader extends TextReader
{
    private byte[] data;
    private int pos;

    private FileReader(String path, String encoding, byte[] data)
    {
        super(path, encoding);
        this.data = data;
        byteCount = data.length;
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

    public void close()
    {
        data = null;
    }

    public byte readByte()
    {
        return pos < data.length ? data[pos++] : (byte) -1;
    }

    public int available()
    {
        return data.length - pos;
    }

    public void seek(int position)
    {
        pos = position;
    }

    public int readBytes(byte[] dst, int offset, int length)
    {
        int count = Math.min(length, data.length - pos);
        System.arraycopy(data, pos, dst, offset, count);
        pos += count;
        return count;
    }
}
