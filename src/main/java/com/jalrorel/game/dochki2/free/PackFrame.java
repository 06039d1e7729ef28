package com.jalrorel.game.dochki2.free;

/**
 * One still image, such as a frame of an image pack, drawn at a given point.
 */
public class PackFrame {

	public Image image;
	public int width;
	public int height;

	public PackFrame(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public void draw(AbstractGraphics g, int x, int y) {
		if (image != null) {
			// 20 = TOP | LEFT anchor
			g.drawImage(image, x, y, 20);
		}
	}

	/**
	 * Draws the frame turned or mirrored by a midlet sprite transform (0 none, 2 mirror, 5 quarter
	 * turn, ...).
	 */
	public void draw(AbstractGraphics g, int x, int y, int transform) {
		if (image != null) {
			g.drawRegion(image, 0, 0, width, height, transform, x, y, 20);
		}
	}

	/**
	 * Lets the bitmap go; the frame draws nothing afterwards.
	 */
	public void clearImage() {
		image = null;
	}
}
