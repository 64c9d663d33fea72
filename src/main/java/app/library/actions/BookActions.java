/*
 * Builds the browsing screens of a remote catalog feed. Each URL's feed becomes a panel of
 * entries, cached by URL, with a search box on the root panel and a trailing row for the next
 * page. Entries become book, navigation or direct-open rows. Their actions, defined in this
 * package, call back into this class through loadQuery and the static helpers. Downloads also
 * start here, either directly or after a first-time folder prompt.
 */
package app.library.actions;

import app.model.book.BookRequest;
import app.reader.util.ConfirmDialog;
import app.ui.util.Icons;
import app.reader.screen.Screen;
import app.task.BookDownloader;
import app.task.Library;
import app.task.Settings;
import app.ui.widget.Action;
import app.ui.widget.ItemPanel;
import app.ui.widget.PanelRegistry;
import app.ui.widget.SearchBox;
import app.ui.widget.TextBlockItem;
import app.ui.widget.TextItem;
import res.Strings;

public final class BookActions {
    /**
     * Client for the catalog source given to the constructor; its baseUrl is the root feed, and
     * package actions reach it through getSession.
     */
    private OpdsClient session;
    /**
     * Panels keyed by feed URL, so a URL revisited within this instance shows the same panel
     * object and the same rows.
     */
    private PanelRegistry resultCache = new PanelRegistry();

    public BookActions(String source) {
        session = new OpdsClient(source);
    }

    /**
     * Opens the root feed, the only feed whose panel can get a search box.
     */
    public final ItemPanel getResults(Screen view, Action back) {
        return loadQuery(view, back, session.baseUrl);
    }

    /**
     * The feed is fetched on every call, but a panel is built only on the first call for a URL.
     * Later calls return the cached panel, whose items came from that first fetch.
     */
    public final ItemPanel loadQuery(Screen view, Action back, String url) {
        Feed result = session.fetchFeed(url);
        ItemPanel panel = resultCache.find(url);
        if(panel == null) {
            panel = new ItemPanel(view);
            resultCache.add(url, panel);
            panel.setSubtitle(result.title);
            panel.setListener(back);
            // Given to each row as its back action, so leaving a book menu or sub-list reloads
            // this URL through the cache and returns to this panel.
            Action loadQuery = new ShowSearchResults(this, view, back, url);
            // Search needs both a search link in the feed and the root URL, so sub-lists and
            // result pages never get a box.
            if(result.searchLink != null && url.equals(session.baseUrl)) {
                SearchBox box = new SearchBox();
                box.setTitle(Strings.get("search"));
                box.setIcon(Icons.get("search"));
                box.setSubmitListener(new SearchAction(this, result, box, view, back));
                panel.addItem(box);
            }
            populate(panel, view, result, loadQuery);
        }
        return panel;
    }

