package unnamed;

import app.catalog.menu.MenuActions;
import app.reader.screen.Screen;
import app.task.ThemeManager;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;

/**
 * A home row's action, and the way back from what it opens: given a panel, it returns to it;
 * given an action, it shows the active theme's menu, built when pressed, going back through that
 * action.
 */
final class HomeAction implements Action {
    private final Screen screen;
    private ItemPanel panel;
    private Action back;

    HomeAction(Screen screen, ItemPanel panel) {
        this.screen = screen;
        this.panel = panel;
    }

    HomeAction(Screen screen, Action back) {
        this.screen = screen;
        this.back = back;
    }

    /**
     * Exactly one of panel and back is set, by the constructor used; a null panel means "build the
     * theme menu".
     */
    public final void run() {
        if (panel != null) {
            screen.returnTo(panel);
        } else {
            // The menu is built at each press, from whichever theme is active then.
            screen.show(new MenuActions().loadFolder(screen, back, ThemeManager.instance.getActiveTheme()));
        }
    }
}
