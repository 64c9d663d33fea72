/*
 * Draws into one off-screen GameCanvas buffer and feeds pointer and key input to the current
 * CanvasScreen. Rectangle, arc, clip and image methods map their logical corner with toDeviceX and
 * toDeviceY. Rotation makes that corner a different corner of the device shape, so they shift the
 * origin and swap width and height under orientations 5 and 6. Pointer input takes the inverse
 * path through toLogicalX and toLogicalY. Each press starts a PressReleaseTask thread whose
 * releasePress call, after tapDelay, shares the press flags with pointerDragged and
 * pointerReleased to tell tap, drag and long press apart. setScreen must run before setOrientation
 * or repaintCurrent.
 */
package app.screen;

import app.sprite.Sprite;
import app.task.Account;
import app.ui.widget.ValueSource;
import app.ui.util.ScreenMetrics;
import app.ui.util.TextUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Foliant;

/**
 * GameCanvas that draws in a logical coordinate system rotated by orientation and turns pointer
 * input into tap, drag and long press calls on the current CanvasScreen. The *Oriented methods and
 * flushGraphics(x, y, w, h) take logical coordinates.
 */
public final class GameScreen extends GameCanvas {
	/**
	 * Screen that gets every forwarded input event and refresh; it is replaced only through
	 * setScreen.
	 */
	private CanvasScreen currentScreen;
	/**
	 * Screen current at the last press; pointerReleased compares it with currentScreen to skip the
	 * release when the tap switched screens.
	 */
	private CanvasScreen pressedScreen;
	/**
	 * Logical press point: the drag threshold is measured from it, and onTap and onLongPress
	 * receive it rather than the release point.
	 */
	private int pressX;
	private int pressY;
	/**
	 * Set once a move passes dragThreshold, after which every move is forwarded with no threshold
	 * check; releasePress also sets it when long press is off.
	 */
	private boolean dragging = false;
	/**
	 * Set when a long press fires; it blocks drags for the rest of that press.
	 */
	private boolean longPressFired = false;
	/**
	 * True from a press until a drag, the release or releasePress clears it; a long press needs it
	 * still true.
	 */
	private boolean pressActive = false;
	/**
	 * True from a press until a drag or releasePress clears it; pointerReleased fires onTap while
	 * it holds.
	 */
	private boolean tapPending = false;
	/**
	 * Stamped by each PressReleaseTask when it starts, so an older task whose stamp no longer
	 * matches fires no long press.
	 */
	private long lastPressTime = 0;
	/**
	 * Milliseconds PressReleaseTask waits before releasePress; each setScreen replaces it.
	 */
	private int tapDelay = 250;
	/**
	 * Logical pixels a press must move on either axis before it becomes a drag.
	 */
	private int dragThreshold = 30;
	private boolean longPressEnabled;
	/**
	 * Pointer history: index 0 holds the latest forwarded logical point, index 1 the one before.
	 */
	private int[] pointerX = new int[2];
	private int[] pointerY = new int[2];
	public static int softKeyLeft = -6;
	public static int softKeyRight = -7;
	/**
	 * Last device size seen by sizeChanged.
	 */
	private int lastWidth = 0;
	private int lastHeight = 0;
	/**
	 * Cached once, since GameCanvas.getGraphics returns a new object per call; caching keeps the
	 * color, font and clip set by one method for the next.
	 */
	private Graphics graphics;
	/**
	 * One saved clip in logical coordinates; each saveClip overwrites it.
	 */
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private int loadingFrame = 0;
	/**
	 * runLoading waits while this is true; ResultTask and setScreen clear it.
	 */
	private boolean loading = false;
	/**
	 * Last value stored by ResultTask; it is not cleared between runs.
	 */
	private Object taskResult;
	// Orientation, given as a Sprite transform value (0, 3, 5 or 6)
	private int orientation = 0;

