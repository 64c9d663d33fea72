package app.core.model.book;

import java.util.Vector;

/**
 * What TextSearcher found: the lower-case pattern, the book's charset and the offsets where the
 * pattern starts.
 */
public final class SearchHits
{
    private char[] pattern;
    private String charset;
    private Vector matches = new Vector();

    /**
     * Replaces the query but keeps the earlier matches. The array is held as given, not copied.
     */
    public final void setQuery(char[] pattern, String charset)
    {
        this.pattern = pattern;
        this.charset = charset;
    }

    public final void addMatch(int offset)
    {
        matches.addElement(new Integer(offset));
    }

    /**
     * The Integer start offsets, in the order found.
     */
    public final Vector getMatches()
    {
        // The live list, so callers see matches added later.
        return matches;
    }
}
