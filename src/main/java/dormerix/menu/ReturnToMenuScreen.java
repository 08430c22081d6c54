/*
 * Confirms leaving the race: yes goes to the main menu and restarts the menu music, and no reopens
 * the pause menu.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;

public final class ReturnToMenuScreen extends QuestionScreen
{
	public ReturnToMenuScreen()
	{
		super("TID_RETURN_TO_MENU_CONFIRM");
	}

	public void selectItem(int index)
	{
		if (index == 0)
		{
			ApplicationData.goToMainMenu();
			ApplicationData.playMenuMusic();
		} else
			show(new PauseMenu());
	}
}
