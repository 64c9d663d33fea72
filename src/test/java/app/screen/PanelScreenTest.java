/*
 * Renders ItemPanels on a real GameScreen and checks them through pixels, key presses and taps.
 * Each test builds a fresh GameScreen and Screen through panel() and reads the painted screen
 * through shot(). After input it calls settle(), because a row's action runs on a thread of its
 * own. The last test instead starts the whole app and walks its home menu.
 */
package app.screen;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.model.Theme;
import app.reader.screen.Screen;
import app.task.ThemeManager;
import app.ui.util.TextUtils;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.LabelItem;
import app.ui.widget.TextItem;
import testutil.Emu;
import unnamed.Foliant;

public class PanelScreenTest {
    /**
     * Shared by the helpers and by Row.run; panel() replaces both, and the last test takes g from
     * the started app.
     */
    static GameScreen g;
    static Screen s;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
    }

    /**
     * A row action that counts its runs and can show another panel. When slow, it polls the screen
     * for the loading box up to 40 times at 50 ms, so the box is looked for while the action is
     * still running.
     */
    static class Row implements Action {
        int runs;
        ItemPanel opens;
        boolean slow, sawBox;

        public void run() {
            runs++;
            if (opens != null) {
                s.show(opens);
            }
            for (int i = 0; i < 40 && slow && !sawBox; i++) {
                sawBox = boxEdge() == 0x555555;
                sleep(50);
            }
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Takes a full screenshot on each call and drops the alpha byte.
     */
    static int pixel(int x, int y) {
        return shot()[y * g.getWidth() + x] & 0xffffff;
    }

    static int[] shot() {
        Image shot = Image.createImage(g.getWidth(), g.getHeight());
        g.paint(shot.getGraphics());
        int[] p = new int[g.getWidth() * g.getHeight()];
        shot.getRGB(p, 0, g.getWidth(), 0, 0, g.getWidth(), g.getHeight());
        return p;
    }

    /** The left edge of GameScreen's loading box, beside the middle of the screen. */
    static int boxEdge() {
        // With a 240-wide screen and a 40-wide loading frame, this reads x = (240 - 40) / 2 - 10 =
        // 90, at mid height.
        return pixel((g.getWidth() - TextUtils.getLoadingFrame(0).getWidth()) / 2 - 10, g.getHeight() / 2);
    }

    /** The y of each grey separator line (header, then rows) in the right-most column. */
    static Vector lines() {
        int[] p = shot();
        Vector ys = new Vector();
        // Scans the column two pixels in from the right edge, one sample per row.
        for (int y = 0; y < g.getHeight(); y++) {
            if ((p[y * g.getWidth() + g.getWidth() - 2] & 0xffffff) == 0x999999) {
                ys.addElement(new Integer(y));
            }
        }
        return ys;
    }

    static int line(int i) {
        return ((Integer) lines().elementAt(i)).intValue();
    }

    static ItemPanel panel(String title) {
        g = new GameScreen();
        Foliant.canvas = g;
        s = new Screen();
        ItemPanel p = new ItemPanel(s);
        p.setSubtitle(title);
        return p;
    }

    static TextItem row(ItemPanel p, String title, Action a) {
        TextItem item = new TextItem();
        item.setTitle(title);
        item.setListener(a);
        p.addItem(item);
        return item;
    }

    /**
     * Negative values are raw key codes, such as the soft keys, and pass through unchanged; game
     * actions are mapped to this screen's key code.
     */
    static void key(int gameAction) throws Exception {
        g.keyPressed(gameAction < 0 ? gameAction : g.getKeyCode(gameAction));
        settle();
    }

    /** Waits for a row press, which runs on a thread of its own, to end. */
    static void settle() throws Exception {
        Field screen = GameScreen.class.getDeclaredField("currentScreen");
        Field pressing = Screen.class.getDeclaredField("pressing");
        screen.setAccessible(true);
        pressing.setAccessible(true);
        Object current = screen.get(g);
        // Polls the private pressing flag of the current screen every 50 ms, giving up after 200
        // tries, about ten seconds.
        for (int i = 0; i < 200 && pressing.getBoolean(current); i++) {
            sleep(50);
        }
    }

    @Test
    public void showsHeaderAndRowsAndOpensRowsByKeysAndTap() throws Exception {
        ItemPanel p = panel("Books");
        Row a = new Row(), b = new Row();
        b.opens = new ItemPanel(s);
        TextItem first = row(p, "Alpha", a);
        LabelItem label = new LabelItem();
        label.setText("caption");
        p.addItem(label);
        TextItem second = row(p, "Beta", b);
        s.show(p);
        g.setScreen(s, true, 500);
        assertEquals(0xf4f4f4, pixel(g.getWidth() - 2, 0));
        // One header line plus one line per item: Alpha, the caption label and Beta.
        assertEquals(4, lines().size());

        key(Canvas.DOWN);
        assertTrue(first.isHighlighted());
        // The second DOWN lands on Beta, so the label between the rows takes no highlight.
        key(Canvas.DOWN);
        assertTrue(second.isHighlighted() && !first.isHighlighted());
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(1, a.runs);

        // Three pixels below the third line falls inside Beta's row.
        int y = line(2) + 3;
        g.pointerPressed(20, y);
        g.pointerReleased(20, y);
        settle();
        assertEquals(1, b.runs);
        assertSame(b.opens, s.getCurrent());

        key(GameScreen.softKeyRight);
        assertSame(p, s.getCurrent());
        // Once the panel has a listener, the right soft key runs it instead of going back.
        p.setListener(a);
        key(GameScreen.softKeyRight);
        assertEquals(2, a.runs);
    }

    @Test
    public void dragScrollsWithinTheRows() {
        ItemPanel p = panel("Long");
        for (int i = 0; i < 30; i++) {
            row(p, "Row " + i, null);
        }
        s.show(p);
        g.setScreen(s, true, 500);
        g.pointerPressed(20, 150);
        g.pointerDragged(20, 100);
        g.pointerReleased(20, 100);
        assertEquals(-50, p.getTop());
        g.pointerPressed(20, 150);
        g.pointerDragged(20, -5000);
        g.pointerReleased(20, -5000);
        // A far drag clamps so the last row ends at the screen bottom. With height 320 and the
        // header line at y 30, top plus content height must be 320 - 31 = 289.
        int header = line(0) + 1;
        assertEquals(g.getHeight() - header, p.getTop() + p.getContentHeight());
    }

    @Test
    public void slowRowShowsTheLoadingBox() throws Exception {
        ItemPanel p = panel("Slow");
        Row slow = new Row();
        slow.slow = true;
        row(p, "Slow", slow);
        s.show(p);
        g.setScreen(s, true, 500);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        // The box showed while the action ran and is gone once settle() returns.
        assertTrue(slow.sawBox);
        assertTrue(boxEdge() != 0x555555);
    }

    @Test
    public void homeOpensItsThreeMenusAndBackExits() throws Exception {
        Theme theme = ThemeManager.instance.getActiveTheme();
        theme.mode = 3;
        ThemeManager.instance.saveTheme(theme);
        Foliant f = new Foliant();
        java.lang.reflect.Method start = Foliant.class.getDeclaredMethod("startApp");
        start.setAccessible(true);
        start.invoke(f);
        g = Foliant.canvas;
        // the active theme's stored mode is applied at start
        assertEquals(3, g.getOrientation());
        // Mode 0 keeps orientation 0 for the menu walk.
        Foliant.orientationMode.setValue(0);
        java.lang.reflect.Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        // Each pass opens the highlighted row and backs out with the right soft key while the app
        // keeps running; a fourth right soft key on the home screen destroys it.
        for (int i = 0; i < 3; i++) {
            key(Canvas.DOWN);
            key(Canvas.FIRE);
            key(GameScreen.softKeyRight);
            assertEquals("row " + i, Boolean.FALSE, destroyed.get(f));
        }
        key(GameScreen.softKeyRight);
        assertEquals(Boolean.TRUE, destroyed.get(f));
    }
}