    /**
     * Appends one row per feed entry, then a "view more" row if the feed has a next page.
     * ViewMoreAction calls it again on the same panel for each later page.
     */
    private void populate(final ItemPanel panel, final Screen view, final Feed result, final Action back) {
        ImageCache.clearQueue();
        for (int index = 0; index < result.entries.size(); index++) {
            final FeedEntry group = (FeedEntry) result.entries.elementAt(index);
            final TextBlockItem item = new TextBlockItem(view);
            item.setText(group.title);
            // Rows of any other format keep only their title and get no listener, but they are
            // still given a thumbnail and added.
            if(group.getFormat() == 1) {
                // book entry
                if (Settings.instance.isInLibrary(group.id)) {
                    item.setBadge(Icons.get("plus"));
                }
                // Book rows are half again as tall, truncated to int: a height of 41 gives 61.
                item.setContentHeight((int) (item.getHeight() * 1.5));
                if(group.authors.size() > 0) {
                    item.addLine(group.getAuthorNames());
                }
                item.setListener(new ItemClickAction(item, group, view, back));
            } else if(group.getFormat() == 0) {
                // navigation entry: opens the first link of type 2
                item.addLine(group.summary != null ? group.summary : group.content);
                Link link = null;
                for (int e = 0; e < group.links.size(); e++) {
                    Link entry = (Link) group.links.elementAt(e);
                    if(entry.getKind() == 2) {
                        link = entry;
                        break;
                    }
                }
                item.setArrow(true);
                item.setListener(new ExpandItemAction(this, item, view, back, link));
            } else if(group.getFormat() == 2) {
                // opened directly through the first link of type 1
                item.addLine(group.summary != null ? group.summary : group.content);
                Link link = null;
                for (int e = 0; e < group.links.size(); e++) {
                    Link entry = (Link) group.links.elementAt(e);
                    if(entry.getKind() == 1) {
                        link = entry;
                        break;
                    }
                }
                item.setListener(new OpenDownloadedAction(item, link));
            }
            // The thumbnail URL is null when the entry has no thumbnail link.
            ImageCache.queueImage(item, group.getThumbnailLink() != null ? group.getThumbnailLink().href : null);
            panel.addItem(item);
        }
        // This row is added last so that ViewMoreAction can remove it and append the next page in
        // its place.
        if(result.nextLink != null) {
            TextBlockItem next = new TextBlockItem(view);
            next.setText(Strings.get("viewMore"));
            next.setListener(new ViewMoreAction(this, panel, next, result, view, back));
            panel.addItem(next);
        }
    }

    /**
     * Menu for one book with three items: add to library, book info and community. The info item
     * returns through a refresh of this menu, while community returns through UpdateAction.
     */
    public static ItemPanel buildBookMenu(Screen frame, Action back, Book book) {
        ItemPanel panel = new ItemPanel(frame);
        panel.setSubtitle(book.title);
        panel.setListener(back);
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
        tweets.setArrow(true);
        tweets.setListener(new CommunityAction(book, frame, backToResults));
        panel.addItem(tweets);
        return panel;
    }

    /**
     * Package access to the private session, used by SearchAction and ViewMoreAction.
     */
    static OpdsClient getSession(BookActions menu) {
        return menu.session;
    }

    /**
     * Package access to the private populate, so ViewMoreAction can append a further page to an
     * existing panel.
     */
    static void populateFrom(BookActions menu, ItemPanel itemPanel, Screen frame, Feed result, Action back) {
        menu.populate(itemPanel, frame, result, back);
    }

    /**
     * Shown when no download folder is set. Confirming opens the folder picker, which downloads
     * the book once a folder is chosen.
     */
    static void showFirstTimeDialog(Screen frame, Action back, Book book) {
        ConfirmDialog dialog = new ConfirmDialog(frame);
        dialog.setSubtitle(Strings.get("firstTimeDownload"));
        dialog.setMessage(Strings.get("firstTimeDownloadMessage"));
        dialog.setYesLabel("OK");
        dialog.setYesAction(new FolderPickAction(frame, back, book));
        frame.show(dialog);
    }

    /**
     * Queues the book's download with a progress listener that updates its list row, and marks the
     * request as favorite first.
     */
    static void downloadBook(Book book) {
        BookRequest request = new BookRequest(book);
        request.progressListener = new DownloadProgressListener(book);
        request.url = book.link;
        Settings.instance.setFavorite(request, true);
        BookDownloader.instance.enqueue(request);
        // The request is queued whatever its URL; only the library bookkeeping below needs a link.
        if (request.url != null) {
            // A book not yet registered gets a download count of one and is registered; a known
            // one is passed to the library's downloadBook by its global id.
            if (!Library.instance.isBookRegistered(book.globalId)) {
                // not in the library yet: set its status and add it
                book.downloads = 1;
                Library.instance.registerBook(book);
            } else {
                Library.instance.downloadBook(book.globalId);
            }
        }
    }

}
