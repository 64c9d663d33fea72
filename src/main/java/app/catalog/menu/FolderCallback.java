package app.catalog.menu;

import app.model.FolderResult;
import app.ui.widget.Action;

/**
 * Receives the folder picked in a FolderDialog, with the action that leaves the picker.
 */
public interface FolderCallback {
    /**
     * back is the action the picker was built with; running it leaves the picker.
     */
    void onFolderChosen(FolderResult folder, Action back);
}
