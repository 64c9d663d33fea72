package app.reader.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.screen.GameScreen;
import app.screen.CanvasScreen;
import app.ui.util.Icons;
import app.ui.util.TextUtils;
import app.ui.widget.BaseItem;
import app.ui.widget.ItemPanel;
import unnamed.Foliant;

/**
 * The panel screen: a back stack of ItemPanels, the top one drawn as a header and rows. UP/DOWN
 * move the highlight, FIRE or a tap presses a row behind the loading box, a drag scrolls, and Back
 * (a soft key or a tap on the header) runs the panel's action, or goes back one panel without one.
 */
public final class Screen implements CanvasScreen {
    /**
     * The last element is the panel on top.
     */
    private Vector stack = new Vector();
    private GameScreen canvas = Foliant.canvas;
    private Font font = TextUtils.getFont(Font.STYLE_BOLD, 24);
    private Image buffer;
    /**
     * ticking stays set while a ScrollTicker thread runs, so showing again does not start a second
     * one.
     */
    private boolean visible, ticking;
    /**
     * Set by press and cleared on the press thread, while the ticker thread reads it.
     */
    private volatile boolean pressing;
    private int busy, lastY;

    public final void attach(GameScreen screen) {
        // Replaces the canvas taken from Foliant.canvas at construction.
        this.canvas = screen;
    }

    public final synchronized void onShow() {
        visible = true;
        // tick clears ticking under the same lock once the screen is hidden. A hide followed by a
        // show either keeps the old thread or starts exactly one new one.
        if (!ticking) {
            ticking = true;
            new Thread(new ScrollTicker(this)).start();
        }
    }

    public final synchronized void onHide() {
        visible = false;
    }

    public final ItemPanel getCurrent() {
        return stack.isEmpty() ? null : (ItemPanel) stack.lastElement();
    }

    /**
     * The logical width; GameScreen's width and height names are swapped.
     */
    public final int getWidth() {
        return canvas.getLogicalHeight();
    }

    public final void show(ItemPanel panel) {
        // Laid out before it is on top, so its rows do not each repaint.
        panel.setWidth(getWidth());
        stack.addElement(panel);
        paint();
    }

    public final void replace(ItemPanel panel) {
        // On an empty stack pop throws, so replace needs a panel already shown.
        pop();
        show(panel);
    }

    public final void returnTo(ItemPanel panel) {
        // Everything above the panel and the panel itself are popped, then it is shown again and
        // laid out anew. A panel that is not on the stack is simply pushed.
        if (stack.contains(panel)) {
            while (pop() != panel) {
            }
        }
        show(panel);
    }

    public final void refresh() {
        if (!stack.isEmpty()) {
            // Popping and showing again lays the top panel out anew and repaints it.
            show(pop());
        }
    }

    public final void update(BaseItem item) {
        ItemPanel panel = getCurrent();
        if (panel != null && panel.contains(item)) {
            paint();
        }
    }

    public final void beginBusy() {
        // busy counts nested calls and the circle shows while it is above zero, so each beginBusy
        // needs one endBusy.
        busy++;
        paint();
    }

    public final void endBusy() {
        busy--;
        paint();
    }

    private ItemPanel pop() {
        ItemPanel panel = getCurrent();
        stack.removeElementAt(stack.size() - 1);
        return panel;
    }

    private int headerHeight(ItemPanel panel) {
        Image icon = panel.getIcon();
        // The header fits the taller of the title font and the icon, with 4 pixels above and
        // below.
        return Math.max(font.getHeight(), icon == null ? 0 : icon.getHeight()) + 8;
    }

    /**
     * Draws the panel, then flushes outside the lock: MicroEmulator's flush waits for the event
     * thread, which may itself be waiting to draw.
     */
    public final void paint() {
        if (draw()) {
            canvas.flushGraphics();
        }
    }

