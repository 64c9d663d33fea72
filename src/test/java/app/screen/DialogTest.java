/*
 * Drives a Dialog for a book on a fresh GameScreen: button layout, scrolling of the loaded info
 * text, selecting buttons by key and pointer, and the end of cover loading when the cover fails.
 * Each test builds its Book from a JSON string and polls the dialog's own flags, since info and
 * cover finish loading off the test thread.
 */
package app.screen;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.library.actions.Book;
import app.reader.widget.DialogButton;
import app.ui.util.ScreenMetrics;
import app.ui.widget.Action;
import testutil.Emu;

public class DialogTest {
    /**
     * Replaced before each test, so no screen state carries over between tests.
     */
    static GameScreen g;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        ScreenMetrics.baseUrl = "http://127.0.0.1:1/";
    }

    @Before
    public void screen() {
        g = new GameScreen();
    }

    static class Count implements Action {
        int runs;

        public void run() {
            runs++;
        }
    }

    /**
     * Fingerprints the info area: paints the whole screen into an image, reads a band one third of
     * the screen high starting 30 pixels below the top third, and hashes its pixels, so equal
     * hashes mean the band looks the same.
     */
    static int infoArea() {
        Image shot = Image.createImage(g.getWidth(), g.getHeight());
        g.paint(shot.getGraphics());
        int[] p = new int[g.getWidth() * g.getHeight() / 3];
        shot.getRGB(p, 0, g.getWidth(), 0, g.getHeight() / 3 + 30, g.getWidth(), g.getHeight() / 3);
        return java.util.Arrays.hashCode(p);
    }

    @Test
    public void laysOutScrollsInfoAndRunsButtons() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 60; i++) {
            text.append("word").append(i).append(' ');
        }
        // Sixty words of description make the info text long enough to scroll.
        final Dialog d = new Dialog(new Book("{\"globalId\":\"g1\",\"title\":\"T\",\"authors\":\"A\",\"description\":\"" + text + "\"}"));
        DialogButton one = new DialogButton("One"), two = new DialogButton("Two");
        Count first = new Count(), second = new Count();
        one.action = first;
        two.action = second;
        d.addButton(one);
        d.addButton(two);
        g.setScreen(d, true, 500);
        assertTrue(one.getWidth() > 0 && one.x < two.x && one.y == two.y);
        assertTrue(one.y + one.getHeight() <= g.getHeight());
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return d.infoLoaded;
            }
        }));
        Thread.sleep(200);
        int top = infoArea();
        g.keyPressed(g.getKeyCode(Canvas.DOWN));
        assertTrue(top != infoArea());
        g.keyPressed(g.getKeyCode(Canvas.UP));
        assertEquals(top, infoArea());

        // FIRE before LEFT or RIGHT has selected a button runs none
        d.keyPressed(Canvas.FIRE);
        // The first RIGHT selects button One and FIRE runs it; RIGHT again moves to Two, then LEFT
        // goes back to One, which is why One runs twice and Two once.
        g.keyPressed(g.getKeyCode(Canvas.RIGHT));
        g.keyPressed(g.getKeyCode(Canvas.FIRE));
        g.keyPressed(g.getKeyCode(Canvas.RIGHT));
        g.keyPressed(g.getKeyCode(Canvas.FIRE));
        g.keyPressed(g.getKeyCode(Canvas.LEFT));
        g.keyPressed(g.getKeyCode(Canvas.FIRE));
        assertEquals(2, first.runs);
        assertEquals(1, second.runs);
        // A press and release two pixels inside Two's corner counts as a tap on it.
        g.pointerPressed(two.x + 2, two.y + 2);
        g.pointerReleased(two.x + 2, two.y + 2);
        assertEquals(2, second.runs);
    }

    @Test
    public void failedCoverStopsTheSpinner() throws Exception {
        final Dialog d = new Dialog(new Book("{\"globalId\":\"g2\",\"title\":\"T\",\"thumbLink\":\"data:image/png;base64,AAAA\"}"));
        d.addButton(new DialogButton("Back"));
        g.setScreen(d, true, 500);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return d.imageDone && !d.imageLoading;
            }
        }));
    }
}
