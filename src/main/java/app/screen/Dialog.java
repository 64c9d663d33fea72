/*
 * Shows the details of one Book on an attached GameScreen: a cover image with a star rating, a
 * title and authors view, a scrollable view of description, comments and download count, and a set
 * of DialogButtons. addButton fixes the button count and bottomOffset, attach supplies the drawing
 * surface, and onShow clears the screen, places buttons and views, then calls paint. paint draws
 * separators and buttons and calls paintCover and buildInfo, which each start background loaders
 * once. Those threads set cover and the loading flags on this object and call paintCover and
 * buildInfo again to redraw. Pointer and key handlers press, scroll and activate against the
 * layout that onShow last computed.
 */
package app.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import app.library.actions.Book;
import app.reader.widget.DialogButton;
import app.core.model.Padding;
import app.core.model.RichTextStyle;
import app.core.model.TextFormat;
import app.reader.view.HtmlView;
import app.reader.html.HtmlDocument;
import app.ui.util.Icons;
import app.ui.util.ScreenMetrics;
import res.Strings;

public final class Dialog implements CanvasScreen {

    /**
     * Book whose title, authors and image links are shown; InfoLoader writes rate, comments and
     * downloads into this same object.
     */
    Book info;
    /**
     * Drawing surface set by attach; every painting method and the loader threads draw through it.
     */
    GameScreen graphics;
    /**
     * Scaled cover set by ImageLoader; while it is null, paintCover starts the image load instead
     * of drawing.
     */
    Image cover;
    /**
     * Set when a press lands inside the matching view, so later drags scroll that view until
     * release.
     */
    private boolean descPressed, infoPressed;
    private HtmlView descView, infoView;
    /**
     * selectedIndex is -1 until keys select a button; bottomOffset is the height reserved for
     * button rows, recomputed by addButton.
     */
    private int selectedIndex = -1, bottomOffset;
    /**
     * DialogButtons in the order added; key selection moves through this order.
     */
    private Vector items = new Vector();
    /**
     * One style shared by the title view and the info view.
     */
    private RichTextStyle textStyle;

    public Dialog(Book info) {
        this.info = info;
        textStyle = new RichTextStyle("",
                new Padding(3, 0, 0, 0, 2),
                new TextFormat("", 0xdddddd, 20, false, false));
    }

    /**
     * Redraws the whole screen by rerunning the layout in onShow.
     */
    public final void refresh() {
        onShow();
    }

    /**
     * Hit tests the info view first, then the description view, with edges inclusive; a hit on
     * either returns without touching buttons. Each button containing the point is pressed, and
     * only its rectangle is flushed.
     */
    public final void pointerPressed(int x, int y) {
        if (infoView != null && x >= infoView.getX() && x <= infoView.getX() + infoView.getWidth()) {
            if (y >= infoView.getY() && y <= infoView.getY() + infoView.getHeight()) {
                infoPressed = true;
                return;
            }
        }
        if (descView != null && x >= descView.getX() && x <= descView.getX() + descView.getWidth()) {
            if (y >= descView.getY() && y <= descView.getY() + descView.getHeight()) {
                descPressed = true;
                return;
            }
        }
        for (int i = 0; i < items.size(); ++i) {
            DialogButton b = (DialogButton) items.elementAt(i);
            if (b.contains(x, y)) {
                b.press();
                b.paint(graphics);
                graphics.flushGraphics(b.x, b.y, b.getWidth(), b.getHeight());
            }
        }
    }

    /**
     * y goes straight to scrollTo of whichever view was pressed; x is not used.
     */
    public final void pointerDragged(int x, int y) {
        if (infoPressed) {
            infoView.scrollTo(y);
        }
        if (descPressed) {
            descView.scrollTo(y);
        }
    }

    /**
     * Ends any view scroll and releases every pressed button wherever the pointer is; activation
     * happens in onTap, not here.
     */
    public final void pointerReleased(int x, int y) {
        if (infoPressed) {
            try {
                infoView.endScroll();
            } catch (Exception ex) {
            }
            infoPressed = false;
        }
        if (descPressed) {
            try {
                descView.endScroll();
            } catch (Exception ex) {
            }
            descPressed = false;
        }
        for (int i = 0; i < items.size(); ++i) {
            DialogButton b = (DialogButton) items.elementAt(i);
            if (b.isPressed()) {
                b.release();
                b.paint(graphics);
                graphics.flushGraphics(b.x, b.y, b.getWidth(), b.getHeight());
            }
        }
    }

