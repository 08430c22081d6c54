/*
 * Builds its text from whichever trial limits are active: a time line, a races line, both, or
 * neither, in which case the text is empty.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.race.RaceScreen;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;

// What is left of the trial; OK goes on to a free race
public final class TrialInfoScreen extends MessageBox
{
	public TrialInfoScreen()
	{
		// The text id passed here is replaced by the setText call below.
		super("ID_TRIAL_INFO_HEADER", "ID_TRIAL_INFO_HEADER", new MainMenu());
		StringBuffer text = new StringBuffer();
		if (ApplicationData.timedDemoActive)
			text.append(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_TRIAL_TIME_LEFT"))
					.append(ApplicationData.defaultFont.mapString(" " + TextWrapper.formatTime(ApplicationData.demoTimeLeft) + "\n"));
		// demoTimerState is the race count that RaceGameState.finish lowers by one for each race
		// set up while this limit is active.
		if (ApplicationData.timedLimitActive)
			text.append(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_TRIAL_RACES_LEFT"))
					.append(ApplicationData.defaultFont.mapString(" " + ApplicationData.demoTimerState));
		setText(text.toString());
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
	}

	public boolean onSelect()
	{
		RaceScreen.level = 0;
		show(new FreeRaceScreen());
		return true;
	}
}
