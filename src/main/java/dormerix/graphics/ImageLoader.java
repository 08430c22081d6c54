/*
 * Loads resource images into GameImage. Failures are logged at the error level and return null
 * instead of throwing.
 */
package dormerix.graphics;

import dormerix.a.GameLog;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	public static GameImage load(String path) {
		try {
			return new GameImage(new Image[] { Image.createImage(path) });
		} catch (Exception e) {
			GameLog.log(4, new StringBuffer().append("Image not loaded: ").append(path).toString());
			return null;
		}
	}

	// The image at path is a strip of frameCount frames side by side; frame firstFrame is
	// scaled once to each of the given sizes.
	public static GameImage loadImage(String path, int firstFrame, int frameCount, int[] widths, int[] heights) {
		GameImage source = load(path);
		if (source == null) {
			return null;
		}
		Image image = source.frames[0];
		// Integer division drops any leftover columns, so the strip width should be a multiple of
		// frameCount, and frameCount must not be 0.
		int sw = image.getWidth() / frameCount;
		int sh = image.getHeight();
		int[] pixels = new int[sw * sh];
		image.getRGB(pixels, 0, sw, firstFrame * sw, 0, sw, sh);
		Image[] frames = new Image[widths.length];
		// widths and heights are read in pairs, so heights needs at least as many entries as
		// widths.
		for (int i = 0; i < widths.length; i++) {
			int w = Math.max(1, widths[i]);
			int h = Math.max(1, heights[i]);
			int[] scaled = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Nearest-neighbour sampling: when a 40-pixel frame is scaled to 20 pixels,
					// target x 10 reads source x 10*40/20 = 20.
					scaled[y * w + x] = pixels[(y * sh / h) * sw + x * sw / w];
				}
			}
			frames[i] = Image.createRGBImage(scaled, w, h, true);
		}
		return new GameImage(frames);
	}
}