    /**
     * onShow, paint and the loader threads all use graphics, so attach must come before them.
     */
    public final void release() {
        graphics = null;
    }

    public final void attach(GameScreen screen) {
        this.graphics = screen;
    }

    /**
     * Call this after all addButton calls, because bottomOffset and the button positions depend on
     * the item count. The description view is rebuilt on each call.
     */
    public final void onShow() {
        // Clears the whole screen to the background colour before anything is laid out.
        graphics.setColor(0x110000);
        graphics.fillRectOriented(0, 0, graphics.getWidth(), graphics.getHeight());
        flushRegion(0, 0, graphics.getWidth(), graphics.getHeight());

        // True when the screen is taller than wide; paint, paintCover and buildInfo repeat the
        // same test and must agree with it.
        boolean landscape = graphics.getHeight() > graphics.getWidth();

        // Title in bold and authors in italics, each only when not null, wrapped in one outer
        // paragraph.
        StringBuffer sb = new StringBuffer();

        sb.append("<p>");

        if (info.title != null) {
            sb.append("<p><b>").append(info.title).append("</b></p>");
        }
        if (info.authors != null) {
            sb.append("<p><i>").append(info.authors).append("</i></p>");
        }

        sb.append("</p>");

        descView = new HtmlView(graphics, new HtmlDocument(sb.toString(), textStyle));
        descView.setBackground(0x110000);

        if (landscape) {
            // buttons in rows of two at the bottom; an odd last one is centered
            int curY = graphics.getHeight() - bottomOffset + 10;
            for (int i = 0; i < items.size(); ++i) {
                DialogButton b = (DialogButton) items.elementAt(i);
                // Height is the larger screen dimension divided by 11, e.g. 320 / 11 = 29;
                // addButton uses the same value.
                b.setHeight(Math.max(ScreenMetrics.width, ScreenMetrics.height) / 11);

                // Two buttons plus three 20-pixel gaps fill the width: at width 240 each button is
                // (240 - 60) / 2 = 90.
                b.setWidth((graphics.getWidth()-20*3)/2);
                // Even indices take the left slot, or the centre when they are last; odd indices
                // take the right slot and advance curY by one row. With three buttons at width
                // 240: x = 20, then x = 130, then the third is centred at (240 - 90) / 2 = 75.
                if ((i + 1) % 2 != 0) {
                    if (items.size() > (i + 1)) {
                        b.x = 20;
                        b.y = curY;
                    } else {
                        b.x = (graphics.getWidth()-b.getWidth()) / 2;
                        b.y = curY;
                    }
                } else {
                    b.x = 20 + b.getWidth() + 20;
                    b.y = curY;
                    curY += b.getHeight() + 10;
                }
            }

            // The title view sits right of the cover column, which is a third of the screen wide,
            // and takes the top third of the height.
            descView.setWidth(graphics.getWidth() - graphics.getWidth() / 3 - 30);
            descView.setHeight(graphics.getHeight() / 3);
            descView.setY(10);
            descView.setX(graphics.getWidth() / 3 + 20);

        } else {

            // buttons stacked in a column at the bottom left
            int curY = graphics.getHeight() - items.size() * (Math.max(ScreenMetrics.width, ScreenMetrics.height) / 11 + 10);
            // curY starts so the column ends at the bottom edge: three buttons of height 29 at
            // screen height 320 start at 320 - 3 * 39 = 203.
            for (int i = 0; i < items.size(); ++i) {
                DialogButton b = (DialogButton) items.elementAt(i);
                b.setHeight(Math.max(ScreenMetrics.width, ScreenMetrics.height) / 11);

                // Buttons share the left third with the cover, which paintCover sizes to end 20
                // pixels above this column.
                b.setWidth(graphics.getWidth() / 3);
                b.x = 10;
                b.y = curY;
                curY += b.getHeight() + 10;
            }

            descView.setWidth(graphics.getWidth() - graphics.getWidth() / 3 - 30);
            descView.setHeight(graphics.getHeight() / 3);
            descView.setY(10);
            descView.setX(graphics.getWidth() / 3 + 20);
        }

        paint();

        // Without pointer events, the first button starts highlighted so FIRE has a target.
        if (!graphics.hasPointerEvents()) {
            selectNext();
        }
    }