    /**
     * Draws the rows and the header into an image of the logical size, then onto the canvas.
     */
    private synchronized boolean draw() {
        ItemPanel panel = getCurrent();
        if (!visible || panel == null) {
            return false;
        }
        // h is the logical height, and the buffer is remade only when the size changes.
        int w = getWidth(), h = canvas.getLogicalWidth(), top = headerHeight(panel);
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = Image.createImage(w, h);
        }
        Graphics g = buffer.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        g.translate(0, top);
        for (int i = 0; i < panel.getItemCount(); i++) {
            BaseItem item = panel.getItem(i);
            // Only rows that overlap the area below the header are drawn, and each starts with the
            // same clip.
            if (item.getY() + item.getHeight() > 0 && item.getY() < h - top) {
                g.setClip(0, 0, w, h - top);
                item.paint(g);
            }
        }
        g.translate(0, -top);
        g.setClip(0, 0, w, h);
        g.drawImage(Icons.background(w, top), 0, 0, 0);
        int x = 5;
        if (panel.getIcon() != null) {
            g.drawImage(panel.getIcon(), x, (top - panel.getIcon().getHeight()) / 2, 0);
            x += panel.getIcon().getWidth() + 5;
        }
        if (busy > 0) {
            g.setColor(0x3c78c8);
            // While busy, a filled circle top - 8 across sits at the right end of the header.
            g.fillArc(w - top + 4, 4, top - 8, top - 8, 0, 360);
        }
        if (panel.getTitle() != null) {
            g.setFont(font);
            g.setColor(0x333333);
            // The title wraps to the width between the icon and a square of header height kept for
            // the busy circle.
            g.drawString(TextUtils.wrapText(panel.getTitle(), font, w - x - top), x, (top - font.getHeight()) / 2, 0);
        }
        g.setColor(0x999999);
        g.drawLine(0, top - 1, w, top - 1);
        canvas.drawImageOriented(buffer, 0, 0);
        return true;
    }

    public final void keyPressed(int key) {
        ItemPanel panel = getCurrent();
        if (key == Canvas.UP || key == Canvas.DOWN) {
            moveHighlight(panel, key == Canvas.UP ? -1 : 1);
        } else if (key == Canvas.FIRE) {
            BaseItem item = panel.getCurrentItem();
            if (item != null && item.isHighlighted()) {
                // FIRE presses the middle of the highlighted row, as if tapped there.
                press(panel, getWidth() / 2, item.getY() + item.getHeight() / 2);
            }
        } else if (key == GameScreen.softKeyRight || key == GameScreen.softKeyLeft) {
            back(panel);
        }
    }

    public final void pointerPressed(int x, int y) {
        ItemPanel panel = getCurrent();
        lastY = y;
        // A touch on the header only records lastY. The header press itself is handled in onTap.
        if (y >= headerHeight(panel)) {
            panel.clearHighlight();
            // Row coordinates start below the header, so the header height is taken off.
            panel.highlightAt(y - headerHeight(panel));
            paint();
        }
    }

    /**
     * Scrolls by the move since the last event, kept between the first and the last row.
     */
    public final void pointerDragged(int x, int y) {
        ItemPanel panel = getCurrent();
        // least is how far up the rows can go. With 100 pixels of view and 300 of rows it is -200,
        // and rows shorter than the view cannot scroll.
        int least = Math.min(0, canvas.getLogicalWidth() - headerHeight(panel) - panel.getContentHeight());
        panel.clearHighlight();
        // The top stays between least and 0. lastY moves on so that the next drag adds only the
        // new move.
        panel.setTop(Math.max(least, Math.min(0, panel.getTop() + y - lastY)));
        lastY = y;
        paint();
    }

    public final void pointerReleased(int x, int y) {
        getCurrent().clearHighlight();
        paint();
    }

    public final void onTap(int x, int y) {
        ItemPanel panel = getCurrent();
        if (y < headerHeight(panel)) {
            // A tap on the header counts as Back.
            back(panel);
        } else {
            press(panel, x, y - headerHeight(panel));
            panel.clearHighlight();
        }
    }

    public final void onLongPress(int x, int y) {
    }

    public final void back(ItemPanel panel) {
        // A panel's own action replaces the default back. Without an action, the bottom panel
        // stays.
        if (panel.getAction() != null) {
            panel.getAction().run();
        } else if (stack.size() > 1) {
            pop();
            // The top panel is dropped and the one below is shown again, laid out anew.
            show(pop());
        }
    }

    // The press gets a thread of its own, which waits in runLoading while the loading box shows,
    // so the event thread stays free to serve the repaints the press asks for. Input during a
    // press is not another press.
    private void press(ItemPanel panel, int x, int y) {
        if (!pressing) {
            pressing = true;
            new Thread(new PressTask(this, panel, x, y)).start();
        }
    }

    /**
     * Runs on the press's thread; then the panel shown by then is painted.
     */
    final void runPress(PressTask task) {
        try {
            canvas.runLoading(task);
        } finally {
            // Cleared in finally, so a failing press does not block later presses.
            pressing = false;
        }
        // The paint sits outside the try, so an exception from runLoading skips it.
        paint();
    }

    private void moveHighlight(ItemPanel panel, int step) {
        BaseItem old = panel.getCurrentItem();
        // at stays -1 when no row is current, so DOWN starts at row 0 and UP finds nothing.
        int at = -1;
        for (int i = 0; i < panel.getItemCount(); i++) {
            if (panel.getItem(i) == old) {
                at = i;
            }
        }
        for (int i = at + step; i >= 0 && i < panel.getItemCount(); i += step) {
            BaseItem next = panel.getItem(i);
            // Rows that cannot be selected stay unlit, and the search goes on past them.
            next.setHighlighted(true);
            if (next.isHighlighted()) {
                if (old != null) {
                    // The old row's title scroll goes back to its start before it is turned off.
                    old.resetScroll();
                    old.setHighlighted(false);
                    next.setHighlighted(true);
                }
                // view is the height of the row area. The panel scrolls just enough to bring the
                // new row into it.
                int view = canvas.getLogicalWidth() - headerHeight(panel);
                if (next.getY() < 0) {
                    panel.setTop(panel.getTop() - next.getY());
                } else if (next.getY() + next.getHeight() > view) {
                    panel.setTop(panel.getTop() - (next.getY() + next.getHeight() - view));
                }
                paint();
                return;
            }
        }
    }

    /**
     * One step of the highlighted row's title scroll; false once the screen is hidden.
     */
    final boolean tick() {
        // Only the visible check is locked. Once hidden, ticking is cleared so that the next
        // onShow starts a new ticker.
        synchronized (this) {
            if (!visible) {
                ticking = false;
                return false;
            }
        }
        ItemPanel panel = getCurrent();
        BaseItem item = panel == null ? null : panel.getCurrentItem();
        // The ticker neither scrolls nor paints while a press is running.
        if (!pressing && item != null && item.isHighlighted()) {
            item.scrollTick();
            paint();
        }
        return true;
    }
}
