/*
 * Builds a confirmation panel by adding rows to the ItemPanel in call order, so the caption rows
 * sit above the yes and no rows only when setMessage is called first. The yes row runs whatever
 * action setYesAction gives it, while the no row runs this dialog, which leaves through
 * screen.back.
 */
package app.reader.util;

import javax.microedition.lcdui.Font;

import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.LabelItem;
import app.ui.widget.TextItem;

/**
 * A yes/no question as a panel: the message in word-wrapped caption rows, then a yes row and an
 * optional no row. The no row leaves the dialog, as Back does.
 */
public final class ConfirmDialog extends ItemPanel implements Action {
    private final TextItem yes = new TextItem();
    private final Screen screen;
    private final int width;

    public ConfirmDialog(Screen screen) {
        super(screen);
        this.screen = screen;
        width = screen.getWidth();
    }

    public final void setMessage(String message) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        String line = "";
        int start = 0;
        while (start < message.length()) {
            // Searching from start + 1 leaves each later word with its leading space, so "Delete
            // this" gives "Delete" and then " this".
            int end = message.indexOf(' ', start + 1);
            if (end < 0) {
                end = message.length();
            }
            String word = message.substring(start, end);
            // The non-empty check puts a word wider than width - 10 alone on its row instead of
            // adding an empty row first; trim drops the leading space of a word that opens a new
            // row.
            if (line.length() > 0 && font.stringWidth(line + word) > width - 10) {
                addLabel(line);
                word = word.trim();
                line = "";
            }
            line += word;
            start = end;
        }
        // Adds the last row; an empty message gives one empty label.
        addLabel(line);
    }

    private void addLabel(String text) {
        LabelItem label = new LabelItem();
        label.setText(text);
        addItem(label);
    }

    public final void setYesLabel(String label) {
        yes.setTitle(label);
        addItem(yes);
    }

    public final void setYesAction(Action action) {
        yes.setListener(action);
    }

    public final void setNoLabel(String label) {
        TextItem no = new TextItem();
        no.setTitle(label);
        no.setListener(this);
        addItem(no);
    }

    /**
     * The no row.
     */
    public final void run() {
        screen.back(this);
    }
}
