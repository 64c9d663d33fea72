/*
 * Tests the theme menu built by MenuActions.loadFolder: choosing a mode stores it and changes the
 * canvas orientation only for the active theme, adding an entry style grows the theme's children,
 * and copying adds a theme. Results are checked both in memory and in the record store, and
 * Emu.waitFor is used wherever the menu updates asynchronously.
 */
package app.catalog.menu;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.model.Theme;
import app.reader.screen.Screen;
import app.screen.GameScreen;
import app.task.RecordStoreHelper;
import app.task.SimpleIntSetting;
import app.task.ThemeManager;
import app.ui.widget.ChoiceItem;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import res.Strings;
import testutil.Emu;
import unnamed.Foliant;

public class ThemeMenuTest {
    static Screen s;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Foliant.canvas = new GameScreen();
        // startApp is not run, so the orientation setting it would create is set directly.
        Foliant.orientationMode = new SimpleIntSetting();
        SearchBox.setMidlet(Emu.midlet);
        s = new Screen();
        Foliant.canvas.setScreen(s, true, 500);
    }

    static void chooseMode(Theme t, String label) throws Exception {
        // A null back is enough, since the test never leaves the menu through Back.
        final ItemPanel menu = new MenuActions().loadFolder(s, null, t);
        s.show(menu);
        ((ChoiceItem) menu.getItem(0)).handlePress(0, 0);
        final ItemPanel choices = s.getCurrent();
        LibraryViewTest.press(s, label);
        // the chosen mode rebuilds the menu in place of the choices
        assertTrue(Emu.waitFor(() -> s.getCurrent() != choices && s.getCurrent() != menu));
    }

    /**
     * Reads the theme back from the record store by id, to check what was persisted.
     */
    static Theme stored(Theme t) {
        return (Theme) RecordStoreHelper.loadRecord(t.getId(), new Theme());
    }

    static void copyAs(String name) throws Exception {
        LibraryViewTest.press(s, Strings.get("copyProfile"));
        SearchBox box = (SearchBox) s.getCurrent().getItem(0);
        box.handlePress(0, 0);
        // Pressing the box shows a platform TextBox asynchronously; its OK command, sent with that
        // TextBox, submits the name.
        assertTrue(Emu.waitFor(() -> Display.getDisplay(Emu.midlet).getCurrent() instanceof TextBox));
        TextBox text = (TextBox) Display.getDisplay(Emu.midlet).getCurrent();
        text.setString(name);
        box.commandAction(new Command("OK", Command.OK, 1), text);
    }

    @Test
    public void modeEntriesAndCopy() throws Exception {
        // A reset gives a known list: the active theme plus a second theme at index 1.
        ThemeManager.instance.resetThemes();
        Theme t = ThemeManager.instance.getActiveTheme();
        Theme night = (Theme) ThemeManager.instance.getThemes().elementAt(1);
        chooseMode(t, Strings.get("landscape"));
        assertEquals(5, t.mode);
        assertEquals(5, stored(t).mode);
        // Landscape stores 5 and turns the canvas to 5.
        assertEquals(5, Foliant.canvas.getOrientation());
        chooseMode(night, Strings.get("upsideDown"));
        assertEquals(3, stored(night).mode);
        // Setting upside-down, 3, on the inactive night theme is stored but leaves the canvas at
        // 5.
        assertEquals(5, Foliant.canvas.getOrientation());

        chooseMode(t, Strings.get("portrait"));
        LibraryViewTest.press(s, Strings.get("entries"));
        assertEquals(5, s.getCurrent().getItemCount());
        LibraryViewTest.press(s, Strings.get("edit"));
        LibraryViewTest.press(s, Strings.get("stylePoem"));
        s.keyPressed(GameScreen.softKeyRight);
        // Adding the poem style brings the theme's children to 3.
        assertEquals(3, t.children.size());
        assertEquals(3, stored(t).children.size());
        assertEquals(t.displayName(), s.getCurrent().getTitle());

        int count = ThemeManager.instance.getThemes().size();
        copyAs("Mine");
        // The copy is appended after the existing themes and is also saved to the record store.
        assertEquals("Mine", ((Theme) ThemeManager.instance.getThemes().elementAt(count)).name);
        assertEquals(count + 1, RecordStoreHelper.loadAll(new Theme()).size());
        copyAs("");
        assertEquals(count + 2, ThemeManager.instance.getThemes().size());
        // An empty name still adds a copy, and the menu keeps the original theme's title.
        assertEquals(t.displayName(), s.getCurrent().getTitle());
    }
}
