package app.catalog.menu;

import java.util.Hashtable;
import java.util.Vector;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.TextItem;
import app.reader.screen.Screen;
import app.reader.model.SeriesRequest;
import app.reader.model.catalog.CategoryRequest;
import app.model.book.BookRequest;
import app.ui.util.Icons;
import app.task.Settings;
import res.Strings;

/**
 * Builds the library screen over the saved book requests: the root, the series and author
 * listings, one category's books and a plain list of books. Rows show the child panels; each
 * child's way back rebuilds its parent in place.
 */
public final class FolderActions {
    /**
     * The local library; its current() is the live list of saved requests.
     */
    final Settings state = Settings.instance;

    /**
     * The rebuilt root panel.
     */
    public ItemPanel open(Screen session, Action next) {
        // Builds a new panel on every call; nothing is cached between opens.
        return load(this, session, next);
    }

    static ItemPanel load(FolderActions owner, Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("library"));
        folder.setIcon(Icons.get("books"));
        folder.setListener(next);
        // The listings get this rebuilding back action; the clear row gets next itself.
        Action back = new ReloadBooksAction(owner, session, next);
        folder.addItem(row(Strings.get("series"), null, new LoadSeriesListAction(owner, session, back)));
        folder.addItem(row(Strings.get("authors"), null, new LoadAuthorListAction(owner, session, back)));
        folder.addItem(row(Strings.get("allBooks"), null, new LoadCurrentAction(owner, session, back)));
        folder.addItem(row(Strings.get("clearLibrary"), null, new ClearLibraryAction(owner, session, next)));
        return folder;
    }

    /**
     * One row per series of the saved books.
     */
    static ItemPanel loadSeriesList(FolderActions owner, Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("series"));
        folder.setListener(next);
        // Back from a series rebuilds this listing, so the grouping and counts are recomputed from
        // the saved requests.
        Action back = new RefreshSeriesListAction(owner, session, next);
        Vector names = new Vector();
        // names comes back filled in first-seen order, which the Hashtable alone would not keep.
        Hashtable groups = group(owner, false, names);
        for (int i = 0; i < names.size(); i++) {
            SeriesRequest series = new SeriesRequest((String) names.elementAt(i), (Vector) groups.get(names.elementAt(i)));
            // The row subtitle is the number of books in the series, e.g. "3".
            folder.addItem(row(series.title, String.valueOf(series.items.size()), new LoadSeriesAction(owner, session, series, back)));
        }
        return folder;
    }

    /**
     * One row per author of the saved books.
     */
    static ItemPanel loadAuthorList(FolderActions owner, Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("authors"));
        folder.setListener(next);
        Action back = new RefreshAuthorListAction(owner, session, next);
        Vector names = new Vector();
        // true groups by author; a book with no author shows in no row here.
        Hashtable groups = group(owner, true, names);
        for (int i = 0; i < names.size(); i++) {
            CategoryRequest category = new CategoryRequest((String) names.elementAt(i), (Vector) groups.get(names.elementAt(i)));
            folder.addItem(row(category.title, String.valueOf(category.items.size()), new LoadCategoryAction(owner, session, category, back)));
        }
        return folder;
    }

    /**
     * The category's books; a row shows that book's results.
     */
    static ItemPanel load(FolderActions owner, CategoryRequest category, Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(category.title);
        folder.setListener(next);
        // Back from a book's results rebuilds this category in place.
        Action back = new RefreshCategoryAction(owner, session, category, next);
        for (int i = 0; i < category.items.size(); i++) {
            BookRequest request = (BookRequest) category.items.elementAt(i);
            folder.addItem(row(request.getTitle(), request.getInfo().author, new ShowDialogAction(session, back, request)));
        }
        return folder;
    }

    /**
     * The given books; a row takes its book out of the library.
     */
    static ItemPanel load(FolderActions owner, Vector items, Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("allBooks"));
        folder.setListener(next);
        // The back action reloads exactly this items vector, not the library's current list.
        new FilterActions(owner).addItems(folder, session, items, new RefreshBookListAction(owner, session, items, next));
        return folder;
    }

    /**
     * Groups the saved requests by author or by series, names in first-seen order; requests
     * without one are left out.
     */
    private static Hashtable group(FolderActions owner, boolean byAuthor, Vector names) {
        Hashtable groups = new Hashtable();
        // Reads the live list on each call, so a listing reflects the requests saved at that
        // moment.
        Vector books = owner.state.current();
        for (int i = 0; i < books.size(); i++) {
            BookRequest request = (BookRequest) books.elementAt(i);
            String name = byAuthor ? request.getInfo().author : request.getInfo().series;
            // null and "" are both skipped, so such books are in no group.
            if (name == null || name.length() == 0) {
                continue;
            }
            // The first sighting of a name creates its vector and records its position; later ones
            // only append. Names match as exact strings, so case variants form separate groups.
            if (groups.get(name) == null) {
                groups.put(name, new Vector());
                names.addElement(name);
            }
            ((Vector) groups.get(name)).addElement(request);
        }
        return groups;
    }

    /**
     * Every row gets an arrow; a null subtitle is passed through as is.
     */
    static TextItem row(String title, String subtitle, Action action) {
        TextItem item = new TextItem();
        item.setTitle(title);
        item.setSubtitle(subtitle);
        item.setArrow(true);
        item.setListener(action);
        return item;
    }
}
