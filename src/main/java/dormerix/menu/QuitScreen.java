/*
 * Confirms quitting: yes stops rendering, and no returns to a newly built main menu.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;

public final class QuitScreen extends QuestionScreen
{
	public QuitScreen()
	{
		super("TID_QUIT_CONFIRM");
	}

	public void selectItem(int index)
	{
		if (index == 0)
			ApplicationData.stopRendering();
		else
			show(new MainMenu());
	}
}
