/*
 * Exercises the catalog rows of the search-source menu against the server from Emu.server: opening
 * feeds, following navigation entries, paging with "View more", searching, handling failed
 * fetches, opening HTML links and book rows. Thumbnail loading is checked through ImageCache.
 * Platform requests are observed through messages collected from the emulator. Every test builds a
 * new menu on the shared screen.
 */
package app.library.actions;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import app.catalog.menu.CatalogMenuBuilder;
import app.reader.screen.Screen;
import app.screen.GameScreen;
import app.ui.widget.BaseItem;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import app.ui.widget.TextItem;
import testutil.Emu;
import unnamed.Foliant;

/** The catalog rows of the search-source menu against the stand-in server, reached through the proxy. */
public class CatalogTest {
    static String base;
    static Screen screen;
    /**
     * Filled by the listener in start; only the HTML-link test reads it.
     */
    static Vector messages = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        base = Emu.server();
        Message.addListener((level, title, text, t) -> messages.addElement(text));
        Foliant.canvas = new GameScreen();
        screen = new Screen();
        SearchBox.setMidlet(Emu.midlet);
    }

    /** Opens row 0 (Feedbooks) or 1 (Flibusta) of the search-source menu. */
    static ItemPanel open(int row) {
        // A null back is enough, since the tests do not press Back on this menu itself.
        ItemPanel menu = new CatalogMenuBuilder().buildMenu(screen, null);
        screen.show(menu);
        return press(menu.getItem(row));
    }

    /**
     * Returns whatever panel the press leaves showing, which may be the same panel.
     */
    static ItemPanel press(BaseItem row) {
        row.handlePress(0, 0);
        return screen.getCurrent();
    }

    /**
     * Scans the image cache for an exact URL match and returns null when there is none.
     */
    static Image cached(String url) {
        Vector items = ImageCache.getCache().getItems();
        for (int i = 0; i < items.size(); i++) {
            CachedImage c = (CachedImage) items.elementAt(i);
            if (c.url.equals(url)) {
                return c.image;
            }
        }
        return null;
    }

    @Test
    public void rootFeedsOpenWithBooksAndThumbnails() throws Exception {
        ItemPanel fb = open(0);
        assertEquals("Feedbooks (stand-in)", fb.getTitle());
        // Six rows: the search box and the feed's other entries.
        assertEquals(6, fb.getItemCount());
        assertEquals("New books|Recently added books", Emu.rowText(fb.getItem(1)));
        assertEquals("Пиковая дама|Александр Пушкин", Emu.rowText(fb.getItem(2)));
        ItemPanel fl = open(1);
        assertEquals("Флибуста (stand-in)", fl.getTitle());
        assertEquals("Бедные люди|Фёдор Достоевский", Emu.rowText(fl.getItem(2)));
        // A thumbnail given inline as a data: URL is cached under that full string, alongside the
        // fetched cover.
        final String data = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAwAAAAQCAIAAACtAwlQAAAAVklEQVR42o3KIRpAUAAE4XcSJ5koiqIoiqIoiqL4ooM4FsHWYb9/25Tmx8rzq0Uk6hCJekSiAZFoRCSaEIlmRKIFkWhFJNoQiXZEogORqCISnYg3+twNgt3iGWfdUE0AAAAASUVORK5CYII=";
        // Thumbnails load in the background, so the test waits for both images.
        assertTrue(Emu.waitFor(() -> cached(data) != null && cached(base + "covers/cover.png") != null));
        assertNotNull(((app.ui.widget.TextBlockItem) fl.getItem(3)).getImage());
    }

    @Test
    public void navigationEntryOpensAndBackReturnsToTheSamePanel() throws Exception {
        ItemPanel root = open(1);
        ItemPanel sub = press(root.getItem(1));
        assertEquals("Новинки", sub.getTitle());
        assertEquals("Записки сумасшедшего|Николай Гоголь", Emu.rowText(sub.getItem(0)));
        // The right soft key goes back to the same panel object, not a rebuilt one.
        screen.keyPressed(GameScreen.softKeyRight);
        assertSame(root, screen.getCurrent());
    }

    @Test
    public void viewMoreAppendsTheNextPage() throws Exception {
        ItemPanel root = open(1);
        assertEquals(6, root.getItemCount());
        // Row 5 is "View more"; pressing it keeps the same panel.
        assertSame(root, press(root.getItem(5)));
        // The count stays at 6 because the next page's one book takes the place of the "View more"
        // row.
        assertEquals(6, root.getItemCount());
        assertEquals("Шинель|Николай Гоголь", Emu.rowText(root.getItem(5)));
    }

    @Test
    public void searchFillsTheDescriptionTemplate() throws Exception {
        SearchBox box = (SearchBox) open(0).getItem(0);
        // A mixed-case query still finds the single match.
        box.setText("пиковая ДАМА");
        box.handlePress(0, 0);
        box.commandAction(new Command("OK", Command.OK, 1), null);
        ItemPanel results = screen.getCurrent();
        assertEquals("Search results", results.getTitle());
        assertEquals(1, results.getItemCount());
        assertEquals("Пиковая дама|Александр Пушкин", Emu.rowText(results.getItem(0)));
    }

    @Test
    public void failedFetchesGiveAnEmptyPanelAndNoTemplate() throws Exception {
        // A failed fetch gives an empty panel and a search description with a null template, not
        // an exception.
        assertEquals(0, new BookActions(base + "missing.atom").getResults(screen, null).getItemCount());
        assertNull(new OpdsClient(base).fetchSearch(base + "missing.xml").template);
    }

    @Test
    public void htmlEntryGoesToPlatformRequest() throws Exception {
        // Foliant.open asks the MIDlet that started; MicroEmulator reports the request as a message.
        Field midlet = Foliant.class.getDeclaredField("midlet");
        // Foliant.open calls platformRequest on the static midlet, so the field is set to the
        // running MIDlet or a new Foliant, then restored in finally.
        midlet.setAccessible(true);
        Object started = midlet.get(null);
        midlet.set(null, started != null ? started : new Foliant());
        try {
            // Row 4 of the first feed is the HTML entry.
            press(open(0).getItem(4));
            assertTrue(Emu.waitFor(() -> messages.toString().indexOf(base + "about.html") != -1));
        } finally {
            midlet.set(null, started);
        }
    }

    @Test
    public void bookRowOpensTheBookMenu() throws Exception {
        ItemPanel menu = press(open(0).getItem(3));
        assertEquals("Sample Plain Text", menu.getTitle());
        // The book menu has three rows, and row 1 is "Book info".
        assertEquals(3, menu.getItemCount());
        assertEquals("Book info", ((TextItem) menu.getItem(1)).getTitle());
    }
}
