package text;

import common.Codec;
import app.ui.util.TextUtils;

/**
 * Реализует низкоуровневый способ чтения текста. Экземпляры
 * этого класса не создаются напрямую. Для этого используется
 * общий метод open.
 */

public abstract class TextReader
{
    public String encoding;
    public String url;
    public int byteCount;
    
    private byte[] scratch = new byte[4];
    
    /**
     * The low surrogate of a pair whose high half took the last slot of the previous call, or 0.
     */
    private char pendingLow;
    
    protected TextReader(String url, String encoding)
    {
        this.url = url;
        this.encoding = encoding;
    }

    /**
     * Picks the reader by the form of the URL: a "zipfile:" prefix first, then anything UrlReader
     * accepts, and every other string as a file path. The zip prefix is tested first so that
     * UrlReader never sees a zip URL.
     */
    public static TextReader open(String url, String encoding)
    {
        // Далее стоит краткое описание для новых типов входных
        // потоков. 
        // 
        // В настоящее время напрямую поддерживаются три способа
        // чтения текста — из файлового архива *.zip, по адресу URL
        // и из файловой системы. Но можно добавить и другие виды 
        // источников. Для этого добавьте другую реализацию 
        // абстрактного класса TextReader.
        //
        if (url.startsWith("zipfile:")) {
            return ZipReader.open(url, encoding);
        }
        else if (UrlReader.isUrl(url)) {
            return UrlReader.open(url, encoding);
        }
        else {
            return FileReader.open(url, encoding);
        }
        
    }
    
    public abstract void close();
    public abstract byte readByte();
    public abstract int available();
    public abstract void seek(int position);
    public abstract int readBytes(byte[] dst, int offset, int length);
    
    /*
     * Границы массива здесь не проверяются: вызывающий код не
     * должен запрашивать больше символов, чем вмещает массив.
     */
    public final int readChars(final char[] dst, final int length)
    {
        // "utf-8" in any case uses the byte-by-byte decoder below. Returns -1 when nothing was
        // read or when decoding threw.
        if ("utf-8".equalsIgnoreCase(encoding))
        {
            try
            {
                return decodeChars(dst, 0, length);
            }
            catch (final Exception e)
            {
            }
        }
        else
        {
            // The buffer is sized by dst, so length must not exceed dst.length.
            final byte[] temp = new byte[dst.length];
            final int actualLength = readBytes(temp, 0, length);
            
            if (actualLength == 0)
            {
                return -1;
            }
            
            final byte[] bytes = new byte[actualLength];
            System.arraycopy(temp, 0, bytes, 0, actualLength);
            
            // A multi-byte encoding gives fewer chars than bytes, so the decoded count is copied.
            final char[] chars = Codec.instance.decode(bytes, encoding);
            System.arraycopy(chars, 0, dst, 0, chars.length);
            
            return chars.length;
        }
        
        return -1;
    }

    /**
     * Decodes up to length chars into dst from index 0 (a code point above 0xffff takes two) and
     * returns how many were stored, or -1 at end of input. An exception stops the loop but keeps
     * what was already decoded.
     */
    private int decodeChars(final char[] dst, final int offset, final int length)
    {
        final char[] temp = new char[length];
        int count = 0;

        /*
         * Holds the surrogate pair for characters above 0xffff.
         */
        final int[] hex = new int[2];

        int value;
        
        try
        {
            int index = 0;
            
            if (pendingLow != 0)
            {
                temp[index++] = pendingLow;
                count++;
                pendingLow = 0;
            }
            
            while (index < length)
            {
                value = readCodePoint();
                if (value == -1)
                {
                    break;
                }

                /* increase the character count. */
                count++;

                if (value <= 0xffff)
                {
                    /*
                     * The byte order mark (0xfeff) at the very start is not stored and takes no slot.
                     */
                    if (count != 1 || value != 0xfeff)
                    {
                        /*
                         * If the value is lower than 0xffff, it can be considered as a
                         * regular character and put to the chars array at the current index. We
                         * cast this integer to a char in order to assign it to a char array's
                         * value.
                         */
                        temp[index] = (char) value;
                    }
                    else
                    {
                        count--;
                        continue;
                    }
                }
                else
                {
                    /*
                     * If the unicode needs a surrogate character (high Unicode), then we
                     * encode it into a surrogate pair -- two characters representing the
                     * same unicode char. The low surrogate takes the next slot, or waits for
                     * the next call when the high one took the last.
                     */
                    hex[0] = 0xd800 | ((((value >> 16) & 0x1f) - 1) << 6) | ((value >> 10) & 0x3f);
                    // For 0x1f600 the pair is 0xd83d and 0xde00.
                    hex[1] = 0xdc00 | (value & 0x3ff);

                    temp[index] = (char) hex[0];
                    if (index + 1 < length)
                    {
                        temp[++index] = (char) hex[1];
                        count++;
                    }
                    else
                    {
                        pendingLow = (char) hex[1];
                    }
                }

                index++;
            }
        }
        catch (Exception e)
        {
        }
        // count equals index here, so only the filled slots are copied.
        System.arraycopy(temp, 0, dst, 0, count);

        if (count == 0)
        {
            return -1;
        }

        return count;
    }

