package app.catalog.menu;

import app.model.FolderResult;
import app.ui.widget.Action;

/**
 * A folder row of the FolderDialog: hands its folder to a callback, which either opens the folder
 * or takes it as the choice.
 */
final class ChooseFolderAction implements Action {
    private final FolderCallback callback;
    private final FolderResult folder;
    private final Action back;

    ChooseFolderAction(FolderCallback callback, FolderResult folder, Action back) {
        this.callback = callback;
        this.folder = folder;
        this.back = back;
    }

    /**
     * Passes back on unchanged; the callback decides whether to run it.
     */
    public final void run() {
        callback.onFolderChosen(folder, back);
    }
}
