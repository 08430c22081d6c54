/*
 * Holds the hint text table and the helper that shows a hint as a ConfirmDialog. showHintDialog
 * turns hintID into a text key through hintKeys and sets up OK and Back buttons. As a screen it
 * draws text lines centred around a fixed height and turns touches into GameState direction flags.
 * A press sets up or down depending on the touch height, and any other touch event clears all four
 * flags.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.PointerEvent;
import dormerix.game.GameState;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import dormerix.ui.Dialog;
import dormerix.ui.Screen;
import java.util.Vector;

public final class HintScreen extends FramedScreen
{

	public static int FIRST_SLOT = 5;
	public static int SECOND_SLOT = 6;

	/**
	 * The array index is the hintID passed to showHintDialog, so the order of entries is part of
	 * the contract. There are 33 entries, valid for IDs 0 to 32.
	 */
	private final static String[/* textID */] hintKeys =
	{
		"ID_HINT_HOTSEAT",
		"ID_HINT_ENTER_CHAMPIONSHIPS",
		"ID_HINT_ENTER_CAREER_SCREEN",
		"ID_HINT_ENTER_GARAGE",
		"ID_HINT_MULTIPLAYER",
		"ID_HINT_ENTER_SINGLE_RACE",
		"ID_HINT_ENTER_TIME_ATTACK",
		"ID_HINT_LOCAL_RESULTS",
		"ID_HINT_WORLD_RESULTS",
		"ID_HINT_ENTER_SYNCHRONIZATION",
		"ID_HINT_END_OF_CHAMPIONSHIPS",
		"ID_GAME_OVER",
		"ID_HINT_START_LEAGUE1",
		"ID_HINT_START_LEAGUE2",
		"ID_HINT_START_LEAGUE3",
		"ID_HINT_PROMOTED_TO_NEXT_LEAGUE1",
		"ID_HINT_PROMOTED_TO_NEXT_LEAGUE2",
		"ID_HINT_FAILED_TO_PROMOTE",
		"ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B",
		"ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B",
		"ID_HINT_FAILED_CHAMPIONSHIPS",
		"ID_HINT_GOLD_IN_CHAMPIONSHIPS",
		"ID_HINT_NOT_IN_DEMO",
		"ID_HINT_QUALIFICATIONS",
		"ID_HINT_SPONSORED_KART1",
		"ID_HINT_SPONSORED_KART2",
		"ID_HINT_SILVER_IN_CHAMPIONSHIPS",
		"ID_HINT_BRONZE_IN_CHAMPIONSHIPS",
		"ID_HINT_NO_TROPHY_IN_CHAMPIONSHIPS",
		"ID_HINT_WATCH_YOUR_TYRES",
		"ID_HINT_WATCH_YOUR_DAMAGES",
		"ID_HINT_YOU_DESTROYED_CAR",
		"ID_HINT_YOUR_TYRES_EXPLODED"
	};

	public static void showHintDialog(Screen parentCanvas, Screen nextCanvas, int hintID, String title)
	{
		Dialog confirmDialog = new ConfirmDialog(
				parentCanvas,
				nextCanvas,
				title);

		// Reset runs after the buttons are set and before the text is applied. Scrolling is turned
		// off, so the hint is shown as a fixed block.
		confirmDialog.setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
		confirmDialog.reset();
		confirmDialog.setScrollable(false);
		// An hintID outside 0 to 32 throws ArrayIndexOutOfBoundsException here.
		confirmDialog.setText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, hintKeys[hintID]));
		show(confirmDialog);
	}

	@Override
	public void paint()
	{
		// The text block is centred on a point 134 px above the bottom edge.
		int startY = ApplicationData.screenHeight - 64 - 70;
		int xPos = ApplicationData.screenWidth / 2;
		int yPos = startY;
		Vector lines = new Vector();
		var canvasFont = ApplicationData.getFont(2);
		int anchor = 3;
		// This shifts yPos up by half the block height to centre it: 4 lines of 16 px move it up
		// 32 px.
		yPos -= canvasFont.getCellHeight() * lines.size() / 2;

		for (int i = 0; i < lines.size(); i++)
		{
			canvasFont.drawString((String) lines.elementAt(i), xPos, yPos + i * canvasFont.getCellHeight(), anchor);
		}
	}

	@Override
	public boolean onMenuKey()
	{
		return false;
	}

	@Override
	public boolean onSelect()
	{
		return false;
	}


	public void onTick(int deltaTimeMillis)
	{
		super.onTick(deltaTimeMillis);
	}

	public void reset()
	{
		// Returns the cursor to 0 and restores the default state.
		cursor = 0;
		state = defaultState;
	}

	public boolean onTouch(PointerEvent e)
	{
		super.onTouch(e);
		if (e.type == 1)
		{
			// upper half of the touch area presses the first input, lower half the second
			int by = e.y;
			// The touch band runs from 204 px above the bottom to the bottom edge. With a 320 px
			// screen that is 116 to 320, so the split is at 218: y 200 sets up and y 250 sets
			// down.
			int yStart = (ApplicationData.screenHeight - 64 - 140);
			int yEnd = (ApplicationData.screenHeight);
			if (by < (yEnd + yStart) / 2)
			{
				GameState.upPressed = true;
			} else
			{
				GameState.downPressed = true;
			}

		} else
		{
			// Any non-press event releases every direction, including left and right, which no
			// press here sets.
			GameState.rightPressed = false;
			GameState.leftPressed = false;
			GameState.downPressed = false;
			GameState.upPressed = false;
		}

		return true;
	}

}
