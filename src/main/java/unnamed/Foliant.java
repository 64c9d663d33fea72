package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.ui.TactileFeedback;

import app.catalog.menu.CatalogMenuBuilder;
import app.catalog.menu.FolderActions;
import app.catalog.menu.LoadHomeAction;
import app.reader.screen.Screen;
import app.screen.GameScreen;
import app.task.FeedbackHolder;
import app.task.IntSetting;
import app.task.ModeIntSetting;
import app.task.SimpleIntSetting;
import app.task.ThemeManager;
import app.ui.util.Icons;
import app.ui.util.ScreenMetrics;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.SearchBox;
import app.ui.widget.TextItem;
import res.Strings;

/**
 * The program. It makes the canvas, the settings the rest reads through these statics, and the
 * panel screen with the home panel, whose rows open the search-source menu, the library and the
 * active theme's menu. Back on the home panel runs this action, which exits.
 */
public final class Foliant extends MIDlet implements Action {
    public static GameScreen canvas;
    public static InputWatcher inputWatcher;
    public static app.util.Display display;
    public static IntSetting orientationMode;
    private static FeedbackHolder feedback;
    private static Foliant midlet;

    protected void startApp() {
        // A later startApp, for example after a pause, does nothing, so the screens and settings
        // built below are kept.
        if (midlet != null) {
            return;
        }
        midlet = this;
        canvas = new GameScreen();
        Display.getDisplay(this).setCurrent(canvas);
        // The Library-URL property overrides the base URL only when it is set.
        if (getAppProperty("Library-URL") != null) {
            ScreenMetrics.baseUrl = getAppProperty("Library-URL");
        }
        // Without the sensor API, a setting is used that does not watch the sensor.
        orientationMode = ItemPanel.classExists("javax.microedition.sensor.SensorManager") ? new ModeIntSetting() : new SimpleIntSetting();
        display = new app.util.Display();
        // Throwable is caught so that a device without the tactile API leaves feedback null
        // instead of stopping startup.
        try {
            if (ItemPanel.classExists("com.nokia.mid.ui.TactileFeedback")) {
                feedback = new FeedbackHolder();
            }
        } catch (Throwable t) {
        }
        // Set before any row exists, since a row may open a text box.
        SearchBox.setMidlet(this);
        Screen s = new Screen();
        ItemPanel home = new ItemPanel(s);
        home.setListener(this);
        home.setSubtitle(getAppProperty("MIDlet-Name"));
        home.setIcon(Icons.get("books"));
        // The panels the rows open go back here; the search menu has no state and is made once.
        Action back = new HomeAction(s, home);
        home.addItem(row(Strings.get("search"), "search", new HomeAction(s, new CatalogMenuBuilder().buildMenu(s, back))));
        home.addItem(row(Strings.get("library"), "books", new LoadHomeAction(new FolderActions(), s, back)));
        // The themes row builds its menu at each press, so it shows whichever theme is active
        // then.
        home.addItem(row(Strings.get("themes"), "sun", new HomeAction(s, back)));
        s.show(home);
        canvas.setScreen(s, true, 500);
        // Runs after the canvas has its screen, so the active theme's mode applies from the first
        // frame.
        orientationMode.setValue(ThemeManager.instance.getActiveTheme().mode);
    }

    private static TextItem row(String title, String icon, Action action) {
        TextItem item = new TextItem();
        item.setTitle(title);
        item.setIcon(Icons.get(icon));
        item.setArrow(true);
        item.setListener(action);
        return item;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Back on the home panel.
     */
    public void run() {
        notifyDestroyed();
    }

    public static void touchFeedback() {
        // Without tactile support this does nothing.
        if (feedback != null) {
            feedback.feedback.directFeedback(TactileFeedback.FEEDBACK_STYLE_BASIC);
        }
    }

    /**
     * Hands the URL to the platform, e.g. the browser; failures are ignored.
     */
    public static void open(String url) {
        // midlet is set in startApp; calling this before startApp fails, and that failure is
        // ignored too.
        try {
            midlet.platformRequest(url);
        } catch (Exception ex) {
        }
    }
}
