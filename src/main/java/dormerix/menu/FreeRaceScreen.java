/*
 * A two-step menu in one screen. showChoices rebuilds the list for the current state, selectItem
 * stores the chosen track or mode in RaceScreen's static fields and moves on, and the menu key
 * steps back.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.RaceScreen;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;

// Free race: first the track (state 0), then the mode (state 1)
public final class FreeRaceScreen extends HeaderScreen
{
	public static final String[] modeIds = { "TID_MODE_RACE", "TID_MODE_14MILE", "TID_MODE_TIMEATTACK" };

	public FreeRaceScreen()
	{
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
		showChoices(0);
	}

	private void showChoices(int newState)
	{
		state = newState;
		clearItems();
		// The selection starts on the first choice whenever the list is rebuilt.
		selectedIndex = 0;
		if (state == 0)
		{
			addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_SELECT_TRACK")));
			for (int level = 1; level <= 5; level++)
				addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TRACK") + ApplicationData.defaultFont.mapString(" " + level));
		} else
		{
			addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_SELECT_MODE")));
			for (int mode = 0; mode < modeIds.length; mode++)
				addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, modeIds[mode]));
		}
	}

	public void selectItem(int index)
	{
		if (state == 0)
		{
			// The item index is stored as it is, so the item labelled Track 1 sets level 0.
			RaceScreen.level = index;
			showChoices(1);
		} else
		{
			RaceScreen.mode = index;
			// The race is loaded once the mode is picked, so RaceScreen.level and mode must both
			// be set by then.
			show(new LoadingScreen());
		}
	}

	public boolean onMenuKey()
	{
		if (state == 1)
			showChoices(0);
		else
			ApplicationData.goToMainMenu();
		return true;
	}
}
