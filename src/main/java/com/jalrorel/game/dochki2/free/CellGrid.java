package com.jalrorel.game.dochki2.free;

import java.util.Vector;

/**
 * A text frame: cols by rows cells of MenuController.frameCell inside a border of
 * MenuController.frameBorder, drawn once into an image, with the texts wrapped and centred inside.
 * Each text starts shifts[i] pixels below the end of the one before.
 */
public class CellGrid extends PackFrame {

	public int x;

	public CellGrid(int cols, int rows, String[] texts, int[] shifts, BitmapFont[] fonts) {
		super(Image.createImage((MenuController.frameBorder.width << 1) + MenuController.frameCell.width * cols,
				(MenuController.frameBorder.height << 1) + MenuController.frameCell.height * rows));
		PackFrame border = MenuController.frameBorder;
		PackFrame cell = MenuController.frameCell;
		AbstractGraphics g = image.getGraphics();
		for (int bx = 0; bx < width; bx += border.width) {
			border.draw(g, bx, 0);
			border.draw(g, bx, height - border.height);
		}
		for (int by = 0; by < height; by += border.height) {
			border.draw(g, 0, by);
			border.draw(g, width - border.width, by);
		}
		for (int c = 0; c < cols; c++) {
			for (int r = 0; r < rows; r++) {
				cell.draw(g, border.width + c * cell.width, border.height + r * cell.height);
			}
		}
		if (texts != null) {
			int y = border.height;
			for (int i = 0; i < texts.length; i++) {
				y += shifts[i];
				Vector lines = fonts[i].stringFragmentation(texts[i], cols * cell.width);
				for (int l = 0; l < lines.size(); l++) {
					fonts[i].drawString(g, (String) lines.elementAt(l), width >> 1, y, 1);
					y += fonts[i].getHeight();
				}
			}
		}
	}
}
