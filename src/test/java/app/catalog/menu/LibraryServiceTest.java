/*
 * Drives the catalog menu's listings and the book menu through the UI, with ScreenMetrics.baseUrl
 * pointing at a local StandInServer, and checks the results both on screen and through
 * Library.instance. The tests share one Screen and the static URL. A test that changes the URL
 * saves it first and restores it in finally, so later tests still reach the server.
 */
package app.catalog.menu;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import app.library.actions.Book;
import app.library.actions.BookActions;
import app.model.book.BookRequest;
import app.reader.screen.Screen;
import app.screen.GameScreen;
import app.task.Account;
import app.task.Library;
import app.task.RecordStoreHelper;
import app.task.Settings;
import app.ui.util.ScreenMetrics;
import app.ui.widget.Action;
import app.ui.widget.BaseItem;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import server.StandInServer;
import testutil.Emu;
import unnamed.Foliant;

/**
 * The library service as the menus use it: the two paged listings, the book menu's community view
 * and "add to library", against the stand-in server.
 */
public class LibraryServiceTest {
    /**
     * Shared by every test; each test shows its own panels on it.
     */
    private static Screen screen;
    /**
     * A Back target that does nothing, for menus whose own Back is not followed.
     */
    private static final Action NONE = new Action() {
        public void run() {
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        ScreenMetrics.baseUrl = Emu.server();
        // Foliant.startApp is not run here, so the statics it would set are assigned directly.
        Foliant.canvas = new GameScreen();
        SearchBox.setMidlet(Emu.midlet);
        screen = new Screen();
        screen.attach(Foliant.canvas);
    }

    /**
     * Opens menu row `row` on a new stand-in, whose listings are books.json's own, and pages with
     * "view more" until the service sends an empty page: the rows begin with `rows`, in order.
     */
    private void pageThrough(int row, String... rows) throws Exception {
        // Port 0 takes any free port. A new server over stubs/data keeps ratings and comments
        // posted by other tests out of the listings.
        StandInServer fresh = StandInServer.start(0, new File("stubs/data"));
        String base = ScreenMetrics.baseUrl;
        ScreenMetrics.baseUrl = "http://127.0.0.1:" + fresh.getPort() + "/";
        try {
            screen.show(new CatalogMenuBuilder().buildMenu(screen, NONE));
            screen.getCurrent().getItem(row).handlePress(0, 0);
            ItemPanel folder = screen.getCurrent();
            // Stops when the last row is no longer "View more", or after five pages in any case,
            // so a listing that never ends cannot hang the test.
            for (int page = 0; page < 5 && "View more".equals(Emu.rowText(folder.getItem(folder.getItemCount() - 1))); page++) {
                folder.getItem(folder.getItemCount() - 1).handlePress(0, 0);
                // "View more" appends to the same folder instead of opening a new panel.
                assertSame(folder, screen.getCurrent());
            }
            // An exact count also proves that the final empty page removed the "View more" row.
            assertEquals(rows.length, folder.getItemCount());
            for (int i = 0; i < rows.length; i++) {
                // startsWith lets a row carry extra text after the expected prefix.
                assertTrue(Emu.rowText(folder.getItem(i)), Emu.rowText(folder.getItem(i)).startsWith(rows[i]));
            }
            // A row opens the book menu, whose Back returns to the same folder.
            folder.getItem(0).handlePress(0, 0);
            // The book menu's title is rows[0] up to its first '|', e.g. "A Christmas Carol".
            assertEquals(rows[0].substring(0, rows[0].indexOf('|')), screen.getCurrent().getTitle());
            screen.getCurrent().getAction().run();
            assertSame(folder, screen.getCurrent());
        } finally {
            ScreenMetrics.baseUrl = base;
            fresh.stop();
        }
    }

    @Test
    public void lastCommentedListsBooksWithTheirLastComment() throws Exception {
        // the later a book stands in books.json, the more recent its comment
        pageThrough(3, "A Christmas Carol|Charles Dickens|Read it every winter.",
                "Sample Plain Text|Sample Team|Short but nice.", "Пиковая дама|Александр Пушкин|Great story.");
    }

    @Test
    public void mostReadingListsDownloadsAndTwoDecimalRate() throws Exception {
        // Rates are shown with two decimals, so 4.5 appears as "4.50".
        pageThrough(4, "Sample Plain Text|Sample Team|Downloads: 30, Rate: 3.00",
                "A Christmas Carol|Charles Dickens|Downloads: 20, Rate: 5.00",
                "Пиковая дама|Александр Пушкин|Downloads: 12, Rate: 4.50",
                "Белые ночи|Фёдор Достоевский|Downloads: 7, Rate: 4.00");
    }

    @Test
    public void bookInfoComesFromTheService() {
        Book b = Library.instance.getBookInfo("urn:sample:book:1");
        assertEquals("Пиковая дама", b.title);
        assertTrue(b.rate > 0 && b.downloads >= 12 && b.comments.contains("Классика!"));
        // An id the service does not know gives null rather than an empty Book.
        assertNull(Library.instance.getBookInfo("urn:none"));
    }

    @Test
    public void communityViewRatesAndComments() throws Exception {
        // Only id, title and authors are given; the community view fills downloads and rate from
        // the service.
        Book book = new Book("{\"globalId\":\"urn:sample:book:3\",\"title\":\"Белые ночи\",\"authors\":\"Ф. Д.\"}");
        screen.show(BookActions.buildBookMenu(screen, NONE, book));
        screen.getCurrent().getItem(2).handlePress(0, 0);
        ItemPanel view = screen.getCurrent();
        assertEquals("Белые ночи", view.getTitle());
        // The expected row is built from book.downloads, so it tracks whatever count the service
        // holds.
        assertEquals("Ф. Д.|Downloads: " + book.downloads + ", Rate: 4.00", Emu.rowText(view.getItem(0)));
        double rate = book.rate;
        // Row 1 lowers the rate, and the exact new value is the one the service then reports.
        view.getItem(1).handlePress(0, 0);
        assertTrue(book.rate < rate);
        assertEquals(book.rate, Library.instance.getBookInfo(book.globalId).rate, 1e-9);
        int comments = book.comments.size();
        SearchBox box = (SearchBox) screen.getCurrent().getItem(6);
        // "&", "=" and "+" check that the comment survives the request unchanged.
        box.setText("Хорошо & ясно = 5+");
        box.handlePress(0, 0);
        box.commandAction(new Command("OK", Command.OK, 1), null);
        Book stored = Library.instance.getBookInfo(book.globalId);
        assertEquals(comments + 1, stored.comments.size());
        assertEquals("Хорошо & ясно = 5+", stored.comments.lastElement());
        // The panel is rebuilt with comments+1 comment rows plus seven others.
        assertEquals(comments + 8, screen.getCurrent().getItemCount());
        // The rebuilt panel has a new box; submitting it without setting text adds no comment.
        box = (SearchBox) screen.getCurrent().getItem(6);
        box.handlePress(0, 0);
        box.commandAction(new Command("OK", Command.OK, 1), null);
        assertEquals(comments + 1, Library.instance.getBookInfo(book.globalId).comments.size());
        assertEquals(comments + 8, screen.getCurrent().getItemCount());

        // with the service unreachable, a rating and a comment leave the book as it was
        String base = ScreenMetrics.baseUrl;
        // Nothing listens on port 1, so every request in this block fails.
        ScreenMetrics.baseUrl = "http://127.0.0.1:1/";
        try {
            rate = book.rate;
            screen.getCurrent().getItem(5).handlePress(0, 0);
            // A delta of 0 requires the rate to be exactly unchanged after the failed rating.
            assertEquals(rate, book.rate, 0);
            box = (SearchBox) screen.getCurrent().getItem(6);
            box.setText("Lost");
            box.handlePress(0, 0);
            box.commandAction(new Command("OK", Command.OK, 1), null);
            assertEquals(comments + 1, book.comments.size());
        } finally {
            ScreenMetrics.baseUrl = base;
        }
    }

    @Test
    public void addToLibraryRegistersOrCountsTheDownload() throws Exception {
        // A set folder lets "add to library" proceed without asking for one.
        Account.instance.getProfile().folder = "file:///root1/";
        // The time-based id is new on each run, so the service cannot know it yet.
        String id = "urn:test:" + System.nanoTime();
        Book unknown = new Book("{\"globalId\":\"" + id + "\",\"title\":\"New\",\"link\":\""
                + ScreenMetrics.baseUrl + "books/sample.txt\"}");
        assertFalse(Library.instance.isBookRegistered(id));
        BookActions.buildBookMenu(screen, NONE, unknown).getItem(0).handlePress(0, 0);
        assertTrue(Library.instance.isBookRegistered(id));
        // Registering a new book counts its first download.
        assertEquals(1, Library.instance.getBookInfo(id).downloads);
        Book known = Library.instance.getBookInfo("urn:sample:book:2");
        BookActions.buildBookMenu(screen, NONE, known).getItem(0).handlePress(0, 0);
        assertEquals(known.downloads + 1, Library.instance.getBookInfo(known.globalId).downloads);
        // a second add of the same book leaves one library entry
        BookActions.buildBookMenu(screen, NONE, known).getItem(0).handlePress(0, 0);
        // Both the in-memory list and the record store must hold a single entry.
        assertEquals(1, entries(Settings.instance.current(), known.globalId));
        assertEquals(1, entries(RecordStoreHelper.loadAll(new BookRequest()), known.globalId));
    }

    /**
     * Counts requests with this globalId; every element must be a BookRequest.
     */
    private static int entries(Vector requests, String globalId) {
        int n = 0;
        for (int i = 0; i < requests.size(); i++) {
            n += globalId.equals(((BookRequest) requests.elementAt(i)).globalId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstDownloadAsksForTheFolderThenDownloads() throws Exception {
        // An empty folder makes the first add open the folder dialog.
        Account.instance.getProfile().folder = "";
        // A subfolder and a file give the folder listing something to skip.
        new File(Emu.fsRoot, "root1/first/sub").mkdirs();
        new File(Emu.fsRoot, "root1/first/note.txt").createNewFile();
        Book book = new Book("{\"globalId\":\"urn:sample:book:2\",\"title\":\"T\",\"link\":\""
                + ScreenMetrics.baseUrl + "books/sample.txt\"}");
        BookActions.buildBookMenu(screen, NONE, book).getItem(0).handlePress(0, 0);
        ItemPanel dialog = screen.getCurrent();
        assertEquals("Download folder", dialog.getTitle());
        // The dialog's last row leads to the folder browser, starting at the roots.
        dialog.getItem(dialog.getItemCount() - 1).handlePress(0, 0);
        LibraryViewTest.press(screen, "root1/");
        LibraryViewTest.press(screen, "first/");
        // "Use this folder" and the subfolder: files are not listed
        assertEquals(2, screen.getCurrent().getItemCount());
        LibraryViewTest.press(screen, "Use this folder");
        assertEquals("file:///root1/first/", Account.instance.getProfile().folder);
        // The download runs in the background, so the test polls for the file.
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return new File(Emu.fsRoot, "root1/first/sample.txt").exists();
            }
        }));
    }
}
