/*
 * Builds one panel of a folder picker over JSR-75 file connections. With no folder it lists the
 * file system roots; with a folder it shows a confirm row for that folder, then its subfolders.
 * Only the confirm row reaches the callback set with setCallback, while each subfolder row goes
 * through a SessionAction bound to this dialog. The same back action is handed to every panel, so
 * setCallback and setConfirmText must be called before build.
 */
package app.catalog.menu;

import java.io.IOException;
import java.util.Enumeration;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import app.model.FolderResult;
import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextItem;

/**
 * Folder picker over FileConnection: lists the file system roots, then the subfolders of the
 * opened folder under a top row that hands that folder to the callback.
 */
public final class FolderDialog {
    private boolean modal;
    private String confirmText;
    private boolean showCreate;
    private FolderCallback callback;

    public final void setModal(boolean modal) {
        this.modal = modal;
    }

    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final void setShowCreate(boolean showCreate) {
        this.showCreate = showCreate;
    }

    public final void setCallback(FolderCallback callback) {
        this.callback = callback;
    }

    public final ItemPanel build(Screen session, Action back) {
        return build(session, null, back);
    }

    /**
     * A null folder lists the roots, which cannot be chosen themselves; a folder that cannot be
     * read lists no subfolders.
     */
    public final ItemPanel build(Screen session, FolderResult dir, Action back) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(dir == null ? "file:///" : dir.path);
        folder.setListener(back);
        Enumeration names = null;
        if (dir == null) {
            names = FileSystemRegistry.listRoots();
        } else {
            // Placed first, so it comes before every subfolder row and stays when listing fails.
            TextItem confirm = new TextItem();
            confirm.setTitle(confirmText);
            confirm.setListener(new ChooseFolderAction(callback, dir, back));
            folder.addItem(confirm);
            try {
                FileConnection connection = (FileConnection) Connector.open(dir.path, Connector.READ);
                names = connection.list();
                connection.close();
            } catch (IOException e) {
                // An unreadable folder still returns its panel with the confirm row.
                return folder;
            }
        }
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // FileConnection listings mark directories with a trailing slash, so plain files are
            // skipped.
            if (name.endsWith("/")) {
                FolderResult sub = new FolderResult();
                sub.path = (dir == null ? "file:///" : dir.path) + name;
                sub.name = name;
                TextItem row = new TextItem();
                row.setTitle(name);
                row.setArrow(true);
                row.setListener(new ChooseFolderAction(new SessionAction(session, this), sub, back));
                folder.addItem(row);
            }
        }
        return folder;
    }
}
