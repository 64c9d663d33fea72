package app.task;

import java.util.Vector;

import text.TextReader;
import app.model.book.BookRequest;
import app.core.model.book.SearchHits;
import app.core.archive.zip.ZipDirectory;
import app.core.archive.zip.ZipEntry;
import app.ui.util.TextUtils;

/**
 * Отвечает за поиск текста. Позволяет искать в файлах, сжатых в архив *.zip.
 */
public final class TextSearcher
{
    private String encoding = "utf-8";
    private int bufferSize = 10 * 1024;
    private char[] buffer = new char[bufferSize];
    private String charset;
    private char[] pattern;
    private int position;
    private SearchHits matches;
    
    /**
     * The pattern must already be lowercase, because text chars are lowercased before comparison.
     * The result holds match start offsets.
     */
    public final SearchHits search(final BookRequest request, final char[] lcasePattern)
    {
        matches = new SearchHits();
        position = 0;
        matches.setQuery(lcasePattern, request.getCharset());
        charset = request.getCharset();
        this.pattern = lcasePattern;
        
        if (request.isZip())
        {
            String path = request.location;
            ZipDirectory zipDirectory = new ZipDirectory(path);
            Vector entries = zipDirectory.entries();
            
            int startOffset = 0;
            for (int i = 0; i < entries.size(); i++)
            {
                ZipEntry ze = (ZipEntry) entries.elementAt(i);
                String file = ze.path;
                TextReader reader = TextReader.open(file, request.getCharset());
                // For archives, the scan limit is the running total of entry byte counts.
                startOffset += reader.byteCount;
                scan(reader, startOffset);
                position = startOffset;
            }
        }
        else
        {
            String path = request.location;
            TextReader reader = TextReader.open(path, charset);
            scan(reader, request.totalLength);
        }
        
        return matches;
    }

    /**
     * Scans until position reaches endPosition. For UTF-8, position counts bytes via charWidth.
     * Otherwise it counts chars. The buffer is refilled every bufferSize chars, and the count
     * readChars returns is not used.
     */
    private void scan(TextReader reader, long endPosition)
    {
        int i = bufferSize;
        char c = '\0';
        int patternPosition = 0;
        // fallback[k] is the length of the longest proper prefix of the pattern's first k + 1
        // chars that also ends them, and starts keeps where each of the last pattern.length chars
        // began.
        int[] fallback = new int[pattern.length];
        for (int q = 1, k = 0; q < pattern.length; q++)
        {
            while (k > 0 && pattern[q] != pattern[k])
            {
                k = fallback[k - 1];
            }
            if (pattern[q] == pattern[k])
            {
                k++;
            }
            fallback[q] = k;
        }
        int[] starts = new int[pattern.length];
        int read = 0;
        
        while (position < endPosition)
        {
            if (i >= bufferSize)
            {
                i = 0;
                reader.readChars(buffer, buffer.length);
            }
            c = Character.toLowerCase(buffer[i]);
            int charStart = position;

            if (charset.equals(encoding))
            {
                position += TextUtils.charWidth(buffer[i]);
            }
            else
            {
                position++;
            }

            i++;
            starts[read++ % pattern.length] = charStart;

            // A mismatch falls back to the longest pattern prefix that still ends the chars read,
            // so a match that starts inside the broken partial match is found too.
            while (patternPosition > 0 && c != pattern[patternPosition])
            {
                patternPosition = fallback[patternPosition - 1];
            }

            if (c == pattern[patternPosition])
            {
                patternPosition++;
            }

            // After a full match the pattern restarts, so matches never overlap. The match began
            // pattern.length chars back, in the oldest slot of starts.
            if (patternPosition == pattern.length)
            {
                matches.addMatch(starts[read % pattern.length]);
                patternPosition = 0;
            }
        }
    }
}