    /**
     * Draws the cover and stars once loaded; otherwise starts the spinner and image loader
     * threads, once only, since imageLoading and imageDone stop repeat starts when paint, the
     * spinner or InfoLoader call back in.
     */
    void paintCover() {
        // The cover area is a third of each dimension; in the other orientation its height runs
        // down to 20 pixels above the button column.
        int w = graphics.getWidth() / 3, h = graphics.getHeight() / 3;
        if (cover != null) {
            boolean landscape = graphics.getHeight() > graphics.getWidth();
            if (!landscape) {
                w = graphics.getWidth() / 3;
                h = graphics.getHeight() - items.size() * (Math.max(ScreenMetrics.width, ScreenMetrics.height) / 11 + 10) - 20;
            }
            graphics.setColor(0x110000);
            graphics.fillRectOriented(10, 10, w, h);
            // Centres the image in the cover area, which works because ImageLoader scales it to at
            // most w by h.
            graphics.drawImageOriented(cover, 10 + (w - cover.getWidth()) / 2, 10 + (h - cover.getHeight()) / 2);
            if (info.rate > 0) {
                // Rate is rounded half up, so 3.6 gives (int) 4.1 = 4 stars; the row is centred
                // under the cover, aligned to its bottom edge and shifted 3 pixels down.
                int starCount = (int) (info.rate + 0.5), startX = 10 + (w - cover.getWidth()) / 2 + (cover.getWidth() - Icons.get("star").getWidth() * starCount) / 2;
                Image star = Icons.get("star");
                for (int i = 0; i < starCount; ++i) {

                    graphics.drawImageOriented(star, (startX + i * star.getWidth()), 10 + (h - cover.getHeight()) / 2 + cover.getHeight() - Icons.get("star").getHeight() + 3);
                }
            }
        } else {
            // The spinner is centred on the cover area, offset by the 10-pixel margin.
            int centerX = w / 2 + 10, centerY = h / 2 + 10;
            // Prefers imageLink and falls back to thumbLink; with neither, imageDone is set and
            // nothing loads.
            String url = info.imageLink;
            if (url == null) {
                url = info.thumbLink;
            }
            if (url == null) {
                imageDone = true;
            }
            if (imageDone || imageLoading) {
                return;
            }
            imageLoading = true;
            new Thread(new SpinnerAnimator(this, centerX, centerY)).start();
            new Thread(new ImageLoader(this, url, w, h)).start();
        }
    }

    /**
     * Shared with ImageLoader and SpinnerAnimator: imageLoading keeps the spinner running, and
     * imageDone blocks further loads.
     */
    boolean imageLoading, imageDone;

    /**
     * Repaints separators, title view, buttons, cover and info, then flushes the full screen;
     * descView must already exist, so onShow runs before this.
     */
    public final void paint() {
        boolean landscape = graphics.getHeight() > graphics.getWidth();

        graphics.setColor(0x888888);
        if (landscape) {
            // Horizontal rules above the info view and above the button band.
            graphics.drawLineOriented(15, graphics.getHeight() / 3 + 20, graphics.getWidth() - 15, graphics.getHeight() / 3 + 20);
            graphics.drawLineOriented(15, graphics.getHeight() - bottomOffset, graphics.getWidth() - 15, graphics.getHeight() - bottomOffset);
        } else {
            graphics.drawLineOriented(graphics.getWidth() / 3 + 20, graphics.getHeight() / 3 + 20, graphics.getWidth() - 10, graphics.getHeight() / 3 + 20);
        }

        descView.layout();

        for (int i = 0; i < items.size(); ++i) {
            DialogButton b = (DialogButton) items.elementAt(i);
            b.paint(graphics);
        }
        paintCover();

        buildInfo();

        flushRegion(0, 0, graphics.getWidth(), graphics.getHeight());
    }
    /**
     * infoLoading stops a second InfoLoader start; infoLoaded switches buildInfo from the loading
     * text to the fetched details.
     */
    boolean infoLoading, infoLoaded;

