/*
 * Draws the same layered menu backdrop on a Screen2 base and adds a header image centred at the
 * top when showHeader is set and the image is loaded. update is empty.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.graphics.GameGraphics;
import dormerix.system.GameImages;
import dormerix.ui.Screen2;

public class FramedScreen extends Screen2 {
	/**
	 * Starts true; subclasses can clear it to suppress the header.
	 */
	protected boolean showHeader;

	public FramedScreen() {
		this.showHeader = true;
	}

	public void renderBackdrop() {
		GameGraphics.setColor(3223867);
		GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		if (GameImages.menuBackground != null) {
			GameGraphics.drawImage(GameImages.menuBackground, ApplicationData.screenWidth, ApplicationData.screenHeight, 40);
		}
		// footerImage is not checked for null, so it must be loaded before any painting.
		int times = ApplicationData.screenWidth / GameImages.footerImage.getWidth();
		for (int t = 0; t <= times; t++) {
			GameGraphics.drawImage(GameImages.footerImage, t * GameImages.footerImage.getWidth(), ApplicationData.screenHeight, 36);
		}
		if (this.showHeader && GameImages.headerImage != null) {
			GameGraphics.drawImage(GameImages.headerImage, ApplicationData.screenWidth / 2, 0, 17);
		}
	}

	public void update() {
	}
}
