package app.ui.widget;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Foliant;

/**
 * A row that holds a text; pressing it opens a text box, and OK keeps the typed text, shows the
 * canvas again and runs the submit listener.
 */
public final class SearchBox extends TextItem implements CommandListener {
    /**
     * Static, so every box shares one display; setMidlet must run before any handlePress.
     */
    private static MIDlet midlet;
    private String text = "";
    private Action submitListener;
    private TextBox box;

    /**
     * Set by the MIDlet at start; the text box is shown on its display.
     */
    public static void setMidlet(MIDlet m) {
        midlet = m;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String s) {
        text = s;
    }

    public final void setSubmitListener(Action a) {
        submitListener = a;
    }

    public final void handlePress(int x, int y) {
        // A new box on each press starts from the current text; a text longer than 256 characters
        // makes the TextBox constructor throw.
        box = new TextBox(getTitle(), text, 256, TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("Cancel", Command.CANCEL, 2));
        box.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(box);
    }

    /**
     * Either command first brings back the canvas; only OK keeps the typed text.
     */
    public final void commandAction(Command c, Displayable d) {
        Display.getDisplay(midlet).setCurrent(Foliant.canvas);
        if (c.getCommandType() == Command.OK) {
            // The text is stored before the listener runs, so the listener reads the new text;
            // Cancel leaves both untouched.
            text = box.getString();
            submitListener.run();
        }
    }
}
