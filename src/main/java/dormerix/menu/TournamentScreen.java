/*
 * Shows the next tournament race from the freshly loaded CareerState. It lists the race number out
 * of 9, the track level with the mode, and the points with their bonus. Selecting sets RaceScreen
 * up for a tournament race and shows the loading screen; the menu key returns to the main menu.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;

// The tournament's next race: race n of 9, its track and mode, the points so far
public final class TournamentScreen extends HeaderScreen
{
	public TournamentScreen()
	{
		CareerState.load();
		int race = CareerState.currentRace;
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TOURNAMENT")));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TOURNAMENT_RACE") + ApplicationData.defaultFont.mapString(" " + (race + 1) + " / 9"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TRACK") + ApplicationData.defaultFont.mapString(" " + CareerState.getLevel(race) + " - ")
				+ ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, FreeRaceScreen.modeIds[race % 3]));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_POINTS") + ApplicationData.defaultFont.mapString(": " + CareerState.counters[0] + " (+" + CareerState.getBonus() + ")"));
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
	}

	// the race's track and mode follow from its number, as the award tables do
	public void selectItem(int index)
	{
		RaceScreen.gameType = 2;
		// getLevel is one-based here and RaceScreen.level zero-based. The mode cycles with the
		// race index, so race index 4 runs mode 1.
		RaceScreen.level = CareerState.getLevel(CareerState.currentRace) - 1;
		RaceScreen.mode = CareerState.currentRace % 3;
		show(new LoadingScreen());
	}

	public boolean onMenuKey()
	{
		ApplicationData.goToMainMenu();
		return true;
	}
}
