package app.library.actions;

import app.library.model.download.BookRequest;
import app.library.util.ConfirmDialog;
import app.library.util.Icons;
import app.library.screen.Screen;
import app.task.BookDownloader;
import app.task.Library;
import app.task.Settings;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.PanelRegistry;
import app.ui.widget.SearchBox;
import app.ui.widget.TextBlockItem;
import app.ui.widget.TextItem;

/**
 * Builds catalog panels from feeds fetched through one BookSource and keeps one panel per URL, so
 * revisiting a URL reuses the panel instead of rebuilding it.
 */
public final class BookActions {
    private BookSource session;
    private PanelRegistry resultCache = new PanelRegistry();

    public BookActions(String source) {
        session = new BookSource(source);
    }

    public final ItemPanel getResults(Screen view, Action back) {
        return loadQuery(view, back, session.baseUrl);
    }

    /**
     * The feed is fetched even when a cached panel exists; only the panel build is skipped on a
     * cache hit.
     */
    public final ItemPanel loadQuery(Screen view, Action back, String url) {
        SearchResult result = session.fetchFeed(url);
        ItemPanel panel = resultCache.getPanel(url);
        if(panel == null) {
            panel = new ItemPanel(view);
            // The panel is cached before it is filled, so a second call with the same URL returns
            // this same instance.
            resultCache.addPanel(url, panel);
            panel.setSubtitle(result.title);
            panel.setListener(back);
            Action loadQuery = new ShowSearchResults(this, view, back, url);
            // The search box appears only on the root feed, and only when that feed advertises a
            // search link.
            if(result.searchLink != null && url.equals(session.baseUrl)) {
                SearchBox box = new SearchBox();
                box.setTitle(Strings.get("search"));
                box.setIcon(Icons.get("search"));
                box.setSearchListener(new SearchAction(this, result, box, view, back));
                panel.addItem(box);
            }
            populate(panel, view, result, loadQuery);
        }
        return panel;
    }

    private void populate(final ItemPanel panel, final Screen view, final SearchResult result, final Action back) {
        // Drops thumbnails still queued from the previous page before this page queues its own.
        ImageCache.clearQueue();
        for (int index = 0; index < result.groups.size(); index++) {
            final ResultGroup group = (ResultGroup) result.groups.elementAt(index);
            final TextBlockItem item = new TextBlockItem(view);
            item.setText(group.title);
            if(group.kind() == 1) {
                // book entry
                if (Settings.instance.isInLibrary(group.id)) {
                    item.setBadge(Icons.get("plus"));
                }
                // Book rows are one and a half times the default height, e.g. 40 becomes 60, to
                // leave room for the author line.
                item.setRowHeight((int) (item.getHeight() * 1.5));
                if(group.authors.size() > 0) {
                    item.addLine(group.getAuthorNames());
                }
                item.setListener(new ItemClickAction(item, group, view, back));
            } else if(group.kind() == 0) {
                // navigation entry: opens the first link of type 2
                item.addLine(group.description);
                ResultEntry link = null;
                for (int e = 0; e < group.entries.size(); e++) {
                    ResultEntry entry = (ResultEntry) group.entries.elementAt(e);
                    if(entry.kind() == 2) {
                        link = entry;
                        break;
                    }
                }
                item.setHasArrow(true);
                // If no entry of kind 2 exists, link stays null and the action receives null.
                item.setListener(new ExpandItemAction(this, item, view, back, link));
            } else if(group.kind() == 2) {
                // opened directly through the first link of type 1
                item.addLine(group.description);
                ResultEntry link = null;
                for (int e = 0; e < group.entries.size(); e++) {
                    ResultEntry entry = (ResultEntry) group.entries.elementAt(e);
                    if(entry.kind() == 1) {
                        link = entry;
                        break;
                    }
                }
                // If no entry of kind 1 exists, the action receives a null link.
                item.setListener(new OpenDownloadedAction(item, link));
            }
            // Rows without a thumbnail are still queued, with a null href.
            ImageCache.queueImage(item, group.getThumbnail() != null ? group.getThumbnail().href : null);
            panel.addItem(item);
        }
        // The "view more" row is added last, so ViewMoreAction can remove it and append the next
        // page below.
        if(result.nextLink != null) {
            TextBlockItem next = new TextBlockItem(view);
            next.setText(Strings.get("viewMore"));
            next.setListener(new ViewMoreAction(this, panel, next, result, view, back));
            panel.addItem(next);
        }
    }

    public static ItemPanel buildBookMenu(Screen frame, Action back, BookInfo book) {
        ItemPanel panel = new ItemPanel(frame);
        panel.setSubtitle(book.title);
        panel.setListener(back);
        // Community returns through UpdateAction, while the info dialog's buttons come back to
        // this menu through RefreshAction.
        Action backToResults = new UpdateAction(frame, back, book);
        Action backToItem = new RefreshAction(frame, panel);
        TextItem download = new TextItem();
        download.setTitle(Strings.get("addToLibrary"));
        download.setIcon(Icons.get("add"));
        download.setListener(new ConditionalAction(frame, back, book));
        panel.addItem(download);
        TextItem info = new TextItem();
        info.setTitle(Strings.get("bookInfo"));
        info.setIcon(Icons.get("info"));
        info.setListener(new BookInfoAction(book, frame, back, backToItem));
        panel.addItem(info);
        TextItem tweets = new TextItem();
        tweets.setTitle(Strings.get("bookCommunity"));
        tweets.setIcon(Icons.get("community"));
        tweets.setHasArrow(true);
        tweets.setListener(new CommunityAction(book, frame, backToResults));
        panel.addItem(tweets);
        return panel;
    }

    static BookSource getSession(BookActions menu) {
        return menu.session;
    }

    static void populateFrom(BookActions menu, ItemPanel itemPanel, Screen frame, SearchResult result, Action back) {
        menu.populate(itemPanel, frame, result, back);
    }

    /**
     * Shown when no download folder is set; confirming leads to the folder picker, which then
     * starts the download.
     */
    static void showFirstTimeDialog(Screen frame, Action back, BookInfo book) {
        ConfirmDialog dialog = new ConfirmDialog(frame);
        dialog.setTitle(Strings.get("firstTimeDownload"));
        dialog.setMessage(Strings.get("firstTimeDownloadMessage"));
        dialog.setConfirmText("OK");
        dialog.setConfirmAction(new FolderPickAction(frame, back, book));
        final Screen view = frame;
        view.show(dialog);
    }

    /**
     * The request is saved and queued before the library is touched; the library changes only when
     * the book has a link.
     */
    static void downloadBook(BookInfo book) {
        BookRequest request = new BookRequest(book);
        request.progressListener = new DownloadProgressListener(book);
        request.url = book.link;
        Settings.instance.saveRequest(request);
        BookDownloader.instance.enqueue(request);
        if (request.url != null) {
            if (!Library.instance.contains(book.id)) {
                // not in the library yet: set its status and add it
                book.status = 1;
                Library.instance.add(book);
            } else {
                Library.instance.download(book.id);
            }
        }
    }

}
