// Stand-in for an outside ad SDK (the screen ads behind the SSAD setting); it serves no ads:
// it never has an ad to play, draw or open.
package com.jalrorel.game.dochki2.free;

public final class SoundAdPlayer {

	public static void init(String url, String name, int width, int height, int portId, int prodId, int x, int y) {
	}

	public static void reinit() {
	}

	public static void deinit() {
	}

	public static int getState() {
		return 0;
	}

	public static boolean isPlayed() {
		return false;
	}

	public static void play() {
	}

	public static void stop() {
	}

	public static int[] getImagesSize() {
		return new int[] { 0, 0 };
	}

	public static void draw(AbstractGraphics g) {
	}

	public static String testTouchPoint(int x, int y) {
		return null;
	}
}
