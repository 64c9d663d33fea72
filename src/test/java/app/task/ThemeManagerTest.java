package app.task;

import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Vector;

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

    @Test
    public void seedCloneApplyDeleteReset() throws Exception {
        ThemeManager.instance.getThemes();
        RecordStoreHelper.deleteStore(new Theme());
        RecordStoreHelper.deleteStore(new RichTextStyle());
        Constructor<ThemeManager> make = ThemeManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        ThemeManager tm = make.newInstance();
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));

        Theme night = (Theme) tm.getThemes().elementAt(1);
        Theme copy = tm.cloneTheme(night, "Copy");
        assertEquals("Copy,Default*,Night", names(tm.getThemes()));
        assertEquals(20, copy.margin);
        assertEquals(0x666666, copy.textStyle.format.color);
        assertTrue(copy.textStyle.getId() != night.textStyle.getId());

        tm.applyTheme(copy);
        assertEquals("Copy*,Default,Night", names(RecordStoreHelper.loadAll(new Theme())));

        tm.deleteTheme(copy);
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));

        tm.resetThemes();
        assertEquals("Default*,Night", names(tm.getThemes()));
        assertEquals("Default*,Night", names(RecordStoreHelper.loadAll(new Theme())));
    }
}
