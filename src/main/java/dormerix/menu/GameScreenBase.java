package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.ui.Screen2;
import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;
import dormerix.system.GameImages;

// A screen of the game itself: it may cover the whole screen and may take no input
public class GameScreenBase extends Screen2
{
	protected boolean fullScreen = false;
	protected boolean inputEnabled = true;

	public void renderBackdrop()
	{
		super.renderBackdrop();
		if (!fullScreen)
			GameGraphics.drawImage(GameImages.footerImage, ApplicationData.screenWidth / 2, ApplicationData.screenHeight, 33);
	}

	public boolean handleKey(TextWrapper key)
	{
		return inputEnabled && super.handleKey(key);
	}

	public boolean handlePointer(PointerEvent e)
	{
		return inputEnabled && super.handlePointer(e);
	}
}
