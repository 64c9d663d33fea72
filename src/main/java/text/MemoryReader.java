package text;

/**
 * A reader over a source read whole into memory; the three kinds of source differ only in how
 * they get the bytes.
 */
abstract class MemoryReader extends TextReader
{
    private byte[] data;
    private int pos;

    protected MemoryReader(String url, String encoding, byte[] data)
    {
        super(url, encoding);
        this.data = data;
        // The size is known at once, since the whole source is in memory.
        byteCount = data.length;
    }

    public void close()
    {
        data = null;
    }

    public byte readByte()
    {
        // Past the end, every read gives -1.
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

    /**
     * Copies at most what remains, so at the end the count is 0.
     */
    public int readBytes(byte[] dst, int offset, int length)
    {
        int count = Math.min(length, data.length - pos);
        System.arraycopy(data, pos, dst, offset, count);
        pos += count;
        return count;
    }
}