	/**
	 * The new orientation applies to all later drawing and pointer conversion; currentScreen must
	 * already be set, as refresh is called without a null check.
	 */
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
		this.currentScreen.refresh();
	}

	public final int getPointerX() {
		return this.pointerX[0];
	}

	public final int getPointerYAt(int index) {
		return this.pointerY[index];
	}

	public final void repaintCurrent() {
		this.currentScreen.refresh();
	}

	public final int getOrientation() {
		return this.orientation;
	}

	/**
	 * Returns the device width at orientation 0 or 3 and the device height at 5 or 6; the
	 * conversions subtract from it on the axis orientations 3 and 6 flip.
	 */
	public final int getLogicalHeight() {
		return this.orientation != 0 && this.orientation != 3 ? super.getHeight() : super.getWidth();
	}

	/**
	 * The counterpart of getLogicalHeight: device height at 0 or 3, device width at 5 or 6,
	 * subtracted on the axis orientations 3 and 5 flip.
	 */
	public final int getLogicalWidth() {
		return this.orientation != 0 && this.orientation != 3 ? super.getWidth() : super.getHeight();
	}

	/**
	 * Hides the old screen, resets gesture state, blanks the buffer to black, then calls
	 * attach(this), onShow and paint on the new screen in that order and flushes the whole buffer.
	 */
	public final void setScreen(CanvasScreen screen, boolean longPressEnabled, int tapDelay) {
		if(this.currentScreen != null) {
			this.currentScreen.onHide();
		}

		this.currentScreen = screen;
		this.longPressEnabled = longPressEnabled;
		this.tapDelay = tapDelay;
		// A press begun on the old screen must not become a tap, drag or long press on the new
		// one.
		this.dragging = this.longPressFired = this.pressActive = this.tapPending = false;
		this.setColor(0);
		this.fillRectOriented(0, 0, this.getWidth(), this.getHeight());
		this.currentScreen.attach(this);
		this.currentScreen.onShow();
		// Clearing loading also ends any runLoading wait, which then returns whatever taskResult
		// holds at that moment.
		this.loading = false;
		this.currentScreen.paint();
		// Full flush, since the black fill and paint can touch any part of the buffer.
		super.flushGraphics();
	}

	public GameScreen() {
		// false keeps key events flowing to keyPressed and keyRepeated.
		super(false);
		this.setFullScreenMode(true);
		this.graphics = super.getGraphics();
		ScreenMetrics.height = this.getLogicalHeight();
		ScreenMetrics.width = this.getLogicalWidth();
		// At orientation 0 getLogicalHeight gives the device width and getLogicalWidth the device
		// height, so these start as the device size sizeChanged compares against.
		this.lastWidth = this.getLogicalHeight();
		this.lastHeight = this.getLogicalWidth();
	}

	/**
	 * Converts the device point, arms tap and long press, forwards the press, then starts the
	 * timing thread; exceptions, including a null currentScreen, are dropped.
	 */
	protected final void pointerPressed(int deviceX, int deviceY) {
		try {
			int x = this.toLogicalX(deviceX, deviceY);
			int y = this.toLogicalY(deviceX, deviceY);
			this.pressedScreen = this.currentScreen;
			this.longPressFired = false;
			this.dragging = false;
			this.pressActive = true;
			this.tapPending = true;
			this.pressX = x;
			this.pressY = y;
			if(Foliant.inputWatcher != null) {
				Foliant.inputWatcher.onInput();
			}

			// The screen gets the press before the PressReleaseTask thread starts, so any long
			// press from that thread comes after it.
			this.currentScreen.pointerPressed(x, y);
			(new Thread(new PressReleaseTask(this))).start();
			this.pointerX[1] = this.pointerX[0];
			this.pointerY[1] = this.pointerY[0];
			this.pointerX[0] = x;
			this.pointerY[0] = y;
		} catch (Exception e) {
		}
	}

	/**
	 * Moves within dragThreshold of the press point are dropped, neither forwarded nor recorded.
	 * Example: a press at 100,100 moving to 120,135 has dy 35, over 30, so it becomes a drag and
	 * later moves pass straight through.
	 */
	protected final void pointerDragged(int deviceX, int deviceY) {
		try {
			int x = this.toLogicalX(deviceX, deviceY);
			int y = this.toLogicalY(deviceX, deviceY);
			// A drag cancels the tap and the pending long press; once a long press has fired no
			// drag starts.
			if((Math.abs(this.pressX - x) > this.dragThreshold || Math.abs(this.pressY - y) > this.dragThreshold || this.dragging) && !this.longPressFired) {
				this.pressActive = false;
				this.tapPending = false;
				this.dragging = true;
				this.currentScreen.pointerDragged(x, y);
				this.pointerX[1] = this.pointerX[0];
				this.pointerY[1] = this.pointerY[0];
				this.pointerX[0] = x;
				this.pointerY[0] = y;
				return;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Ends the press and fires onTap if no drag or releasePress cleared tapPending, then forwards
	 * the release only when the screen is unchanged since the press.
	 */
	protected final void pointerReleased(int deviceX, int deviceY) {
		try {
			this.pressActive = false;
			this.dragging = false;
			int x = this.toLogicalX(deviceX, deviceY);
			int y = this.toLogicalY(deviceX, deviceY);
			if(this.tapPending) {
				this.currentScreen.onTap(this.pressX, this.pressY);
			}

			// onTap may switch screens; the new screen then gets no release, only a flush.
			if(!this.pressedScreen.equals(this.currentScreen)) {
				super.flushGraphics();
				return;
			}

			this.currentScreen.pointerReleased(x, y);
			this.pointerX[1] = this.pointerX[0];
			this.pointerY[1] = this.pointerY[0];
			this.pointerX[0] = x;
			this.pointerY[0] = y;
		} catch (Exception e) {
		}

	}

	// Runs the source on its own thread and shows an animated loading box until it finishes
	public final Object runLoading(ValueSource source) {
		// Blocks the caller until ResultTask finishes or setScreen clears loading; any Throwable
		// from the wait is rethrown unchecked.
		try {
			// Set before the thread starts: set afterwards, a task finishing first would have its
			// clear overwritten and the loop would never end.
			this.loading = true;
			(new Thread(new ResultTask(this, source))).start();
			long start = System.currentTimeMillis();

			// Polls every 50 ms; nothing is drawn for the first 500 ms, so quick sources show no
			// box, and after that each poll advances one frame.
			while(this.loading) {
				Thread.sleep(50L);
				if(System.currentTimeMillis() - start > 500L && this.loading) {
					++this.loadingFrame;
					if(this.loadingFrame >= TextUtils.getLoadingFrameCount()) {
						this.loadingFrame = 0;
					}

					this.drawLoadingFrame();
					Image image = TextUtils.getLoadingFrame(this.loadingFrame);
					// Flushes the box region: the 10 px margin on each side adds 20, plus one
					// pixel because the round-rect outline spans width + 1 pixels.
					this.flushGraphics((this.getWidth() - image.getWidth()) / 2 - 10, (this.getHeight() - image.getHeight()) / 2 - 10, image.getWidth() + 21, image.getHeight() + 21);
				}
			}

			// If the source threw, this is the value from an earlier run, or null.
			return this.taskResult;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Draws a white rounded box 10 px larger than the frame on every side with a 0x555555 outline,
	 * centred; the orientation branches place it as fillRectOriented places a rectangle.
	 */
	private synchronized void drawLoadingFrame() {
		Image image = TextUtils.getLoadingFrame(this.loadingFrame);
		int x = (this.getWidth() - image.getWidth()) / 2 - 10;
		int y = (this.getHeight() - image.getHeight()) / 2 - 10;
		int boxWidth = image.getWidth() + 20;
		int boxHeight = image.getHeight() + 20;
		this.setColor(0xffffff);
		if(this.orientation == 5) {
			this.getGraphics().fillRoundRect(this.toDeviceX(x, y) - boxHeight, this.toDeviceY(x, y), boxHeight, boxWidth, 9, 9);
		} else if(this.orientation == 3) {
			this.getGraphics().fillRoundRect(this.toDeviceX(x, y) - boxWidth, this.toDeviceY(x, y) - boxHeight, boxWidth, boxHeight, 9, 9);
		} else if(this.orientation == 6) {
			this.getGraphics().fillRoundRect(this.toDeviceX(x, y), this.toDeviceY(x, y) - boxWidth, boxHeight, boxWidth, 9, 9);
		} else {
			this.getGraphics().fillRoundRect(x, y, boxWidth, boxHeight, 9, 9);
		}

		this.setColor(0x555555);
		if(this.orientation == 5) {
			this.getGraphics().drawRoundRect(this.toDeviceX(x, y) - boxHeight, this.toDeviceY(x, y), boxHeight, boxWidth, 9, 9);
		} else if(this.orientation == 3) {
			this.getGraphics().drawRoundRect(this.toDeviceX(x, y) - boxWidth, this.toDeviceY(x, y) - boxHeight, boxWidth, boxHeight, 9, 9);
		} else if(this.orientation == 6) {
			this.getGraphics().drawRoundRect(this.toDeviceX(x, y), this.toDeviceY(x, y) - boxWidth, boxHeight, boxWidth, 9, 9);
		} else {
			this.getGraphics().drawRoundRect(x, y, boxWidth, boxHeight, 9, 9);
		}

		// The frame sits inside the 10 px margin.
		this.drawImageOriented(image, x + 10, y + 10);
	}

	protected final void sizeChanged(int width, int height) {
		// Both sides must differ, as when 240x320 becomes 320x240; a change of one side alone is
		// neither handled nor recorded.
		if(this.lastWidth != width && this.lastHeight != height && this.currentScreen != null) {
			this.lastWidth = width;
			this.lastHeight = height;

			try {
				this.currentScreen.refresh();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns the cached buffer Graphics, so every drawing call shares one color, font and clip
	 * state.
	 */
	public final Graphics getGraphics() {
		return this.graphics;
	}

	/**
	 * Notifies the input watcher, turns the code into a game action when it has one, rotates it
	 * for the orientation and forwards it; exceptions are dropped.
	 */
	protected final void keyPressed(int keyCode) {
		try {
			super.keyPressed(keyCode);
			if(Foliant.inputWatcher != null) {
				Foliant.inputWatcher.onInput();
			}

			int key = this.translateKey(keyCode);
			this.currentScreen.keyPressed(key);
		} catch (Exception e) {
		}
	}

	// Rotates the direction keys to match the screen orientation when the profile asks for it
	private int mapKeyForOrientation(int key) {
		// Stays 1 if reading the profile throws, so rotation applies by default; any other value
		// turns it off.
		int keyRotation = 1;

		try {
			keyRotation = Account.instance.getProfile().keyRotation;
		} catch (Exception e) {
		}

		if(keyRotation == 1) {
			// Under 3 each direction maps to its opposite, and under 5 and 6 each turns a quarter.
			// Other keys pass through.
			switch(key) {
			case UP:
				switch(this.orientation) {
				case 3:
					return DOWN;
				case 5:
					return LEFT;
				case 6:
					return RIGHT;
				default:
					return key;
				}
			case LEFT:
				switch(this.orientation) {
				case 3:
					return RIGHT;
				case 5:
					return DOWN;
				case 6:
					return UP;
				default:
					return key;
				}
			case 3:
			case 4:
			default:
				break;
			case RIGHT:
				switch(this.orientation) {
				case 3:
					return LEFT;
				case 5:
					return UP;
				case 6:
					return DOWN;
				default:
					return key;
				}
			case DOWN:
				switch(this.orientation) {
				case 3:
					return UP;
				case 5:
					return RIGHT;
				case 6:
					return LEFT;
				default:
					return key;
				}
			}
		}

		return key;
	}

	private int translateKey(int keyCode) {
		// getGameAction gives 0 for codes with no game action, and those pass on as raw key codes.
		int gameAction = this.getGameAction(keyCode);
		if(gameAction != 0) {
			keyCode = gameAction;
		}

		return this.mapKeyForOrientation(keyCode);
	}

	/**
	 * Repeats are forwarded as further presses through the same translation.
	 */
	protected final void keyRepeated(int keyCode) {
		try {
			if(Foliant.inputWatcher != null) {
				Foliant.inputWatcher.onInput();
			}

			super.keyPressed(keyCode);
			int key = this.translateKey(keyCode);
			this.currentScreen.keyPressed(key);
		} catch (Exception e) {
		}

	}

	public final boolean hasPointerEvents() {
		return super.hasPointerEvents();
	}

	public final void setColor(int color) {
		this.getGraphics().setColor(color);
	}

	public final void setFont(Font font) {
		this.getGraphics().setFont(font);
	}

	/**
	 * Logical to device. Example at orientation 5 with device width 240: logical 10,20 gives
	 * device x 240-20=220 and y 10.
	 */
	private int toDeviceX(int x, int y) {
		if(this.orientation == 5) {
			return this.getLogicalWidth() - y;
		} else if(this.orientation == 3) {
			return this.getLogicalHeight() - x;
		} else {
			return this.orientation == 6 ? y : x;
		}
	}

	private int toDeviceY(int x, int y) {
		if(this.orientation == 5) {
			return x;
		} else if(this.orientation == 3) {
			return this.getLogicalWidth() - y;
		} else {
			return this.orientation == 6 ? this.getLogicalHeight() - x : y;
		}
	}

	/**
	 * Inverse of toDeviceX and toDeviceY: at orientation 5 with device width 240, device 220,10
	 * gives back logical x 10 and y 240-220=20.
	 */
	private int toLogicalX(int x, int y) {
		if(this.orientation == 5) {
			return y;
		} else if(this.orientation == 3) {
			return this.getLogicalHeight() - x;
		} else {
			return this.orientation == 6 ? this.getLogicalHeight() - y : x;
		}
	}

	private int toLogicalY(int x, int y) {
		if(this.orientation == 5) {
			return this.getLogicalWidth() - x;
		} else if(this.orientation == 3) {
			return this.getLogicalWidth() - y;
		} else {
			return this.orientation == 6 ? x : y;
		}
	}

	/**
	 * The logical top-left lands on another device corner after rotation, so the origin moves back
	 * by the flipped extent. Example at 5, device width 240: logical rect 10,20,50,30 maps its
	 * corner to 220,10, giving device rect 190,10,30,50.
	 */
	public final void fillRectOriented(int x, int y, int width, int height) {
		if(this.orientation == 5) {
			this.getGraphics().fillRect(this.toDeviceX(x, y) - height, this.toDeviceY(x, y), height, width);
		} else if(this.orientation == 3) {
			this.getGraphics().fillRect(this.toDeviceX(x, y) - width, this.toDeviceY(x, y) - height, width, height);
		} else if(this.orientation == 6) {
			this.getGraphics().fillRect(this.toDeviceX(x, y), this.toDeviceY(x, y) - width, height, width);
		} else {
			this.getGraphics().fillRect(x, y, width, height);
		}
	}

	public final void flushGraphics() {
		super.flushGraphics();
	}

	/**
	 * Takes a logical region, converted as in fillRectOriented.
	 */
	public final void flushGraphics(int x, int y, int width, int height) {
		if(this.orientation == 5) {
			super.flushGraphics(this.toDeviceX(x, y) - height, this.toDeviceY(x, y), height, width);
		} else if(this.orientation == 3) {
			super.flushGraphics(this.toDeviceX(x, y) - width, this.toDeviceY(x, y) - height, width, height);
		} else if(this.orientation == 6) {
			super.flushGraphics(this.toDeviceX(x, y), this.toDeviceY(x, y) - width, height, width);
		} else {
			super.flushGraphics(x, y, width, height);
		}
	}

	public final void drawRectOriented(int x, int y, int width, int height) {
		if(this.orientation == 5) {
			this.getGraphics().drawRect(this.toDeviceX(x, y) - height, this.toDeviceY(x, y), height, width);
		} else if(this.orientation == 3) {
			this.getGraphics().drawRect(this.toDeviceX(x, y) - width, this.toDeviceY(x, y) - height, width, height);
		} else if(this.orientation == 6) {
			this.getGraphics().drawRect(this.toDeviceX(x, y), this.toDeviceY(x, y) - width, height, width);
		} else {
			this.getGraphics().drawRect(x, y, width, height);
		}
	}

	/**
	 * Centre and radius become the bounding box drawArc needs: centre 50,50 with radius 10 gives
	 * corner 40,40 and size 20, then placed as in fillRectOriented.
	 */
	public final void drawCircleOriented(int centerX, int centerY, int radius) {
		centerX -= radius;
		centerY -= radius;
		radius <<= 1;
		if(this.orientation == 5) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY), radius, radius, 0, 360);
		} else if(this.orientation == 3) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY) - radius, radius, radius, 0, 360);
		} else if(this.orientation == 6) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY), this.toDeviceY(centerX, centerY) - radius, radius, radius, 0, 360);
		} else {
			this.getGraphics().drawArc(centerX, centerY, radius, radius, 0, 360);
		}
	}

	/**
	 * Draws the logical lower half, 180 to 360 at orientation 0; the start angle is turned by -90,
	 * -180 and -270 at 5, 3 and 6, matching fillArcOriented.
	 */
	public final void drawSemicircleOriented(int centerX, int centerY, int radius) {
		centerX -= radius;
		centerY -= radius;
		radius <<= 1;
		if(this.orientation == 5) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY), radius, radius, 90, 180);
		} else if(this.orientation == 3) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY) - radius, radius, radius, 0, 180);
		} else if(this.orientation == 6) {
			this.getGraphics().drawArc(this.toDeviceX(centerX, centerY), this.toDeviceY(centerX, centerY) - radius, radius, radius, -90, 180);
		} else {
			this.getGraphics().drawArc(centerX, centerY, radius, radius, 180, 180);
		}
	}

	/**
	 * Angles are logical: each quarter turn subtracts 90 from the start angle so the arc keeps its
	 * logical direction. Example: start 90, straight up, becomes 0 at orientation 5.
	 */
	public final void fillArcOriented(int centerX, int centerY, int radius, int startAngle, int arcAngle) {
		centerX -= radius;
		centerY -= radius;
		radius <<= 1;
		if(this.orientation == 5) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY), radius, radius, startAngle - 90, arcAngle);
		} else if(this.orientation == 3) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY) - radius, radius, radius, startAngle - 180, arcAngle);
		} else if(this.orientation == 6) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY), this.toDeviceY(centerX, centerY) - radius, radius, radius, startAngle - 270, arcAngle);
		} else {
			this.getGraphics().fillArc(centerX, centerY, radius, radius, startAngle, arcAngle);
		}

	}

	public final void fillCircleOriented(int centerX, int centerY, int radius) {
		centerX -= radius;
		centerY -= radius;
		radius <<= 1;
		if(this.orientation == 5) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY), radius, radius, 0, 360);
		} else if(this.orientation == 3) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY) - radius, this.toDeviceY(centerX, centerY) - radius, radius, radius, 0, 360);
		} else if(this.orientation == 6) {
			this.getGraphics().fillArc(this.toDeviceX(centerX, centerY), this.toDeviceY(centerX, centerY) - radius, radius, radius, 0, 360);
		} else {
			this.getGraphics().fillArc(centerX, centerY, radius, radius, 0, 360);
		}
	}

	/**
	 * Replaces the clip with the logical rectangle, placed as in fillRectOriented.
	 */
	public final void setClipOriented(int x, int y, int width, int height) {
		if(this.orientation == 5) {
			this.getGraphics().setClip(this.toDeviceX(x, y) - height, this.toDeviceY(x, y), height, width);
		} else if(this.orientation == 3) {
			this.getGraphics().setClip(this.toDeviceX(x, y) - width, this.toDeviceY(x, y) - height, width, height);
		} else if(this.orientation == 6) {
			this.getGraphics().setClip(this.toDeviceX(x, y), this.toDeviceY(x, y) - width, height, width);
		} else {
			this.getGraphics().setClip(x, y, width, height);
		}
	}

	/**
	 * Lines address pixels, not edges: on a flipped axis logical 0 maps to the device extent, one
	 * past the last pixel, so that axis shifts back by one.
	 */
	public final void drawLineOriented(int x1, int y1, int x2, int y2) {
		byte offsetX = 0;
		byte offsetY = 0;
		if(this.orientation == 3) {
			offsetX = -1;
			offsetY = -1;
		} else if(this.orientation == 5) {
			offsetX = -1;
		} else if(this.orientation == 6) {
			offsetY = -1;
		}

		this.getGraphics().drawLine(this.toDeviceX(x1, y1) + offsetX, this.toDeviceY(x1, y1) + offsetY, this.toDeviceX(x2, y2) + offsetX, this.toDeviceY(x2, y2) + offsetY);
	}

	/**
	 * drawRegion rotates the image using the orientation as its transform and anchors top-left;
	 * the corner moves as in fillRectOriented, with the image height as the device width at 5 and
	 * 6.
	 */
	public final void drawImageOriented(Image image, int x, int y) {
		if(this.orientation == 5) {
			this.getGraphics().drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), this.orientation, this.toDeviceX(x, y) - image.getHeight(), this.toDeviceY(x, y), 0);
		} else if(this.orientation == 3) {
			this.getGraphics().drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), this.orientation, this.toDeviceX(x, y) - image.getWidth(), this.toDeviceY(x, y) - image.getHeight(), 0);
		} else if(this.orientation == 6) {
			this.getGraphics().drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), this.orientation, this.toDeviceX(x, y), this.toDeviceY(x, y) - image.getWidth(), 0);
		} else {
			this.getGraphics().drawImage(image, x, y, 0);
		}

	}

	/**
	 * Only the sprite's image is drawn.
	 */
	public final void drawSprite(Sprite sprite, int x, int y) {
		this.drawImageOriented(sprite.image, x, y);
	}

	public final void saveClip() {
		// The origin is stored in logical coordinates, as setClipOriented takes it: the device
		// clip's far corner on each flipped axis maps back to it.
		int x = this.graphics.getClipX() + (this.orientation == 5 || this.orientation == 3 ? this.graphics.getClipWidth() : 0);
		int y = this.graphics.getClipY() + (this.orientation == 3 || this.orientation == 6 ? this.graphics.getClipHeight() : 0);
		// Example at 5 with device width 240 and device clip 100,20,40,60: corner 140,20 gives
		// logical 20,100 and the size becomes 60 by 40, which restoreClip turns back into
		// 100,20,40,60.
		this.clipX = this.toLogicalX(x, y);
		this.clipY = this.toLogicalY(x, y);
		this.clipWidth = this.orientation != 0 && this.orientation != 3 ? this.graphics.getClipHeight() : this.graphics.getClipWidth();
		this.clipHeight = this.orientation != 0 && this.orientation != 3 ? this.graphics.getClipWidth() : this.graphics.getClipHeight();
	}

	/**
	 * Restores only the clip from the last saveClip.
	 */
	public final void restoreClip() {
		this.setClipOriented(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
	}

	/**
	 * Package-level accessors for PressReleaseTask and ResultTask.
	 */
	static void setLastPressTime(GameScreen screen, long time) {
		screen.lastPressTime = time;
	}

	static long getLastPressTime(GameScreen screen) {
		return screen.lastPressTime;
	}

	static int getTapDelay(GameScreen screen) {
		return screen.tapDelay;
	}

	// Called after the tap delay; fires a long press if the same press is still held
	static void releasePress(GameScreen screen, long pressTime) {
		try {
			// With long press on, the delay ends the chance of a tap; a long press fires at the
			// press point only if no newer press restamped lastPressTime and the press is still
			// held without dragging.
			if(screen.longPressEnabled) {
				screen.dragging = false;
				screen.tapPending = false;
				if(pressTime == screen.lastPressTime && screen.pressActive) {
					screen.longPressFired = true;
					if(screen.currentScreen != null) {
						screen.currentScreen.onLongPress(screen.pressX, screen.pressY);
					}
				}

				screen.pressActive = false;
			} else {
				// With long press off, the press counts as dragging, so the next move is forwarded
				// with no threshold check; tapPending stays, so a release without moving still
				// taps.
				screen.dragging = true;
			}
		} catch (Exception e) {
		}

	}

	static void clearLoading(GameScreen screen) {
		screen.loading = false;
	}

	/**
	 * ResultTask stores the result before clearing loading, so runLoading reads the new value once
	 * it stops waiting.
	 */
	static void setTaskResult(GameScreen screen, Object result) {
		screen.taskResult = result;
	}

	/**
	 * Rethrows any Throwable without declaring it: the cast to T is unchecked, so checked
	 * exceptions get past the compiler, and the RuntimeException return type lets callers write
	 * throw sneakyThrow(e).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
