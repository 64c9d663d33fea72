/*
 * Checks ThemeManager against the record store: seeding of the Default and Night themes into empty
 * stores, then cloning, applying, deleting and resetting, each compared in memory and in the
 * store. Fresh managers come from the private constructor, so each one reads the stores anew.
 */
package app.task;

import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.model.RichTextStyle;
import app.core.model.Theme;
import app.util.Display;
import testutil.Emu;
import unnamed.Foliant;

public class ThemeManagerTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Foliant.display = new Display();
    }

    /**
     * Sorted, since the record store lists records in no fixed order; "*" marks the active one.
     */
    static String names(Vector themes) {
        String[] names = new String[themes.size()];
        for (int i = 0; i < names.length; i++) {
            Theme t = (Theme) themes.elementAt(i);
            names[i] = t.name + (t.active ? "*" : "");
        }
        Arrays.sort(names);
        return String.join(",", names);
    }

    static ThemeManager newManager() throws Exception {
        Constructor<ThemeManager> make = ThemeManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        return make.newInstance();
    }

    @Test
    public void seedCloneApplyDeleteReset() throws Exception {
        ThemeManager.instance.getThemes();
        RecordStoreHelper.deleteStore(new Theme());
        RecordStoreHelper.deleteStore(new RichTextStyle());
        // On emptied theme and style stores, a new manager seeds Default, marked active, and
        // Night, and writes both out.
        ThemeManager tm = newManager();
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));

        Theme night = (Theme) tm.getThemes().elementAt(1);
        // The copy carries Night's margin and text color but gets its own text style record, shown
        // by the differing id.
        Theme copy = tm.cloneTheme(night, "Copy");
        assertEquals("Copy,Default*,Night", names(tm.getThemes()));
        assertEquals(20, copy.margin);
        assertEquals(0x666666, copy.textStyle.format.color);
        assertTrue(copy.textStyle.getId() != night.textStyle.getId());

        // Applying moves the active mark to the copy in the store.
        tm.applyTheme(copy);
        assertEquals("Copy*,Default,Night", names(RecordStoreHelper.loadAll(new Theme())));

        tm.deleteTheme(copy);
        // Deleting the active copy leaves Default active again.
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));

        tm.resetThemes();
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));
    }

    @Test
    public void unreadableStoreStillGivesTheDefaults() throws Exception {
        RecordStoreHelper.deleteStore(new Theme());
        RecordStore store = RecordStore.openRecordStore(new Theme().getStoreName(), true);
        // A single one-byte record makes the theme store unreadable as themes.
        store.addRecord(new byte[] {1}, 0, 1);
        store.closeRecordStore();
        try {
            assertEquals("Default*,Night", names(newManager().getThemes()));
        } finally {
            RecordStoreHelper.deleteStore(new Theme());
            RecordStoreHelper.deleteStore(new RichTextStyle());
        }
    }
}
