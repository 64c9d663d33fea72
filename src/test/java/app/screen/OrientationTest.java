/*
 * Checks how GameScreen turns output and input under an orientation mode, using this class as the
 * shown screen so the turned key and tap can be read back. Mode 5 turns clip, taps and keys. With
 * 12345 the orientation follows pushed sensor readings. Mode 0 keeps orientation 0 whatever the
 * sensor reports.
 */
package app.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sensor.Connection;

import app.task.Account;
import app.task.IntSetting;
import app.task.ModeIntSetting;
import testutil.Emu;
import unnamed.Foliant;

/**
 * The test is also the tiny screen shown on the GameScreen: it keeps the last key and tap.
 */
public class OrientationTest implements CanvasScreen {
    private int key;
    private int tapX;
    private int tapY;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
    }

    @Test
    public void modesAndSensorTurnScreenInputAndKeys() throws Exception {
        GameScreen screen = new GameScreen();
        Foliant.canvas = screen;
        screen.setScreen(this, true, 500);
        IntSetting mode = new ModeIntSetting();
        mode.setValue(5);
        assertEquals(5, screen.getOrientation());
        // a clip saved and restored under the turn lands where it was
        Graphics g = screen.getGraphics();
        screen.setClipOriented(10, 20, 30, 40);
        int[] clip = {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
        screen.saveClip();
        screen.setClipOriented(0, 0, 5, 5);
        screen.restoreClip();
        assertArrayEquals(clip, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
        screen.pointerPressed(10, 20);
        screen.pointerReleased(10, 20);
        // Under orientation 5 a tap at (10, 20) reaches the screen as (20, width - 10): the turned
        // x is the raw y, and the turned y counts back from the right edge.
        assertEquals(20, tapX);
        assertEquals(screen.getWidth() - 10, tapY);

        screen.keyPressed(screen.getKeyCode(Canvas.UP));
        assertEquals(Canvas.LEFT, key);
        // With key rotation off, UP is delivered unturned; the value 1 is put back afterwards for
        // the checks that follow.
        Account.instance.getProfile().keyRotation = 0;
        screen.keyPressed(screen.getKeyCode(Canvas.UP));
        assertEquals(Canvas.UP, key);
        Account.instance.getProfile().keyRotation = 1;

        mode.setValue(12345);
        assertEquals(0, screen.getOrientation());
        Connection.push(8, 0, 9.8);
        assertEquals(5, screen.getOrientation());
        Connection.push(0, -8, 0);
        assertEquals(3, screen.getOrientation());
        Connection.push(-8, 0, 0);
        // The third reading changes the stored mode value itself, to 6.
        assertEquals(6, mode.getValue());

        mode.setValue(0);
        Connection.push(8, 0, 9.8);
        assertEquals(0, screen.getOrientation());
    }

    /**
     * The rest of CanvasScreen is left empty; only keyPressed and onTap record anything.
     */
    public void attach(GameScreen screen) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void paint() {
    }

    public void refresh() {
    }

    public void keyPressed(int key) {
        this.key = key;
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void onTap(int x, int y) {
        tapX = x;
        tapY = y;
    }

    public void onLongPress(int x, int y) {
    }
}
