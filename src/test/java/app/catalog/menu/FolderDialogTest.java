package app.catalog.menu;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import app.model.FolderResult;
import app.reader.screen.Screen;
import app.screen.GameScreen;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextItem;
import testutil.Emu;

/**
 * The folder picker over FileConnection: roots, a subfolder, and "use this folder".
 */
public class FolderDialogTest {
    private FolderResult chosen;

    static TextItem row(ItemPanel panel, String title) {
        for (int i = 0; i < panel.getItemCount(); i++) {
            if (title.equals(((TextItem) panel.getItem(i)).getTitle())) {
                return (TextItem) panel.getItem(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void picksASubfolder() throws Exception {
        Emu.start();
        new File(Emu.fsRoot, "root1/picked/new").mkdirs();
        new File(Emu.fsRoot, "root1/picked/note.txt").createNewFile();
        Screen screen = new Screen();
        screen.attach(new GameScreen());
        Action back = new Action() {
            public void run() {
            }
        };
        FolderDialog dialog = new FolderDialog();
        dialog.setConfirmText("Use this folder");
        dialog.setCallback(new FolderCallback() {
            public void onFolderChosen(FolderResult folder, Action b) {
                chosen = folder;
            }
        });
        screen.show(dialog.build(screen, back));
        row(screen.getCurrent(), "root1/").handlePress(0, 0);
        ItemPanel root = screen.getCurrent();
        assertEquals("Use this folder", ((TextItem) root.getItem(0)).getTitle());
        assertSame(back, root.getAction());
        row(root, "picked/").handlePress(0, 0);
        ItemPanel picked = screen.getCurrent();
        // the subfolder "new/" only: files are not listed
        assertEquals(2, picked.getItemCount());
        assertEquals("new/", ((TextItem) picked.getItem(1)).getTitle());
        row(picked, "Use this folder").handlePress(0, 0);
        assertEquals("file:///root1/picked/", chosen.path);
    }
}
