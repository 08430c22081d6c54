/*
 * Paints the shared menu backdrop in layers: a full-screen colour fill, the menu background image
 * when it is loaded, then the footer image tiled along the bottom edge. update only defers to the
 * base screen.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.graphics.GameGraphics;
import dormerix.system.GameImages;
import dormerix.ui.BaseScreen;

public class BackgroundScreen extends BaseScreen
{

	public BackgroundScreen(int a_StateFrom, boolean a_from)
	{
		super(0, false);
	}

	public final void renderBackdrop()
	{

		GameGraphics.setColor(0x31313B);

		GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		if (GameImages.menuBackground != null)
		{
			GameGraphics.drawImage(GameImages.menuBackground, ApplicationData.screenWidth, ApplicationData.screenHeight, 40);
		}
		if (true)
		{
			// tile the footer along the bottom edge
			int a_times = ApplicationData.screenWidth / GameImages.footerImage.getWidth();
			// The loop runs times+1 times so a partial tile covers the remainder. A width of 240
			// with a 100-pixel footer gives 2, drawing tiles at 0, 100 and 200.
			for (int a_t = 0; a_t <= a_times; a_t++)
			{
				GameGraphics.drawImage(GameImages.footerImage, a_t * GameImages.footerImage.getWidth(), ApplicationData.screenHeight, 36);
			}
		}

	}

	public final void update()
	{
		super.update();
	}

};
