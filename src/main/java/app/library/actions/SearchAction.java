/*
 * Runs a search from the root panel's search box. It fetches the feed's search description, fills
 * its template with the typed text, and shows the resulting feed panel.
 */
package app.library.actions;

import app.ui.util.TextUtils;
import app.reader.screen.Screen;
import app.ui.widget.Action;
import app.ui.widget.SearchBox;

final class SearchAction implements Action {
    private BookActions owner;
    private final Feed result;
    private final SearchBox box;
    private final Screen view;
    private final Action onDone;

    SearchAction(BookActions owner, Feed result, SearchBox box, Screen view, Action onDone) {
        this.owner = owner;
        this.result = result;
        this.box = box;
        this.view = view;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        // The search description is fetched again on every search.
        String key = BookActions.getSession(owner).fetchSearch(result.searchLink.href).template;
        // A description that failed to load has no template, and nothing is searched.
        if (key == null) {
            return;
        }
        String query = box.getText();
        // Plain text substitution: the template "find?q={searchTerms}" with the text "war" yields
        // "find?q=war". Each distinct result URL then gets its own cached panel.
        String search = TextUtils.replace(key, "{searchTerms}", query);
        view.show(owner.loadQuery(view, onDone, search));
    }
}
