package com.jalrorel.game.dochki2.free;

/**
 * Pointer state shared by the canvas callbacks and the game loop. touchX/touchY hold where the
 * touch started, x/y where it is now, deltaX/deltaY the last drag step. changed tells that the
 * gesture was already consumed.
 */
public final class TouchInput
{
	public static int x;
	public static int y;
	public static int touchX;
	public static int touchY;
	public static int deltaX;
	public static int deltaY;
	public static boolean pressed;
	public static boolean released;
	public static boolean dragging;
	public static boolean changed;

	public static void init() {
		x = y = -1;
		touchX = touchY = -1;
		realeseAll();
	}

	public static void press(final int px, final int py) {
		x = touchX = px;
		y = touchY = py;
		deltaX = deltaY = 0;
		pressed = true;
		released = false;
		dragging = false;
		changed = false;
	}

	public static void dragged(final int px, final int py) {
		deltaX = px - x;
		deltaY = py - y;
		x = px;
		y = py;
		dragging = true;
	}

	public static void realese() {
		pressed = false;
		released = true;
	}

	public static void realeseAll() {
		pressed = false;
		released = false;
		dragging = false;
		deltaX = deltaY = 0;
	}
}
