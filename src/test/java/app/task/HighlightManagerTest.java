/*
 * Adds highlights for two books through the shared HighlightManager, then checks the per-book
 * list, removal, and what is written to the record store.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.model.book.Highlight;
import app.model.book.BookRequest;
import app.util.Sorter;
import testutil.Emu;

public class HighlightManagerTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
    }

    static String texts(Vector highlights) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < highlights.size(); i++) {
            text.append(i > 0 ? " " : "").append(((Highlight) highlights.elementAt(i)).text);
        }
        return text.toString();
    }

    @Test
    public void addsListsSortedRemovesAndStores() {
        BookRequest book = new BookRequest();
        book.setId(7);
        BookRequest other = new BookRequest();
        other.setId(8);
        HighlightManager manager = HighlightManager.instance;
        // Added out of order; the list for book 7 comes back ordered by the third argument: 10,
        // 30, 50.
        manager.addHighlight(book, "late", 50);
        manager.addHighlight(other, "elsewhere", 5);
        manager.addHighlight(book, "early", 10);
        manager.addHighlight(book, "middle", 30);
        Vector list = manager.getHighlightsFor(book);
        assertEquals("early middle late", texts(list));

        manager.removeHighlight((Highlight) list.elementAt(1));
        assertEquals("early late", texts(manager.getHighlightsFor(book)));

        // what a fresh load finds in RMS
        Vector stored = RecordStoreHelper.loadAll(new Highlight());
        // The store holds both books' highlights; sorted, they run 5, 10, 50, with the removed one
        // gone.
        new Sorter().sort(stored);
        assertEquals("elsewhere early late", texts(stored));
    }
}
