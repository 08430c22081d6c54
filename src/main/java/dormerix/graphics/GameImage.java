/*
 * Holds one or more MIDP images as the frames of a drawable picture, plus shared anchor offsets
 * and a scenery sample count.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

public final class GameImage {
	public static int anchorX = 0;
	public static int anchorY = 0;
	// number of pre-scaled frames kept for the scenery
	public static final int maxSampleCount = 8;
	public static int sampleCount = maxSampleCount;

	final Image[] frames;

	/**
	 * The constructor is package-private, so images are made only through this package's loaders.
	 */
	GameImage(Image[] frames) {
		this.frames = frames;
	}

	public static void init(int x, int y) {
		anchorX = x;
		anchorY = y;
	}

	public int getWidth() {
		return frames[0].getWidth();
	}

	public int getHeight() {
		return frames[0].getHeight();
	}

	public int getFrameCount() {
		return frames.length;
	}
}
