/*
 * Builds the catalog search menu and the two book listings reached from it, last commented and
 * most reading. Each menu row starts an action that either opens a remote catalog or opens one of
 * the listings. Each listing is built once per builder and kept in a field, so later visits return
 * the same panel with any pages already appended. In a listing, each book row opens that book's
 * menu, and a trailing row fetches the next level and appends it. The static helpers let the
 * package's action classes reach the private members.
 */
package app.catalog.menu;

import java.util.Vector;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.LabelItem;
import app.ui.widget.TextBlockItem;
import app.ui.widget.TextItem;
import app.reader.screen.Screen;
import app.library.actions.Book;
import app.library.actions.ImageCache;
import app.ui.util.Icons;
import app.ui.util.TextUtils;
import app.task.Library;
import app.task.Settings;
import res.Strings;

public final class CatalogMenuBuilder {
    // Both folders are built on first use and reused afterwards.
    private ItemPanel mostReadingFolder = null;
    private ItemPanel lastCommentedFolder = null;

    /**
     * Creates a fresh menu on every call and sets next as the panel's listener.
     */
    public final ItemPanel buildMenu(Screen session, Action next) {
        ItemPanel folder = new ItemPanel(session);
        folder.setSubtitle(Strings.get("whereToSearch"));
        folder.setIcon(Icons.get("search"));
        folder.setListener(next);
        // Each catalog row gets this action as its next step; it rebuilds the whole menu and puts
        // it in place with replace.
        Action nextMenu = new OpenSearchMenuAction(this, session, next);
        TextItem feedbooks = new TextItem();
        feedbooks.setTitle("Feedbooks");
        feedbooks.setIcon(Icons.get("feedbooks"));
        feedbooks.setArrow(true);
        feedbooks.setListener(new OpenFeedbooksAction(session, nextMenu));
        folder.addItem(feedbooks);
        TextItem flibusta = new TextItem();
        flibusta.setTitle("Flibusta");
        flibusta.setIcon(Icons.get("flibusta"));
        flibusta.setArrow(true);
        flibusta.setListener(new OpenFlibustaAction(session, nextMenu));
        folder.addItem(flibusta);
        // Label row placed before the two listing rows that follow.
        LabelItem other = new LabelItem();
        other.setText(Strings.get("other"));
        folder.addItem(other);
        TextItem lastCommented = new TextItem();
        lastCommented.setTitle(Strings.get("lastCommented"));
        lastCommented.setSubtitle(Strings.get("searchForLastCommented"));
        lastCommented.setIcon(Icons.get("comments"));
        lastCommented.setArrow(true);
        lastCommented.setListener(new OpenLastCommentedAction(this, session, nextMenu));
        folder.addItem(lastCommented);
        TextItem mostReading = new TextItem();
        mostReading.setTitle(Strings.get("mostReading"));
        mostReading.setIcon(Icons.get("books"));
        mostReading.setArrow(true);
        mostReading.setListener(new OpenMostReadingAction(this, session, nextMenu));
        folder.addItem(mostReading);
        return folder;
    }

    /**
     * Appends one row per commented book for the given level, showing title, authors and last
     * comment. A view-more row is added only when the level returned books. An empty list adds
     * nothing, so the listing simply ends.
     */
    private void addBookEntries(Screen session, ItemPanel folder, Action next, int level) {
        Vector catBooks = Library.instance.getCommentedBooks(level);
        for (int i = 0; i < catBooks.size(); i++) {
            Book b = (Book) catBooks.elementAt(i);
            TextBlockItem row = new TextBlockItem(session);
            // Stores the row on the book so code holding the book can reach its row.
            b.row = row;
            // Books already in the library get a plus badge.
            if (Settings.instance.isInLibrary(b.globalId)) {
                row.setBadge(Icons.get("plus"));
            }
            row.setText(b.title);
            // Height grows by half and is truncated by the int cast: 40 becomes 60, 41 becomes 61.
            row.setContentHeight((int) (row.getHeight() * 1.5));
            row.addLine(b.authors);
            row.addLine(b.lastComment);
            row.setListener(new OpenDownloadAction(session, next, b));
            ImageCache.queueImage(row, b.thumbLink);
            folder.addItem(row);
        }
        if (catBooks.size() > 0) {
            TextBlockItem more = new TextBlockItem(session);
            more.setText(Strings.get("viewMore"));
            // The view-more row carries the same level that was just loaded.
            more.setListener(new ViewMoreBooksAction(this, folder, more, session, next, level));
            folder.addItem(more);
        }
    }

