/*
 * Static drawing facade over one MIDP Graphics. setGraphics must install it before any other call,
 * because every method uses it directly. Images are drawn from a GameImage's frames, and null
 * images are skipped. flushGraphics hands the finished frame to the game canvas's flushBuffer.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;

public final class GameGraphics {
	private static Graphics graphics;

	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	public static void setColor(int color) {
		graphics.setColor(color);
	}

	public static void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	/**
	 * The colour stays set on the Graphics after the line, so later fills use it unless setColor
	 * is called again.
	 */
	public static void drawLine(int color, int x1, int y1, int x2, int y2) {
		graphics.setColor(color);
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static void drawString(String text, int x, int y, int anchor) {
		graphics.drawString(text, x, y, anchor);
	}

	public static void drawImage(GameImage image, int x, int y, int anchor) {
		drawImage(image, 0, x, y, anchor);
	}

	/**
	 * frame indexes the image's frame array, for example one of the sizes made by
	 * ImageLoader.loadImage.
	 */
	public static void drawImage(GameImage image, int frame, int x, int y, int anchor) {
		if (image != null) {
			graphics.drawImage(image.frames[frame], x, y, anchor);
		}
	}

	// Draws the part of the image between the corners (x1, y1) and (x2, y2)
	public static void drawRegion(GameImage image, int x1, int y1, int x2, int y2, int x, int y, int anchor) {
		// The corners become a width and height, so (10, 5)-(30, 25) draws a 20 by 20 region.
		// Empty or inverted regions draw nothing, and transform 0 leaves the pixels unrotated.
		if (image != null && x2 > x1 && y2 > y1) {
			graphics.drawRegion(image.frames[0], x1, y1, x2 - x1, y2 - y1, 0, x, y, anchor);
		}
	}

	public static int getClipX() {
		return graphics.getClipX();
	}

	public static int getClipY() {
		return graphics.getClipY();
	}

	public static int getClipWidth() {
		return graphics.getClipWidth();
	}

	public static int getClipHeight() {
		return graphics.getClipHeight();
	}

	public static void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public static void clipRect(int x, int y, int width, int height) {
		graphics.clipRect(x, y, width, height);
	}

	public static void flushGraphics() {
		Application.gameCanvas.flushBuffer();
	}
}
