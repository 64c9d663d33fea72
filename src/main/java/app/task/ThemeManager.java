/*
 * Keeps the list of themes, loaded from the record store and cached in memory. When the store
 * holds none, it seeds a light "Default" theme marked active and a "Night" theme. saveTheme lists
 * new themes and writes every theme to the store. applyTheme clears active on each listed theme,
 * sets it on the given one and pushes its margin and background to Foliant.display. Deleting a
 * theme also deletes its four style records.
 */
package app.task;

import java.util.Vector;

import unnamed.Foliant;
import app.core.model.Theme;
import app.core.model.RichTextStyle;
import app.core.model.TextFormat;
import app.core.model.Padding;
import res.Strings;

/**
 * Управляет темами оформления.
 */
public final class ThemeManager
{
    /**
     * Created during class initialization, so the constructor's store read and any seeding happen
     * then.
     */
    public static ThemeManager instance = new ThemeManager();
    private Vector themes;

    private ThemeManager()
    {
        // getThemes fills the themes field here, and createDefaultThemes then appends to it.
        if (getThemes().size() == 0)
        {
            createDefaultThemes();
        }
    }

    private void createDefaultThemes()
    {
        final Theme light = new Theme();
        light.name = "Default";
        light.icon = "sun";
        light.active = true;
        
        final Theme dark = new Theme();
        dark.name = "Night";
        dark.icon = "moon";
        dark.active = false;
        // Night overrides mode, margin and all four styles; the light theme keeps Theme's own
        // defaults.
        dark.mode = 0;
        dark.margin = 20;
        dark.textStyle = new RichTextStyle(Strings.get("styleText"),
                new Padding(3, 5, 5, 20, 0), new TextFormat("", 0x666666, 30,
                        false, false));
        dark.titleStyle = new RichTextStyle(Strings.get("styleTitle"),
                new Padding(0, 5, 5, 0, 5), new TextFormat("", 0x777777, 50,
                        true, false));
        dark.annotationStyle = new RichTextStyle(
                Strings.get("styleAnnotation"), new Padding(3, 10, 10, 20, 0),
                new TextFormat("", 0x555555, 28, false, true));
        dark.poemStyle = new RichTextStyle(Strings.get("stylePoem"),
                new Padding(1, 20, 20, 0, 0), new TextFormat("", 0x666666, 28,
                        false, false));

        dark.normalize();
        
        try
        {
            // A failed write is ignored, and both themes still join the in-memory list below.
            RecordStoreHelper.saveRecord(light);
            RecordStoreHelper.saveRecord(dark);
        }
        catch (Exception e)
        {
        }
        
        themes.addElement(light);
        themes.addElement(dark);
    }
    
    /**
     * Copies scalar fields and deep-copies the four styles with copy(). active is not copied, so
     * the clone keeps a new Theme's default. The new name is set only after normalize, and
     * saveTheme then lists and stores the copy.
     */
    public final Theme cloneTheme(final Theme sampleTheme, final String newThemeName)
    {
        final Theme copy = new Theme();
        copy.name = sampleTheme.name;
        copy.mode = sampleTheme.mode;
        copy.margin = sampleTheme.margin;
        copy.backgroundColor = sampleTheme.backgroundColor;
        copy.icon = sampleTheme.icon;
        copy.textStyle = sampleTheme.textStyle.copy();
        copy.titleStyle = sampleTheme.titleStyle.copy();
        copy.annotationStyle = sampleTheme.annotationStyle.copy();
        copy.poemStyle = sampleTheme.poemStyle.copy();
        
        copy.normalize();
        
        copy.name = newThemeName;
        
        saveTheme(copy);
        
        return copy;
    }

    public final Vector getThemes()
    {
        // Reloads whenever the list is empty, not only when it is null. A store that fails to
        // load gives an empty list.
        if (themes == null || themes.size() == 0)
        {
            try
            {
                themes = RecordStoreHelper.loadAll(new Theme());
            }
            catch (Exception e)
            {
                themes = new Vector();
            }
        }
        return themes;
    }
    
    /**
     * Returns the first active theme in list order, or null if none is active.
     */
    public final Theme getActiveTheme()
    {
        for (int i = 0; i < getThemes().size(); i++)
        {
            if (getTheme(i).active)
            {
                return getTheme(i);
            }
        }
        
        return null;
    }
    
    /**
     * Returns the first theme whose isSelected is true, or null.
     */
    private Theme findSelectedTheme()
    {
        for (int i = 0; i < getThemes().size(); i++)
        {
            if (getTheme(i).isSelected())
            {
                return getTheme(i);
            }
        }
        
        return null;
    }
    
    /**
     * Reads the cached field directly; each loop in this class calls getThemes in its condition
     * first.
     */
    private Theme getTheme(int index)
    {
        return (Theme) themes.elementAt(index);
    }
    
    public final void saveTheme(Theme theme)
    {
        // Only new themes not yet listed are added, but every theme is written to the store.
        if (theme.isNew() && !themes.contains(theme))
        {
            themes.addElement(theme);
        }
        
        try
        {
            RecordStoreHelper.saveRecord(theme);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Writes one style record on its own; store errors are ignored.
     */
    public static void saveStyle(RichTextStyle style)
    {
        try
        {
            RecordStoreHelper.saveRecord(style);
        }
        catch (Exception e)
        {
        }
    }
    
    public final void applyTheme(Theme theme)
    {
        // saveTheme in this loop rewrites every listed theme's record.
        for (int i = 0; i < getThemes().size(); i++)
        {
            getTheme(i).active = false;
            saveTheme(getTheme(i));
        }
        
        // A new theme not yet in the list is added by this saveTheme call.
        theme.active = true;
        saveTheme(theme);
        
        // Only margin and background are pushed to the display here.
        Foliant.display.setMargin(theme.margin);
        Foliant.display.setBackground(theme.backgroundColor);
    }
    
    public final void deleteTheme(Theme theme)
    {
        // Before an active theme is removed, the active flag moves to the theme findSelectedTheme
        // returns, and that theme is saved.
        if (theme.active)
        {
            Theme selected = findSelectedTheme();
            selected.active = true;
            saveTheme(selected);
        }
        
        themes.removeElement(theme);
        
        // Styles are stored as separate records (resetThemes clears their store on its own), so
        // each of the four is deleted before the theme record.
        RecordStoreHelper.deleteRecord(theme.textStyle);
        RecordStoreHelper.deleteRecord(theme.titleStyle);
        RecordStoreHelper.deleteRecord(theme.annotationStyle);
        RecordStoreHelper.deleteRecord(theme.poemStyle);
        
        RecordStoreHelper.deleteRecord(theme);
    }

    public final void resetThemes()
    {
        // Clearing the cache first makes createDefaultThemes append to an empty list, not to the
        // old themes.
        themes.removeAllElements();
        RecordStoreHelper.deleteStore(new Theme());
        RecordStoreHelper.deleteStore(new RichTextStyle());
        createDefaultThemes();
    }
}
