/*
 * Converts the captured series request into a folder request on each run and shows the loaded
 * folder above the current screen.
 */
package app.catalog.menu;

import app.ui.widget.Action;
import app.reader.screen.Screen;
import app.reader.model.SeriesRequest;

final class LoadSeriesAction implements Action {
    private final Screen session;
    /**
     * Kept as the request; it is converted only when run is called.
     */
    private final SeriesRequest series;
    private final Action next;
    private FolderActions owner;

    LoadSeriesAction(FolderActions owner, Screen session, SeriesRequest series, Action next) {
        this.owner = owner;
        this.session = session;
        this.series = series;
        this.next = next;
    }

    public final void run() {
        session.show(FolderActions.load(owner, series.toFolder(), session, next));
    }
}
