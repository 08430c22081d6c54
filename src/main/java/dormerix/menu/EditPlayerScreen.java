/*
 * Lets the player type a name on an on-screen keyboard. paint draws the KEYS string as a grid of
 * COLUMNS cells per row and highlights the cell at index key. The arrow keys, scroll and taps move
 * key, wrapping over all 38 keys. onAction applies the highlighted key to PlayerProfile.name.
 * onSelect saves the career start and opens the tournament.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;
import dormerix.race.Bootstrap;
import dormerix.race.CareerState;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;

import javax.microedition.lcdui.Canvas;

// The player's name typed on a keyboard of keys moved with the arrows and pressed with fire;
// "<" deletes, OK takes a name that is not empty and starts the career
public final class EditPlayerScreen extends FramedScreen
{
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 <";
	private static final int COLUMNS = 8;
	private int key = 0;

	public EditPlayerScreen()
	{
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
	}

	private int cellSize()
	{
		// There are eight columns plus a half-cell margin on each side, so a 240-pixel-wide screen
		// gives 26-pixel cells.
		return ApplicationData.screenWidth / (COLUMNS + 1);
	}

	private int keyboardTop()
	{
		return 110;
	}

	public void paint()
	{
		int w = ApplicationData.screenWidth;
		TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "EDIT_PLAYERS_TITLE"), w / 2, 50, 17, 1);
		GameGraphics.setColor(0x505060);
		GameGraphics.fillRect(20, 74, w - 40, 24);
		TextWrapper.drawText(PlayerProfile.name, w / 2, 86, 3, 0);
		int size = cellSize();
		for (int i = 0; i < KEYS.length(); i++)
		{
			int x = size / 2 + (i % COLUMNS) * size;
			int y = keyboardTop() + (i / COLUMNS) * size;
			GameGraphics.drawImage(i == key ? GameImages.keyboardA : GameImages.keyboard, x + size / 2, y + size / 2, 3);
			TextWrapper.drawText(ApplicationData.defaultFont.mapString(KEYS.substring(i, i + 1)), x + size / 2, y + size / 2, 3, 0);
		}
	}

	public boolean handleKey(TextWrapper e)
	{
		if (e.selected && (e.value == Canvas.LEFT || e.value == Canvas.RIGHT))
		{
			// Adding KEYS.length() keeps the sum non-negative before the modulo, so LEFT from key
			// 0 gives (0 - 1 + 38) % 38 = 37, the '<' key.
			key = (key + (e.value == Canvas.LEFT ? -1 : 1) + KEYS.length()) % KEYS.length();
			return true;
		}
		return super.handleKey(e);
	}

	protected void scroll(int direction)
	{
		// A row up from key 3 gives (3 - 8 + 38) % 38 = 33. A row down from 35 gives 43 % 38 = 5,
		// so wrapping past the short last row can change the column.
		key = (key + direction * COLUMNS + KEYS.length()) % KEYS.length();
	}

	public boolean onAction()
	{
		String name = PlayerProfile.name;
		if (KEYS.charAt(key) == '<')
			PlayerProfile.name = name.length() > 0 ? name.substring(0, name.length() - 1) : name;
		else if (name.length() < 12)
			PlayerProfile.name = name + ApplicationData.defaultFont.mapString(KEYS.substring(key, key + 1));
		return true;
	}

	public boolean onSelect()
	{
		if (isEmptyName(PlayerProfile.name))
			return true;
		// The first race index is saved before Bootstrap.reload, so the nicks it refreshes take
		// the new profile name.
		CareerState.currentRace = 0;
		CareerState.save();
		Bootstrap.reload();
		show(new TournamentScreen());
		return true;
	}

	// a name of spaces only is empty
	public static boolean isEmptyName(String name)
	{
		char space = ApplicationData.defaultFont.mapString(" ").charAt(0);
		for (int i = 0; i < name.length(); i++)
			if (name.charAt(i) != space)
				return false;
		return true;
	}

	public boolean onMenuKey()
	{
		ApplicationData.goToMainMenu();
		return true;
	}

	// a tap on a key presses it
	public boolean onTouch(PointerEvent e)
	{
		if (super.onTouch(e))
			return true;
		int size = cellSize();
		// Example with 26-pixel cells: a tap at (70, 140) gives column (70 - 13) / 26 = 2 and row
		// (140 - 110) / 26 = 1, so index 10, 'K'.
		int column = (e.x - size / 2) / size;
		int index = ((e.y - keyboardTop()) / size) * COLUMNS + column;
		// Integer division rounds toward zero, so taps above the keyboard or left of the margin
		// would otherwise map to row or column 0. Only presses (type 1) count.
		if (e.type != 1 || e.y < keyboardTop() || e.x < size / 2 || column >= COLUMNS || index >= KEYS.length())
			return false;
		key = index;
		return onAction();
	}
}
