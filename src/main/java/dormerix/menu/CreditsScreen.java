/*
 * A message box showing the credits text, with no parent screen.
 */
package dormerix.menu;


public final class CreditsScreen extends MessageBox
{
	public CreditsScreen()
	{
		super("TID_CREDITS", "TID_CREDITS_TEXT", null);
	}
}
