package app.ui.widget;

/**
 * Something a row, a button or a panel runs when it is chosen.
 */
public interface Action {
    /**
     * Takes no arguments and returns nothing; each owner decides what choosing means.
     */
    void run();
}
