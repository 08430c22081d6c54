package dormerix.menu;

import dormerix.a.ApplicationData;

// A race refused once the trial is spent; back returns to the main menu
public final class TrialExpiredScreen extends MessageBox
{
	public TrialExpiredScreen()
	{
		super("ID_TRIAL_INFO_HEADER", "ID_TRIAL_EXPIRED", null);
	}

	public boolean openNextScreen()
	{
		ApplicationData.goToMainMenu();
		return true;
	}
}
