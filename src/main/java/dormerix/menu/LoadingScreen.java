/*
 * Full-screen loading screen with input disabled: a progress bar, a "loading" label and a
 * mode-specific hint. onTick adds one to progress per tick, and paint treats certain progress
 * values as loading steps. At 10 it prepares the game state, at 20, 30, 40 and 50 it loads the
 * track file, and at 100 or more it finishes, sets screenState to 4 and marks the screen done.
 * Each step runs only in a frame painted while progress holds exactly that value.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.race.RaceScreen;
import dormerix.graphics.GameGraphics;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import java.util.Vector;

public final class LoadingScreen extends GameScreenBase
{
	private int backgroundColor = 0xFF000000;
	private int barHeight = 30;
	private int barColor = 0xFFB656FE;
	private int progressHeight = 22;
	private int progress = 0;
	private int tickCount = 0;
	private Vector hintLines;

	public void onHide()
	{
	}

	public void paint()
	{
		int xPos = 0;
		// The bar sits above the soft-button area, raised by half a button height plus the bar
		// height.
		int yPos = ApplicationData.screenHeight - GameImages.sbOk.getHeight() / 2 - barHeight;

		GameGraphics.setColor(backgroundColor);
		// Draws two background strips of (30 - 22) / 2 = 4 px each, above and below the 22 px
		// progress bar.
		GameGraphics.fillRect(xPos, yPos, ApplicationData.screenWidth, (barHeight - progressHeight) / 2);
		GameGraphics.fillRect(xPos, yPos + barHeight - (barHeight - progressHeight) / 2, ApplicationData.screenWidth, (barHeight - progressHeight) / 2);
		GameGraphics.setColor(barColor);
		yPos += (barHeight - progressHeight) / 2;
		// Fill width scales linearly: at progress 50 on a 240 px screen the bar is 120 px wide.
		GameGraphics.fillRect(xPos, yPos, (progress * ApplicationData.screenWidth / 100), progressHeight);

		TextWrapper.drawText(ApplicationData.gameTexts.getText(
				OptionsScreen.languageIndex,
				"ID_LOADING"),
				ApplicationData.screenWidth / 2,
				yPos + progressHeight / 2,
				3, 0);

		int lineHeight = ApplicationData.defaultFont.getCellHeight();
		for (int i = 0; i < hintLines.size(); i++)
		{
			TextWrapper.drawText((String) hintLines.elementAt(i),
					ApplicationData.screenWidth / 2,
					ApplicationData.screenHeight / 2 + (i - hintLines.size() / 2) * lineHeight, 3, 0);
		}

		// the track is loaded in steps spread over several frames
		String levelPath;
		if (progress == 10)
		{
			ApplicationData.gameState.prepare();
		}

		if (progress == 20)
		{
			// Level 0 gives "/gameplay/trck1_1.tk". Mode 1 always uses "/gameplay/trck_10.tk".
			// Steps 30, 40 and 50 build and load the same path again.
			levelPath = "/gameplay/trck" + (RaceScreen.level + 1) + "_" + 1 + ".tk";
			if (RaceScreen.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			ApplicationData.gameState.load(levelPath);
		}
		if (progress == 30)
		{
			levelPath = "/gameplay/trck" + (RaceScreen.level + 1) + "_" + 1 + ".tk";
			if (RaceScreen.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			ApplicationData.gameState.load(levelPath);
		}
		if (progress == 40)
		{
			levelPath = "/gameplay/trck" + (RaceScreen.level + 1) + "_" + 1 + ".tk";
			if (RaceScreen.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			ApplicationData.gameState.load(levelPath);
		}
		if (progress == 50)
		{
			levelPath = "/gameplay/trck" + (RaceScreen.level + 1) + "_" + 1 + ".tk";
			if (RaceScreen.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			ApplicationData.gameState.load(levelPath);
		}

		// Uses >= so the finish step still runs if the frame at exactly 100 was not painted.
		if (progress >= 100)
		{
			ApplicationData.gameState.finish();
			ApplicationData.screenState = 4;
			done = true;
		}

	}

	public void onTick(int deltaTimeMillis)
	{
		// Progress grows by one per tick whatever deltaTimeMillis is, so loading speed follows the
		// tick rate, not elapsed time.
		progress++;
	}

	public LoadingScreen()
	{
		fullScreen = true;
		inputEnabled = false;
		// Menu music stops before the track loads.
		ApplicationData.soundManager.stopMusic();
		progress = 0;
		String helpText = "TID_LOADING_HINT_RACE";

		// Mode 1 gets the 14MILE hint, mode 2 the time-attack hint, and any other mode the race
		// hint.
		if (RaceScreen.mode == 1)
			helpText = "TID_LOADING_HINT_14MILE";
		else if (RaceScreen.mode == 2)
			helpText = "TID_LOADING_HINT_TIMEATTACK";

		String text = ApplicationData.gameTexts.getText(
				OptionsScreen.languageIndex,
				helpText);

		// The hint is split on "+" and wrapped to the screen width once, here, so paint only draws
		// the stored lines.
		hintLines = TextWrapper.splitText(text, "+", ApplicationData.screenWidth, 0);
	}

}
