/*
 * Runs book downloads against a local server into the emulated root1 folder, then waits in
 * stored() for the single BookInfo the pipeline records. The status checked is 1 after a stored
 * book and 2 after a failed download. The last test works on the stores directly: ordering of
 * failed entries, reuse of entries, library membership, clearing, and the account reset.
 */
package app.task;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.library.actions.Book;
import app.library.model.download.ProgressListener;
import app.model.book.BookInfo;
import app.model.book.BookRequest;
import app.ui.util.ScreenMetrics;
import res.Strings;
import testutil.Emu;

/**
 * Download, parse and store through BookDownloader, ParseQueue, Settings and BookStore; the
 * library's lookups and the account reset.
 */
public class LibraryPipelineTest {
    private static String base;
    private static File folder;
    /**
     * Keeps the largest value the listener reports and is volatile because the listener may run on
     * another thread; each test gets a new instance, so it starts at 0.
     */
    private volatile float progress;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        base = Emu.server();
        folder = new File(Emu.fsRoot, "root1");
        ScreenMetrics.width = 240;
        ScreenMetrics.height = 320;
    }

    /** Queues the book as BookActions.downloadBook does, with the folder set. */
    private BookRequest download(String file) throws Exception {
        Account.instance.getProfile().folder = "file:///root1/";
        Account.instance.save();
        Book book = new Book("{\"globalId\":\"id-" + file + "\",\"title\":\"T\",\"link\":\"" + base + "books/"
                + file + "\"}");
        BookRequest request = new BookRequest(book);
        request.progressListener = new ProgressListener() {
            public void onProgress(float p) {
                progress = Math.max(progress, p);
            }
        };
        request.url = book.link;
        // Marking the request a favorite is what makes isInLibrary true later.
        Settings.instance.setFavorite(request, true);
        BookDownloader.instance.enqueue(request);
        return request;
    }

    /**
     * Waits up to ten seconds for exactly one pending entry, then checks that the request ended
     * with status 1 and is in the library.
     */
    private static BookInfo stored(final BookRequest r) throws Exception {
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return BookStore.instance.getPending(r).size() == 1;
            }
        }));
        assertEquals(1, r.status);
        assertTrue(Settings.instance.isInLibrary(r.globalId));
        return (BookInfo) BookStore.instance.getPending(r).elementAt(0);
    }

    @Test
    public void textFileLandsInFolderAndGoesThroughConverter() throws Exception {
        BookRequest r = download("sample.txt");
        stored(r);
        File file = new File(folder, "sample.txt");
        assertTrue(file.exists());
        assertEquals(100f, progress, 0f);
        assertEquals("file:///root1/sample.txt", r.location);
        assertEquals(file.length(), r.size);
        assertEquals(r.size, r.totalLength);
    }

    @Test
    public void zippedFb2IsParsedAndStored() throws Exception {
        BookRequest r = download("sample.fb2.zip");
        stored(r);
        assertTrue(r.isZip());
        assertNotNull(r.cover);
        assertEquals(2, r.pageCount);
        // Reloading reads the entry back from the store; author and series come from the FB2,
        // while the title keeps the catalog's "T".
        BookStore.instance.reload();
        BookInfo info = (BookInfo) BookStore.instance.getPending(r).elementAt(0);
        assertEquals("Александр Пушкин", info.author);
        assertEquals("Повести", info.series);
        assertEquals("T", info.title);
    }

    @Test
    public void failedDownloadEndsFailedWithoutFile() throws Exception {
        final BookRequest r = download("missing.txt");
        // Both queues being empty means the download has ended and nothing was passed on to
        // parsing.
        assertTrue(Emu.waitFor(() -> BookDownloader.getQueue(BookDownloader.instance).isEmpty()
                && ParseQueue.getQueue(ParseQueue.instance).isEmpty()));
        // the failure stands and the request never reaches the parser
        assertEquals(Strings.get("downloading"), r.message);
        assertEquals(2, r.status);
        assertNotNull(r.error);
        assertFalse(new File(folder, "missing.txt").exists());
        assertEquals(0, BookStore.instance.getPending(r).size());
    }

    @Test
    public void storeLookupsFavoritesAndReset() throws Exception {
        BookRequest r = new BookRequest(new Book("{\"globalId\":\"g\"}"));
        Settings.instance.setFavorite(r, true);
        // Two failed entries (status 2) with sort orders 5 and 1, and one entry with status 0;
        // getFailed lists the failed ones by ascending sort order.
        BookInfo late = info(r, 2, 5), early = info(r, 2, 1), active = info(r, 0, 0);
        Vector failed = BookStore.instance.getFailed(r);
        assertSame(early, failed.elementAt(0));
        assertSame(late, failed.elementAt(1));
        // A second status 0 entry for the same request takes the first one's id, and findFor
        // returns the newer object.
        BookInfo again = info(r, 0, 0);
        assertEquals(active.getId(), again.getId());
        assertSame(again, BookStore.instance.findFor(r));
        BookStore.instance.removeEntry(again);
        assertNull(BookStore.instance.findFor(r));

        Settings.instance.setFavorite(r, false);
        assertFalse(Settings.instance.isInLibrary("g"));
        Settings.instance.setFavorite(new BookRequest(new Book("{\"globalId\":\"h\"}")), true);
        Settings.instance.clear();
        assertEquals(0, Settings.instance.current().size());

        String user = Account.instance.getProfile().userId;
        // Reset clears the folder and gives the profile a new user id.
        Account.instance.reset();
        assertEquals("", Account.instance.getProfile().folder);
        assertFalse(user.equals(Account.instance.getProfile().userId));
    }

    private static BookInfo info(BookRequest r, int status, int sortOrder) {
        BookInfo info = new BookInfo();
        info.requestId = r.getId();
        info.status = status;
        info.sortOrder = sortOrder;
        BookStore.instance.addEntry(info);
        return info;
    }
}
