/*
 * Shows the player's time and maps it onto the award texts shared with the championship screen.
 */
package dormerix.results;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.menu.ChampionshipOverScreen;
import dormerix.race.RaceScreen;
import dormerix.system.OptionsScreen;
import dormerix.menu.MessageBox;

// Time attack: the player's time and the award it earns on this track
public final class TimeTrialResultScreen extends MessageBox
{
	public TimeTrialResultScreen()
	{
		super("TID_RACE_RESULTS", "TID_RACE_RESULTS", null);
		int time = RaceScreen.engine.getCar(0).getElapsed();
		// Each track and mode pair has its own limits: level 2 in mode 2 gives index 8.
		setText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_RACE_TIME") + ApplicationData.defaultFont.mapString(" " + TextWrapper.formatTime(time) + "\n")
				+ ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, ChampionshipOverScreen.awardIds[award(RaceScreen.level * 3 + RaceScreen.mode, time)]));
	}

	// 0 gold, 1 silver, 2 bronze, 3 none
	public static int award(int trackId, int time)
	{
		// The thresholds are strict, so a time equal to the gold limit earns silver.
		if (time < RaceScreen.goldTimes[trackId])
			return 0;
		if (time < RaceScreen.silverTimes[trackId])
			return 1;
		// A time at or above the bronze limit gets index 3, which means no award.
		return time < RaceScreen.bronzeTimes[trackId] ? 2 : 3;
	}

	public boolean onMenuKey()
	{
		ApplicationData.showSecondaryMenu();
		return true;
	}
}
