package app.screen;

/**
 * A screen drawn on the GameScreen: it is attached, shown, painted and fed the input in logical
 * coordinates.
 */
public interface CanvasScreen {
    /**
     * Hands over the GameScreen the screen draws on.
     */
    void attach(GameScreen screen);

    void onShow();

    void onHide();

    void paint();

    void refresh();

    void keyPressed(int key);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);

    void onTap(int x, int y);

    void onLongPress(int x, int y);
}
