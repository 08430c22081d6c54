/*
 * Builds the result text once in the constructor from both cars' elapsed times. The text id given
 * to the base class is replaced by setText.
 */
package dormerix.results;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.race.RaceScreen;
import dormerix.system.OptionsScreen;
import dormerix.menu.MessageBox;

// The quarter mile: won or lost against the other car, and the player's time
public final class DragResultScreen extends MessageBox
{
	public DragResultScreen()
	{
		super("TID_RACE_RESULTS", "TID_RACE_RESULTS", null);
		int time = RaceScreen.engine.getCar(0).getElapsed();
		// A tie goes to the player: 12000 against 12000 counts as a win.
		String result = time <= RaceScreen.engine.getCar(1).getElapsed() ? "TID_YOU_WIN" : "TID_YOU_LOSE";
		setText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, result) + ApplicationData.defaultFont.mapString("\n")
				+ ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_RACE_TIME") + ApplicationData.defaultFont.mapString(" " + TextWrapper.formatTime(time)));
	}

	/**
	 * The menu key opens the secondary menu instead of returning.
	 */
	public boolean onMenuKey()
	{
		ApplicationData.showSecondaryMenu();
		return true;
	}
}
