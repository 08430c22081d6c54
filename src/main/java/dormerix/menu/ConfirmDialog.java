/*
 * Yes/back dialog that shows one localized message across the screen width minus the side margins.
 * The title argument is a text ID that is looked up here, not literal text.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;
import dormerix.ui.TextItem;

public final class ConfirmDialog extends MessageBox
{

	private Screen backScreen = null;

	public ConfirmDialog(Screen backScreen, Screen nextScreen, String title)
	{
		super(Layout.titleSideMargin, Layout.titleBetweenMargin, ApplicationData.screenWidth - 2 * Layout.titleSideMargin, Layout.titleHeight, true, 2, false, null);
		this.backScreen = backScreen;
		this.nextScreen = nextScreen;
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, title)));
	}

	@Override
	public boolean onMenuKey()
	{
		// The menu key is consumed only when an OK command exists and a next screen was given.
		// Otherwise it returns false and leaves the key unhandled.
		if (findCommand(Screen.CMD_OK) != null && nextScreen != null)
		{
			done = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onSelect()
	{
		// Select goes back only when a BACK command exists and backScreen is non-null.
		if (findCommand(Screen.CMD_BACK) != null && backScreen != null)
		{
			show(backScreen);
			return true;
		} else
		{
			return false;
		}
	}
}
