package com.jalrorel.game.dochki2.free;

/**
 * Static pointer state. press records the position, and dragged adds movement into deltaX and
 * deltaY once the pointer moves at least 20 pixels on an axis. release only sets a flag, and
 * releaseAll returns the press and drag state to idle. x and y hold the press point, or -1024 when
 * idle, while touchX and touchY follow the drag.
 */
public class PointerInput implements MidletListener {
    public static int x;
    public static int y;
    public static int touchX;
    public static int touchY;
    public static boolean pressed;
    public static int deltaX;
    public static int deltaY;
    protected static int lastX;
    protected static int lastY;
    public static boolean changed;

    public static boolean released = false;
    public static boolean dragging = false;

    public static void init() {
        PointerInput.x = -1024;
        PointerInput.y = -1024;
        // Shifting right by one halves the screen size, which centres the touch point.
        PointerInput.touchX = GameCanvas.screenWidth >> 1;
        PointerInput.touchY = GameCanvas.screenHeight >> 1;
        PointerInput.pressed = false;
    }

    public static void press(final int x, final int y) {
        PointerInput.x = x;
        PointerInput.y = y;
        PointerInput.touchX = x;
        PointerInput.touchY = y;
        PointerInput.pressed = true;
    }

    public static void dragged(final int x, final int y) {
        // Each axis is tested on its own, but once dragging is set, every later move updates both
        // axes. With touchX at 100, a move to x 115 is ignored, while a move to 125 adds 25 to
        // deltaX and sets touchX to 125.
        if (PointerInput.dragging || Math.abs(x - PointerInput.touchX) >= 20) {
            PointerInput.lastX = PointerInput.touchX;
            PointerInput.deltaX += x - PointerInput.touchX;
            PointerInput.touchX = x;
            PointerInput.changed = true;
            PointerInput.dragging = true;
        }
        if (PointerInput.dragging || Math.abs(y - PointerInput.touchY) >= 20) {
            PointerInput.lastY = PointerInput.touchY;
            PointerInput.deltaY += y - PointerInput.touchY;
            PointerInput.touchY = y;
            PointerInput.changed = true;
            PointerInput.dragging = true;
        }
    }

    /**
     * Leaves pressed, the deltas and the drag state untouched; releaseAll clears them.
     */
    public static void release() {
        PointerInput.released = true;
    }

    /**
     * lastX, lastY, touchX and touchY keep their values here.
     */
    public static void releaseAll() {
        PointerInput.x = -1024;
        PointerInput.y = -1024;
        PointerInput.released = false;
        PointerInput.pressed = false;
        PointerInput.changed = false;
        PointerInput.dragging = false;
        PointerInput.deltaY = 0;
        PointerInput.deltaX = 0;
    }
}
