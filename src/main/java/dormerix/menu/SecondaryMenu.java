package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.ui.Screen2;

// Where the menus go on after a race's results: the championship standings once after a
// tournament race, then the tournament's next race; after a free race the main menu
public final class SecondaryMenu extends Screen2
{
	public static boolean standingsPending = false;

	public void onTick(int deltaTimeMillis)
	{
		// Game type 2 is the tournament.
		if (RaceScreen.gameType != 2)
			ApplicationData.goToMainMenu();
		else if (standingsPending)
		{
			// The flag is cleared before the standings are shown, so they appear once. The next
			// tick goes on to the tournament screen.
			standingsPending = false;
			show(new ChampionshipResultsScreen());
		} else
		{
			CareerState.save();
			show(new TournamentScreen());
		}
	}
}
