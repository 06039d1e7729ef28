/*
 * Abstract SurfaceView that holds the game screen. The ready flag follows the surface lifecycle
 * and is polled by AppCtrl.run. The view keeps the canvas size and turns Android key and touch
 * events into calls on the current BaseCanvas. Subclasses supply init and draw.
 */
package com.jalrorel.game.dochki2.free;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class MidletView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Rows of {from, to} codes, applied after keyTable in mapKey.
	 */
	protected static volatile int[][] extraKeyMap = null;

	public int canvasWidth = 0, canvasHeight = 0;
	/**
	 * Subtracted from touch positions and added when drawing, so game coordinates start at the
	 * canvas corner.
	 */
	public static int touchOffsetX = 0, touchOffsetY = 0;
	public static int canvasPadX = 0, canvasPadY = 0;

	protected Paint  paint = new Paint();

	public volatile boolean ready;

	public MidletView(Context context) {
		super(context);

		setFocusable( true );
		setFocusableInTouchMode( true );
		holder = getHolder();
		holder.addCallback( this );
	}

	public void surfaceCreated(SurfaceHolder holder) {
		ready = false;
		init();
		ready = true;
	}

	public void destroy() {
		ready = false;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		ready = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setCanvasSize(w, h);
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		BaseCanvas currentCanvas = AppCtrl.getCurrentCanvas();
		if (currentCanvas != null)
			currentCanvas.setStateCurrent(hasWindowFocus);

		repaintCurrent();
	}

	protected abstract void init();
	public abstract void draw(BaseCanvas c);

	protected void repaintCurrent() {
		try {
			BaseCanvas currentCanvas = AppCtrl.getCurrentCanvas();
			if ( currentCanvas != null ) currentCanvas.repaint();
		} catch ( Exception e) {};
	}

	/**
	 * A value of -1 or less means the view's own size. The padding is added, so a width of 480
	 * with a canvasPadX of 0 gives 480. The current canvas gets the new size before init and a
	 * repaint.
	 */
	public void setCanvasSize(int w, int h) {
		if (w <= -1) {
			w = getWidth();
		}
		canvasWidth = w + canvasPadX;

		if (h <= -1) {
			h = getHeight();
		}
		canvasHeight = h + canvasPadY;

		BaseCanvas currentCanvas = AppCtrl.getCurrentCanvas();
		if (currentCanvas != null) {
			currentCanvas.width = canvasWidth;
			currentCanvas.height = canvasHeight;
			currentCanvas.sizeChanged(canvasWidth, canvasHeight);
		}

		init();

		repaintCurrent();
	}

	// Android key code -> game key code
	private final int keyCodeBase = 0;
	/**
	 * The first column holds Android codes and the second game codes. Digits, star and pound map
	 * to their character codes, for example 0 to 48.
	 */
	private final int[][] keyTable = {
			{ KeyEvent.KEYCODE_0 + keyCodeBase, 48 },
			{ KeyEvent.KEYCODE_1 + keyCodeBase, 49 },
			{ KeyEvent.KEYCODE_2 + keyCodeBase, 50 },
			{ KeyEvent.KEYCODE_3 + keyCodeBase, 51 },
			{ KeyEvent.KEYCODE_4 + keyCodeBase, 52 },
			{ KeyEvent.KEYCODE_5 + keyCodeBase, 53 },
			{ KeyEvent.KEYCODE_6 + keyCodeBase, 54 },
			{ KeyEvent.KEYCODE_7 + keyCodeBase, 55 },
			{ KeyEvent.KEYCODE_8 + keyCodeBase, 56 },
			{ KeyEvent.KEYCODE_9 + keyCodeBase, 57 },
			{ KeyEvent.KEYCODE_STAR + keyCodeBase, 42 },
			{ KeyEvent.KEYCODE_POUND + keyCodeBase, 35 },
			{ KeyEvent.KEYCODE_DPAD_UP + keyCodeBase, 19 },
			{ KeyEvent.KEYCODE_DPAD_DOWN + keyCodeBase, 20 },
			{ KeyEvent.KEYCODE_DPAD_LEFT + keyCodeBase, 21 },
			{ KeyEvent.KEYCODE_DPAD_RIGHT + keyCodeBase, 22 },
			{ KeyEvent.KEYCODE_DPAD_CENTER + keyCodeBase, 23 },
			{ KeyEvent.KEYCODE_BACK, 1048560 },
			{ KeyEvent.KEYCODE_MENU, 1048561 },
			{ KeyEvent.KEYCODE_A, 1048562 },
			{ KeyEvent.KEYCODE_B, 1048563 },
			{ KeyEvent.KEYCODE_X, 1048564 },
			{ KeyEvent.KEYCODE_Y, 1048565 },
			};

	private int mappedKey = 0, mappedCode = 0;

	private int keyCode = 0, keyAction = 0;
	private BaseCanvas keyCanvas = null;
	private int keyMapped = 0;

	/**
	 * Volume keys return false so the system still handles them, and auto-repeats are consumed.
	 * Events with any other action, with no canvas or with no mapping go to super; the rest become
	 * keyPressed or keyReleased.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}

		if (event.getRepeatCount() > 0)
			return true;

		keyAction = event.getAction();

		if (keyAction != KeyEvent.ACTION_DOWN && keyAction != KeyEvent.ACTION_UP ||
			(keyCanvas = AppCtrl.getCurrentCanvas()) == null ||
			(keyMapped = mapKey(keyCode)) == 0) {
			SystemClock.sleep(20L);

			return super.dispatchKeyEvent(event);
		}

		if (keyAction == KeyEvent.ACTION_DOWN) {
			keyCanvas.keyPressed(keyMapped);
		} else {
			keyCanvas.keyReleased(keyMapped);
		}

		SystemClock.sleep(10L);

		return true;
	}

	/**
	 * For example, DPAD_UP gives 19, and if extraKeyMap holds {19, 99} the result is 99. A key
	 * missing from keyTable is looked up in extraKeyMap by its raw code. A result of 0 means
	 * unhandled.
	 */
	private final int mapKey(int keyCode) {
		mappedKey = 0;
		for (int i = 0; i < keyTable.length; i++) {
			if (keyTable[i][0] == keyCode) {
				mappedKey = keyTable[i][1];
				break;
			}
		}

		if (extraKeyMap == null)
			return mappedKey;

		mappedCode = mappedKey != 0 ? mappedKey : keyCode;

		for (int i = 0; i < extraKeyMap.length; i++) {
			if (extraKeyMap[i][0] == mappedCode) {
				mappedKey = extraKeyMap[i][1];
				break;
			}
		}

		return mappedKey;
	}

	private int touchAction = 0;
	private boolean touchHandled = false;
	private int lastTouchX, lastTouchY;
	private BaseCanvas touchCanvas = null;
	private int touchCurX = 0, touchCurY = 0;

	/**
	 * DOWN records the start point, MOVE drags only when the point changed, and UP resets the last
	 * point to 0. Other actions return false while a canvas exists.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {

		touchAction = event.getAction();

		if ((touchCanvas = AppCtrl.getCurrentCanvas()) != null) {
			touchHandled = false;

			switch (touchAction) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = (int) event.getX() - touchOffsetX;
				lastTouchY = (int) event.getY() - touchOffsetY;
				touchCanvas.pointerPressed(lastTouchX, lastTouchY);
				touchHandled = true;
				break;

			case MotionEvent.ACTION_UP:
				lastTouchX = lastTouchY = 0;
				touchCanvas.pointerReleased((int) event.getX() - touchOffsetX,
						(int) event.getY() - touchOffsetY);
				touchHandled = true;
				break;

			case MotionEvent.ACTION_MOVE:
				touchCurX = (int) event.getX() - touchOffsetX;
				touchCurY = (int) event.getY() - touchOffsetY;

				// For example, a move from (10,10) to (10,10) sends no drag, while (12,10) does.
				if (Math.abs(touchCurX - lastTouchX) > 0
						|| Math.abs(touchCurY - lastTouchY) > 0) {
					lastTouchX = touchCurX;
					lastTouchY = touchCurY;
					touchCanvas.pointerDragged(lastTouchX, lastTouchY);
				}
				touchHandled = true;
				SystemClock.sleep(10L);

				break;

			default:
				break;
			}

			SystemClock.sleep(10L);
			return touchHandled;
		} else {
			SystemClock.sleep(10L);
			return super.dispatchTouchEvent(event);
		}
	}

	public SurfaceHolder holder;

}
