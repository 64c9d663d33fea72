package testutil;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the tests run under; it only makes itself known to Emu.
 */
public final class TestMidlet extends MIDlet {
    protected void startApp() {
        // Emu.start polls this field, which stays null until startApp runs.
        Emu.midlet = this;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
