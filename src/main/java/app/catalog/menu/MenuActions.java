package app.catalog.menu;

import app.ui.widget.Action;
import app.ui.widget.ChoiceItem;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextItem;
import app.reader.screen.Screen;
import app.core.model.RichTextStyle;
import app.core.model.Theme;
import res.Strings;

/**
 * Builds a theme's menu (its orientation mode, its styles, copying a theme) and the panel of its
 * styles.
 */
public final class MenuActions {
    /**
     * Rows show their panels; those panels go back through a rebuilt menu.
     */
    public ItemPanel loadFolder(Screen session, Action next, Theme theme) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(theme.displayName());
        folder.setListener(next);
        // The entries and copy panels return through this rebuilt menu; the orientation change
        // gets next, since it rebuilds the menu itself.
        Action back = new LoadListAction(this, session, next, theme);
        // The values are the MIDlet's orientation modes; 12345 turns with the sensor.
        ChoiceItem mode = new ChoiceItem(session);
        mode.setTitle(Strings.get("orientation"));
        // The options hold Integer values because ApplyOrientationAction casts the selection to
        // Integer.
        mode.addOption(Strings.get("portrait"), new Integer(0));
        mode.addOption(Strings.get("landscape"), new Integer(5));
        mode.addOption(Strings.get("landscapeFlipped"), new Integer(6));
        mode.addOption(Strings.get("upsideDown"), new Integer(3));
        mode.addOption(Strings.get("autoRotate"), new Integer(12345));
        mode.addSelected(new Integer(theme.mode));
        mode.setChangeListener(new ApplyOrientationAction(this, mode, theme, session, next));
        folder.addItem(mode);
        folder.addItem(FolderActions.row(Strings.get("entries"), null, new OpenEntriesAction(this, session, back, theme)));
        folder.addItem(FolderActions.row(Strings.get("copyProfile"), null, new CopyProfileAction(this, session, back)));
        return folder;
    }

    /**
     * Static entry so the actions can rebuild the menu; a new panel is built on each call.
     */
    static ItemPanel refreshFolder(MenuActions owner, Screen session, Action next, Theme theme) {
        return owner.loadFolder(session, next, theme);
    }

    /**
     * One row per style the theme lists, and a row to choose which it keeps.
     */
    static ItemPanel entriesFolder(MenuActions owner, Screen session, Action next, Theme theme) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("entries"));
        folder.setListener(next);
        // The style rows have no action; only the edit row does anything.
        for (int i = 0; i < theme.children.size(); i++) {
            TextItem item = new TextItem();
            item.setTitle(((RichTextStyle) theme.children.elementAt(i)).name);
            folder.addItem(item);
        }
        folder.addItem(FolderActions.row(Strings.get("edit"), null,
                new UpdateEntryAction(session, new RefreshEntriesAction(owner, session, next, theme), theme)));
        return folder;
    }
}
