/*
 * Top-level help menu with three entries: controls, game modes and credits. Controls opens a
 * message box built here, game modes opens HelpTopicsMenu, and credits opens a CreditsScreen whose
 * parent is this menu. The menu key leaves to the main menu when screenState is 3, and to the
 * pause menu otherwise.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import dormerix.ui.TextItem;

public final class HelpMenu extends HeaderScreen
{

	public HelpMenu()
	{
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_MENU_CONTROLS"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_MENU_GAME_MODES"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_CREDITS"));

		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);

		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_HELP")));
		// Because selectItem is overridden, this call opens the controls message box as soon as
		// the menu is built.
		selectItem(0);
	}

	@Override
	public void selectItem(int index)
	{
		if (index == 0)
		{
			MessageBox mBox = new MessageBox(
					Layout.titleSideMargin,
					Layout.titleBetweenMargin,
					ApplicationData.screenWidth - 2 * Layout.titleSideMargin,
					Layout.titleHeight,
					true, this);
			String txt = "";
			// Only case 0 can occur here, since the outer branch already requires index 0.
			switch (index)
			{
			case 0:
				mBox.addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "HELP_MENU_CONTROLS")));
				break;
			}

			switch (index)
			{
			case 0:
				// Devices with pointer events get the touch-screen variant of the controls text.
				txt = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, ApplicationData.hasPointerEvents ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
				break;
			}
			mBox.setSoftButtons(null, null, GameImages.sbBack, GameImages.sbBackSelected);
			mBox.reset();
			// Passes "+" as the second argument, the same separator LoadingScreen gives splitText
			// for its hint text.
			mBox.setText(txt, "+");
			show(mBox);
		} else if (index == 1)
		{
			show(new HelpTopicsMenu());
		} else if (index == 2)
		{
			var creditsScreen = new CreditsScreen();
			creditsScreen.setParent(this);
			show(creditsScreen);
		}

	}

	@Override
	public boolean onMenuKey()
	{
		// screenState 3 means the menu was entered outside a race, so going back leads to MainMenu
		// rather than PauseMenu.
		if (ApplicationData.screenState != 3)
			show(new PauseMenu());
		else
			show(new MainMenu());
		return true;
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}

}
