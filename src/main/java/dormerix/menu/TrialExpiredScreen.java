package dormerix.menu;


public final class TrialExpiredScreen extends MessageBox
{
	public TrialExpiredScreen()
	{
		super("ID_TRIAL_INFO_HEADER", "ID_TRIAL_EXPIRED", new MainMenu());
	}
}
