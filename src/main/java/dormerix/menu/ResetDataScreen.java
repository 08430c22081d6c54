package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.CareerState;
import dormerix.system.OptionsScreen;

// Resetting the application data: yes erases the career and returns to the main menu
public final class ResetDataScreen extends QuestionScreen
{
	public ResetDataScreen()
	{
		super("TID_RESET_CONFIRM");
	}

	public void selectItem(int index)
	{
		// Item 0 is yes. Any other answer goes back to the options.
		if (index == 0)
		{
			CareerState.resetAll();
			CareerState.save();
			ApplicationData.goToMainMenu();
		} else
			show(new OptionsScreen());
	}
}
