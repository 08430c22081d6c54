/*
 * Startup splash: each frame paints a black background, the centred splash image, a loading label
 * and, in demo builds, a trial banner. The second painted frame calls ApplicationData.loadApp.
 * Once more than 3000 ms of tick time has built up, onTick moves to the main menu, starts menu
 * music and reads the demo limits from application properties.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.GameGraphics;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

public final class SplashScreen extends Screen
{
	private GameImage splashImage = null;
	private int elapsedTime = 0;
	private int frameCount = 0;

	public SplashScreen()
	{
		splashImage = ImageLoader.load("/splash.png");
		elapsedTime = 0;
	}

	public void onShow()
	{
	}


	public void paint()
	{
		GameGraphics.setColor(0);
		GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		// The image is drawn only if ImageLoader returned one.
		if (splashImage != null)
		{
			GameGraphics.drawImage(splashImage, ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
		}


		int textSize = ApplicationData.defaultFont.getCellHeight();

		TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_GAME_LOADING"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight - textSize, 17, 0);

		ApplicationData.update();
		if (ApplicationData.demoEnabled)
		{
			GameGraphics.setColor(0xFFFFFFFF);
			GameGraphics.fillRect(0, ApplicationData.screenHeight / 2, ApplicationData.screenWidth, textSize);
			TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_FREE_TRIAL"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 17, 0);
		}

		frameCount++;
		// Testing == 2 means loadApp runs once, after one splash frame has already been painted.
		if (frameCount == 2)
		{
			ApplicationData.loadApp();
		}

	}

	public void onTick(int deltaTimeMillis)
	{
		elapsedTime += deltaTimeMillis;
		// Elapsed time is the sum of tick deltas: with 50 ms ticks it passes 3000 on the 61st
		// tick, at 3050 ms.
		if (elapsedTime > 3000)
		{
			Screen.show(null);
			ApplicationData.playMenuMusic();
			ApplicationData.goToMainMenu();
			// Music is paused again if the canvas is not visible when the menu appears.
			if (!Application.gameCanvas.visible)
				ApplicationData.soundManager.pauseMusic();

			if (ApplicationData.demoEnabled)
			{

				// -1 means no time limit yet. The DemoTimeLimit property is read in seconds and
				// converted to milliseconds, so 120 becomes 120000. A value already set only
				// reactivates the timed demo.
				if (ApplicationData.demoTimeLeft == -1)
				{
					ApplicationData.demoTimeLeft = Application.getInstance().getIntProperty("DemoTimeLimit", -1);

					if (ApplicationData.demoTimeLeft != -1)
					{
						ApplicationData.timedDemoActive = true;
						ApplicationData.demoTimeLeft *= 1000;
					}

				} else
				{
					ApplicationData.timedDemoActive = true;

				}

				if (ApplicationData.demoTimerState == -1)
				{
					// DemoGameLimit is read only while unset, and any value other than -1 turns on
					// the limit flag.
					ApplicationData.demoTimerState = Application.getInstance().getIntProperty("DemoGameLimit", -1);
				}
				if (ApplicationData.demoTimerState != -1)
					ApplicationData.timedLimitActive = true;
			}
		}
	}
}
