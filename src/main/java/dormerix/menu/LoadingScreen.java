package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.core.TextRenderer;
import dormerix.game.GameState;
import dormerix.graphics.Renderer;
import dormerix.system.OptionsMenu;
import dormerix.system.SoftKeys;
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
		int yPos = GameManager.screenHeight - SoftKeys.leftIcon.getHeight() / 2 - barHeight;

		Renderer.setColor(backgroundColor);
		Renderer.fillRect(xPos, yPos, GameManager.screenWidth, (barHeight - progressHeight) / 2);
		Renderer.fillRect(xPos, yPos + barHeight - (barHeight - progressHeight) / 2, GameManager.screenWidth, (barHeight - progressHeight) / 2);
		Renderer.setColor(barColor);
		yPos += (barHeight - progressHeight) / 2;
		Renderer.fillRect(xPos, yPos, (progress * GameManager.screenWidth / 100), progressHeight);

		TextRenderer.drawText(GameManager.gameTexts.mapString(
				OptionsMenu.languageIndex,
				"ID_LOADING"),
				GameManager.screenWidth / 2,
				yPos + progressHeight / 2,
				3, 0);

		int lineHeight = GameManager.defaultFont.getCellHeight();
		for (int i = 0; i < hintLines.size(); i++)
		{
			TextRenderer.drawText((String) hintLines.elementAt(i),
					GameManager.screenWidth / 2,
					GameManager.screenHeight / 2 + (i - hintLines.size() / 2) * lineHeight, 3, 0);
		}

		// the track is loaded in steps spread over several frames
		String levelPath;
		if (progress == 10)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			GameManager.trackLoader.prepare();
		}

		if (progress == 20)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			if (GameState.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			GameManager.trackLoader.load(levelPath);
		}
		if (progress == 30)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			if (GameState.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			GameManager.trackLoader.load(levelPath);
		}
		if (progress == 40)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			if (GameState.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			GameManager.trackLoader.load(levelPath);
		}
		if (progress == 50)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			if (GameState.mode == 1)
				levelPath = "/gameplay/trck_10.tk";
			GameManager.trackLoader.load(levelPath);
		}

		if (progress >= 100)
		{
			levelPath = "/gameplay/trck" + (GameState.level + 1) + "_" + 1 + ".tk";
			GameManager.trackLoader.finish();
			GameManager.state = 4;
			done = true;
		}

	}

	public void onTick(int deltaTimeMillis)
	{
		progress++;
	}

	public LoadingScreen()
	{
		fullScreen = true;
		inputEnabled = false;
		GameManager.soundManager.stop();
		progress = 0;
		String helpText = "TID_LOADING_HINT_RACE";

		if (GameState.mode == 1)
			helpText = "TID_LOADING_HINT_14MILE";
		else if (GameState.mode == 2)
			helpText = "TID_LOADING_HINT_TIMEATTACK";

		String text = GameManager.gameTexts.mapString(
				OptionsMenu.languageIndex,
				helpText);

		hintLines = TextRenderer.wrapText(text, "+", GameManager.screenWidth, 0);
	}

}
