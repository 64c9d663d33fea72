/*
 * Clears the row highlight and asks Foliant to open the href of the link that populate chose for
 * this entry.
 */
package app.library.actions;

import app.ui.widget.Action;
import app.ui.widget.TextBlockItem;
import unnamed.Foliant;

final class OpenDownloadedAction implements Action {
    private final TextBlockItem row;
    private final Link entry;

    OpenDownloadedAction(TextBlockItem row, Link entry) {
        this.row = row;
        this.entry = entry;
    }

    @Override
    public final void run() {
        row.setHighlighted(false);
        Foliant.open(entry.href);
    }
}
