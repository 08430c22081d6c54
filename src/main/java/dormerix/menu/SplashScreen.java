package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.core.TextRenderer;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.system.Application;
import dormerix.system.GameCanvas;
import dormerix.system.OptionsMenu;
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
		Renderer.setColor(0);
		Renderer.fillRect(0, 0, GameManager.screenWidth, GameManager.screenHeight);

		if (splashImage != null)
		{
			Renderer.drawImage(splashImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2, 3);
		}


		int textSize = GameManager.defaultFont.getCellHeight();

		TextRenderer.drawText(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_GAME_LOADING"), GameManager.screenWidth / 2, GameManager.screenHeight - textSize, 17, 0);

		GameManager.update();
		if (GameManager.demoEnabled)
		{
			Renderer.setColor(0xFFFFFFFF);
			Renderer.fillRect(0, GameManager.screenHeight / 2, GameManager.screenWidth, textSize);
			TextRenderer.drawText(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_FREE_TRIAL"), GameManager.screenWidth / 2, GameManager.screenHeight / 2, 17, 0);
		}

		frameCount++;
		if (frameCount == 2)
		{
			GameManager.loadApp();
		}

	}

	public void onTick(int deltaTimeMillis)
	{
		elapsedTime += deltaTimeMillis;
		if (elapsedTime > 3000)
		{
			Screen.setScreen((Screen) null);
			GameManager.playMenuMusic();
			GameManager.goToMainMenu();
			if (!((GameCanvas) Application.gameCanvas).visible)
				GameManager.soundManager.pause();

			if (GameManager.demoEnabled)
			{

				if (GameManager.demoTimeLeft == -1)
				{
					GameManager.demoTimeLeft = Application.getInstance().getIntProperty("DemoTimeLimit", -1);

					if (GameManager.demoTimeLeft != -1)
					{
						GameManager.timedDemoActive = true;
						GameManager.demoTimeLeft *= 1000;
					}

				} else
				{
					GameManager.timedDemoActive = true;

				}

				if (GameManager.demoTimerState == -1)
				{
					GameManager.demoTimerState = Application.getInstance().getIntProperty("DemoGameLimit", -1);
				}
				if (GameManager.demoTimerState != -1)
					GameManager.timedLimitActive = true;
			}
		}
	}
}