    /**
     * Same layout as addBookEntries, but it reads the most-reading list and shows download count
     * and rating instead of the last comment.
     */
    private void addDownloadEntries(Screen session, ItemPanel folder, Action next, int level) {
        Vector catBooks = Library.instance.getMostReadingBooks(level);
        for (int i = 0; i < catBooks.size(); i++) {
            Book b = (Book) catBooks.elementAt(i);
            TextBlockItem row = new TextBlockItem(session);
            b.row = row;
            if (Settings.instance.isInLibrary(b.globalId)) {
                row.setBadge(Icons.get("plus"));
            }
            row.setText(b.title);
            row.setContentHeight((int) (row.getHeight() * 1.5));
            row.addLine(b.authors);
            // Joins the localized downloads label and count with the rate label and the rate
            // passed to TextUtils.format with 2, separated by ": " and ", ".
            row.addLine(Strings.get("downloads") + ": " + b.downloads + ", " + Strings.get("rate") + ": " + TextUtils.format(b.rate, 2));
            row.setListener(new OpenDownloadAction(session, next, b));
            ImageCache.queueImage(row, b.thumbLink);
            folder.addItem(row);
        }
        if (catBooks.size() > 0) {
            TextBlockItem more = new TextBlockItem(session);
            more.setText(Strings.get("viewMore"));
            // ViewMoreAction removes this row and appends level + 1 to the same folder, so pages
            // accumulate: 1, then 2, then 3.
            more.setListener(new ViewMoreAction(this, folder, more, session, next, level));
            folder.addItem(more);
        }
    }

    /**
     * Creates and fills the panel with level 1 only when the field is null. Later calls ignore
     * session and next and return the cached panel, including any appended pages.
     */
    static ItemPanel lastCommentedFolder(CatalogMenuBuilder builder, Screen session, Action next) {
        if (builder.lastCommentedFolder == null) {
            builder.lastCommentedFolder = new ItemPanel(session);
            builder.lastCommentedFolder.setSubtitle(Strings.get("lastCommented"));
            builder.lastCommentedFolder.setIcon(Icons.get("comments"));
            builder.lastCommentedFolder.setListener(next);
            // Book rows here use a ViewLastCommentedAction wrapping the same next as their next
            // step.
            builder.addBookEntries(session, builder.lastCommentedFolder, new ViewLastCommentedAction(builder, session, next), 1);
        }
        return builder.lastCommentedFolder;
    }

    /**
     * Same lazy, cached pattern for the most-reading panel.
     */
    static ItemPanel mostReadingFolder(CatalogMenuBuilder builder, Screen session, Action next) {
        if (builder.mostReadingFolder == null) {
            builder.mostReadingFolder = new ItemPanel(session);
            builder.mostReadingFolder.setSubtitle(Strings.get("mostReading"));
            builder.mostReadingFolder.setIcon(Icons.get("books"));
            builder.mostReadingFolder.setListener(next);
            builder.addDownloadEntries(session, builder.mostReadingFolder, new ViewMostReadingAction(builder, session, next), 1);
        }
        return builder.mostReadingFolder;
    }

    /**
     * Static bridge so package actions can append entries through the private instance method.
     */
    static void addBookEntries(CatalogMenuBuilder builder, Screen session, ItemPanel folder, Action next, int level) {
        builder.addBookEntries(session, folder, next, level);
    }

    /**
     * Static bridge used by ViewMoreAction to append the next level of download entries.
     */
    static void addDownloadEntries(CatalogMenuBuilder builder, Screen session, ItemPanel folder, Action next, int level) {
        builder.addDownloadEntries(session, folder, next, level);
    }
}