    /**
     * Called from paint and again from the InfoLoader thread, one at a time. The view is recreated
     * each time; InfoLoader sets infoLoaded first, so the later call builds the loaded view.
     */
    synchronized void buildInfo() {
        if (!infoLoading && !infoLoaded) {
            infoLoading = true;
            new Thread(new InfoLoader(this)).start();
        }

        // Until loading completes, the view shows only the localized loading string.
        String html = Strings.get("loading");
        if (infoLoaded) {
            html = "<p>" + info.description + "</p>";
            // The comments heading appears only when there is at least one comment, and the
            // download line only when the count is above zero.
            if (info.comments.size() > 0) {
                html += "<p>" + Strings.get("comments") + "</p>";
            }
            for (int i = 0; i < info.comments.size(); ++i) {
                html += "<p><i> - " + info.comments.elementAt(i) + "</i></p>";
            }

            if (info.downloads > 0) {
                html += "<p>" + Strings.get("downloads") + ": " + info.downloads + "</p>";
            }
        }

        infoView = new HtmlView(graphics, new HtmlDocument("<p>" + html + "</p>", textStyle));
        infoView.setBackground(0x110000);

        boolean landscape = graphics.getHeight() > graphics.getWidth();
        // When the screen is taller than wide, the info view spans the full width and ends 10
        // pixels above the button band; otherwise it sits right of the cover and buttons and ends
        // 10 pixels above the bottom.
        if (landscape) {
            infoView.setHeight(graphics.getHeight() - graphics.getHeight() / 3 - 20 - 20 - bottomOffset);
            infoView.setY(graphics.getHeight() / 3 + 30);
            infoView.setX(10);
            infoView.setWidth(graphics.getWidth() - 20);
        } else {
            infoView.setHeight(graphics.getHeight() - graphics.getHeight() / 3 - 20 - 20);
            infoView.setY(graphics.getHeight() / 3 + 30);
            infoView.setX(graphics.getWidth() / 3 + 20);
            infoView.setWidth(graphics.getWidth() - graphics.getWidth() / 3 - 30);
        }
        infoView.layout();
    }

    public final int getWidth() {
        return graphics.getWidth();
    }

    public final int getHeight() {
        return graphics.getHeight();
    }

    public final void flushRegion(int x, int y, int w, int h) {
        graphics.flushGraphics(x, y, w, h);
    }

    /**
     * UP and DOWN always scroll the info view. FIRE acts once LEFT or RIGHT has selected a button.
     */
    public final void keyPressed(int k) {
        if (k == Canvas.DOWN) {
            infoView.scrollDown();
        }
        if (k == Canvas.UP) {
            infoView.scrollUp();
        }
        // LEFT moves back through items, wrapping from the first to the last; the old button is
        // released and repainted before the new one is pressed and the screen flushed.
        if (k == Canvas.LEFT) {
            if (selectedIndex == -1) {
                selectedIndex = 0;
            } else {
                DialogButton b = (DialogButton) items.elementAt(selectedIndex);
                b.release();
                b.paint(graphics);
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
            }
            DialogButton b = (DialogButton) items.elementAt(selectedIndex);
            b.press();
            b.paint(graphics);
            graphics.flushGraphics();
        }
        if (k == Canvas.RIGHT) {
            selectNext();
        }
        if (k == Canvas.FIRE && selectedIndex != -1) {
            ((DialogButton) items.elementAt(selectedIndex)).activate();
        }
    }

    /**
     * Activates every button that contains the tap point.
     */
    public final void onTap(int x, int y) {
        for (int i = 0; i < items.size(); ++i) {
            DialogButton b = (DialogButton) items.elementAt(i);
            if (b.contains(x, y)) {
                b.activate();
            }
        }
    }

    public final void onLongPress(int x, int y) {
    }

    public final void onHide() {
    }

    public final GameScreen getCanvas() {
        return null;
    }

    /**
     * Reserves one button height per row of two, plus 20: three buttons of height 29 give 20 + 2 *
     * 29 = 78.
     */
    public final void addButton(DialogButton b) {
        items.addElement(b);
        bottomOffset = 20 + (items.size() + 1) / 2 * (Math.max(ScreenMetrics.width, ScreenMetrics.height) / 11);
    }

    /**
     * Moves the selection forward, wrapping from the last button to the first, and shows it
     * pressed; the first call only selects index 0.
     */
    private void selectNext() {
        if (selectedIndex == -1) {
            selectedIndex = 0;
        } else {
            DialogButton b = (DialogButton) items.elementAt(selectedIndex);
            b.release();
            b.paint(graphics);
            ++selectedIndex;
            if (selectedIndex > items.size() - 1) {
                selectedIndex = 0;
            }
        }
        DialogButton b = (DialogButton) items.elementAt(selectedIndex);
        b.press();
        b.paint(graphics);
        graphics.flushGraphics();
    }
}
