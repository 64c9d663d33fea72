/*
 * Caches every Highlight from the record store, loading them on first use. Adding or removing a
 * highlight updates both the cached list and the store. Queries filter the cache by book id into a
 * new Vector and sort it.
 */
package app.task;

import java.util.Vector;

import app.model.book.BookRequest;
import app.core.model.book.Highlight;
import app.util.Sorter;

/**
 * Хранит пометки в тексте книг.
 */
public final class HighlightManager
{
    public static HighlightManager instance = new HighlightManager();

    private Vector highlights;
    private Sorter sorter = new Sorter();
    
    private HighlightManager()
    {
    }
    
    private void loadHighlights()
    {
        highlights = RecordStoreHelper.loadAll(new Highlight());
    }
    
    public final Vector getHighlightsFor(final BookRequest request)
    {
        final int bookId = request.getId();
        // The store is read only on the first call; later calls use the cached list.
        if (highlights == null)
        {
            loadHighlights();
        }
        final Vector result = new Vector();
        for (int i = 0; i < highlights.size(); i++)
        {
            if (getHighlight(i).bookId == bookId)
            {
                result.addElement(getHighlight(i));
            }
        }
        
        // Only the per-book copy is sorted; the cached list keeps load and insertion order.
        sorter.sort(result);
        return result;
    }
    
    private Highlight getHighlight(int index)
    {
        return (Highlight) highlights.elementAt(index); 
    }
    
    public final void addHighlight(BookRequest request, String text, int position)
    {
        if (highlights == null)
        {
            loadHighlights();
        }
        Highlight highlight = new Highlight();
        highlight.bookId = request.getId();
        highlight.text = text;
        highlight.position = position;
        // The highlight is added to the cache before the store write, so it stays listed even if
        // saving throws.
        highlights.addElement(highlight);
        RecordStoreHelper.saveRecord(highlight);
    }
    
    public final void removeHighlight(final Highlight hit)
    {
        highlights.removeElement(hit);
        RecordStoreHelper.deleteRecord(hit);
    }
}
