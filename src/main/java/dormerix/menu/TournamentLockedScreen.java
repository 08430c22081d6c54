/*
 * A message box with the tournament title and the ID_HINT_NOT_IN_DEMO text; back returns to a new
 * main menu.
 */
package dormerix.menu;


public final class TournamentLockedScreen extends MessageBox
{
	public TournamentLockedScreen()
	{
		super("TID_TOURNAMENT", "ID_HINT_NOT_IN_DEMO", new MainMenu());
	}
}
