/*
 * In-race pause menu: building it sets RaceScreen.paused and pauses music if a sound manager
 * exists. Its five entries resume the race, restart it, or open help, options or the
 * return-to-menu screen.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.RaceScreen;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import dormerix.ui.Screen;
import dormerix.ui.TextItem;

public final class PauseMenu extends HeaderScreen
{

	public PauseMenu()
	{
		RaceScreen.paused = true;

		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_MENU_RESUME"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_MENU_RESTART"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_OPTIONS"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_MAIN_MENU"));

		layoutItems();
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_PAUSE_MENU")));
		// soundManager can be null here, so it is checked before pausing.
		if (ApplicationData.soundManager != null)
			ApplicationData.soundManager.pauseMusic();
	}

	@Override
	public void selectItem(int index)
	{
		switch (index)
		{
		case 0: // resume
			// Resume clears the pause flag, restarts the menu music and shows no menu, which
			// returns to the race.
			RaceScreen.paused = false;
			ApplicationData.playMenuMusic();
			Screen.show(null);
			break;
		case 1: // restart game
			// Restart goes through a fresh LoadingScreen, which reloads the track, unless the demo
			// has expired.
			show(ApplicationData.demoExpired ? new TrialExpiredScreen() : new LoadingScreen());
			break;
		case 2:
			show(new HelpMenu());
			break;
		case 3:
			show(new OptionsScreen());
			break;
		case 4: // main menu
			show(new ReturnToMenuScreen());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}

	@Override
	public boolean onMenuKey()
	{
		// The menu key is left unhandled while paused.
		return false;
	}
}