    /**
     * Expects a stream positioned at character begin. This method reads as many bytes as
     * needed to decode a single unicode character and return it as an int.
     */
    private int readCodePoint()
    {
        // i is the number of continuation bytes still expected, and v collects the payload bits.
        int i = 0, v = 0, result = -1;
        boolean complete = false;

        try
        {
            while (!complete)
            {
                final int b = readByte();
                if (b == -1)
                {
                    break;
                }

                // A continuation byte with no pending lead byte goes to the else branch and is
                // dropped. A lead byte that arrives mid-sequence discards the partial value.
                if ((i > 0) && isTrailer(b))
                {
                    i--;
                    // For example, 0xc3 then 0xa9 gives v = 0x03 << 6 = 0xc0, then 0xc0 | 0x29 =
                    // 0xe9.
                    v |= (b & 0x3f) << (i * 6);

                    if (i == 0)
                    {
                        result = v;
                        complete = true;
                    }
                }
                else
                {
                    i = 0;
                    v = 0;

                    if ((b & 0x80) == 0)
                    {
                        result = b;
                        complete = true;
                        continue;
                    }
                    else
                    {
                        // Bytes that match no lead pattern leave i at 0 and are skipped.
                        if (isLeader2(b))
                        {
                            i = 1;
                            v = (b & 0x1f) << 6;
                        }
                        else if (isLeader3(b))
                        {
                            i = 2;
                            v = (b & 0x0f) << 12;
                        }
                        else if (isLeader4(b))
                        {
                            i = 3;
                            v = (b & 0x07) << 18;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // Stays -1 when input ended before a complete character.
        return result;
    }
    
    /**
     * Least significant byte first, and bytes the reader does not deliver stay 0. For example,
     * 0x01 0x02 0x00 0x00 gives 513.
     */
    public final int readIntLE()
    {
        scratch[0] = 0;
        scratch[1] = 0;
        scratch[2] = 0;
        scratch[3] = 0;
        readBytes(scratch, 0, 4);
        return (0xFF & scratch[0]) + ((0xFF & scratch[1]) << 8) + ((0xFF & scratch[2]) << 16) + ((0xFF & scratch[3]) << 24);
    }
    
    /**
     * Two bytes, low byte first: 0x34 0x12 gives 0x1234.
     */
    public final int readShortLE()
    {
        scratch[0] = 0;
        scratch[1] = 0;
        readBytes(scratch, 0, 2);
        return (0xFF & scratch[0]) + ((0xFF & scratch[1]) << 8);
    }
    
    private boolean isLeader2(final int value)
    {
        return (value & 0xe0) == 0xc0;
    }
    
    private boolean isLeader3(final int value)
    {
        return (value & 0xf0) == 0xe0;
    }
    
    private boolean isLeader4(final int value)
    {
        return (value & 0xf8) == 0xf0;
    }


    private boolean isTrailer(final int value)
    {
        return (value & 0xc0) == 0x80;
    }

    /**
     * Reads the whole resource, splits it on "\n" and strips one trailing "\r", so CRLF and LF
     * files give the same lines. The cast requires open to return a FileReader, so the path must
     * be neither a zip nor a URL.
     */
    public static String[] readLines(
            final String resourcePath, final String encoding)
    {
        final FileReader reader = (FileReader) open(resourcePath, encoding);
        final char[] cs = new char[512];
        final StringBuffer file = new StringBuffer();
        try
        {
            int len = reader.readChars(cs, cs.length);
            // The loop ends on -1 at end of input and also on a read of 0.
            while (len > 0)
            {
                file.append(cs, 0, len);
                len = reader.readChars(cs, cs.length);
            }
        }
        finally
        {
            reader.close();
        }
        final String[] contents = TextUtils.split(file.toString(), "\n");
        
        final String suffix = "\r";

        for (int i = 0; i < contents.length; i++)
        {
            if (contents[i].endsWith(suffix))
            {
                contents[i] = contents[i].substring(0, contents[i].length()
                        - suffix.length());
            }
        }

        return contents;
    }
}
