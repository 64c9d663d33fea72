/*
 * Tests the library view that LoadHomeAction opens, built from books saved as favourites in
 * Settings: its series, author and all-books listings, the book results that open from them,
 * removal, and clearing with confirmation. Its helpers for finding and pressing rows by title are
 * reused by the other menu tests.
 */
package app.catalog.menu;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.model.book.BookRequest;
import app.reader.screen.Screen;
import app.reader.util.ConfirmDialog;
import app.screen.GameScreen;
import app.task.Settings;
import app.ui.util.ScreenMetrics;
import app.ui.widget.BaseItem;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextItem;
import res.Strings;
import testutil.Emu;
import unnamed.Foliant;

public class LibraryViewTest {
    /**
     * Attached to the canvas in start and shared by this class's helpers.
     */
    static Screen s;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        ScreenMetrics.baseUrl = Emu.server();
        Foliant.canvas = new GameScreen();
        s = new Screen();
        Foliant.canvas.setScreen(s, true, 500);
    }

    /**
     * Returns the first TextItem on the current panel whose title matches exactly; the error names
     * the panel that was searched.
     */
    static BaseItem row(Screen s, String title) {
        ItemPanel p = s.getCurrent();
        for (int i = 0; i < p.getItemCount(); i++) {
            if (p.getItem(i) instanceof TextItem && title.equals(((TextItem) p.getItem(i)).getTitle())) {
                return p.getItem(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + p.getTitle());
    }

    static void press(Screen s, String title) {
        row(s, title).handlePress(0, 0);
    }

    static void save(String id, String title, String author, String series) {
        BookRequest r = new BookRequest();
        r.globalId = id;
        r.getInfo().title = title;
        r.getInfo().author = author;
        r.getInfo().series = series;
        // Marking a request as favourite is what puts it into the library listings below.
        Settings.instance.setFavorite(r, true);
    }

    @Test
    public void listingsResultsRemoveAndClear() {
        // Cleared first, so the counts below reflect only these three books.
        Settings.instance.clear();
        save("urn:sample:book:2", "Sample Plain Text", "Sample Team", "Samples");
        save("urn:x:9", "Second", "Sample Team", "Samples");
        // A null series keeps this book out of the series listing, which then has the single
        // "Samples" row.
        save("urn:sample:book:1", "Queen", "Pushkin", null);
        new LoadHomeAction(new FolderActions(), s, null).run();
        ItemPanel home = s.getCurrent();

        press(s, Strings.get("series"));
        assertEquals(1, s.getCurrent().getItemCount());
        press(s, "Samples");
        assertEquals(2, s.getCurrent().getItemCount());
        press(s, "Sample Plain Text");
        // the results come from the library service: its title and its comment
        assertEquals("Sample Plain Text", s.getCurrent().getTitle());
        // row throws when the comment is missing, so this call is itself the check.
        row(s, "Short but nice.");
        s.keyPressed(GameScreen.softKeyRight);
        // a book the service does not know: the stored title and author, no comments
        press(s, "Second");
        assertEquals("Second", s.getCurrent().getTitle());
        // A book the service does not know still gets a seven-row panel.
        assertEquals(7, s.getCurrent().getItemCount());

        s.returnTo(home);
        press(s, Strings.get("authors"));
        assertEquals(2, s.getCurrent().getItemCount());
        press(s, "Pushkin");
        row(s, "Queen");

        s.returnTo(home);
        press(s, Strings.get("allBooks"));
        assertEquals(3, s.getCurrent().getItemCount());
        ItemPanel list = s.getCurrent();
        // In the all-books list a press removes the book: a new panel with two rows, and the book
        // leaves the library.
        press(s, "Second");
        assertNotSame(list, s.getCurrent());
        assertEquals(2, s.getCurrent().getItemCount());
        assertFalse(Settings.instance.isInLibrary("urn:x:9"));

        s.returnTo(home);
        press(s, Strings.get("clearLibrary"));
        assertTrue(s.getCurrent() instanceof ConfirmDialog);
        // "No" keeps both books and returns to the same home panel.
        press(s, Strings.get("no"));
        assertEquals(2, Settings.instance.current().size());
        assertSame(home, s.getCurrent());
        press(s, Strings.get("clearLibrary"));
        press(s, Strings.get("yes"));
        assertEquals(0, Settings.instance.current().size());
        // After "yes" the library is empty and a new library panel replaces home.
        assertEquals(Strings.get("library"), s.getCurrent().getTitle());
        assertNotSame(home, s.getCurrent());
    }
}
