package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.system.Layout;
import dormerix.system.OptionsMenu;
import dormerix.system.SoftKeys;
import dormerix.ui.TextItem;

public final class HelpMenu extends HeaderScreen
{

	public HelpMenu()
	{
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_MENU_CONTROLS"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_MENU_GAME_MODES"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_CREDITS"));

		setSoftKeys(SoftKeys.leftIcon, SoftKeys.leftIconPressed, SoftKeys.rightIcon, SoftKeys.rightIconPressed);

		addItem(new TextItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_HELP")));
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
					GameManager.screenWidth - 2 * Layout.titleSideMargin,
					Layout.titleHeight,
					true, this);
			String txt = "";
			switch (index)
			{
			case 0:
				mBox.addItem(new TextItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "HELP_MENU_CONTROLS")));
				break;
			}

			switch (index)
			{
			case 0:
				txt = GameManager.gameTexts.mapString(OptionsMenu.languageIndex, GameManager.paused ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
				break;
			}
			mBox.setSoftKeys(null, null, SoftKeys.rightIcon, SoftKeys.rightIconPressed);
			mBox.reset();
			mBox.setText(txt, "+");
			setScreen(mBox);
		} else if (index == 1)
		{
			setScreen(new HelpTopicsMenu());
		} else if (index == 2)
		{
			var creditsScreen = new CreditsScreen();
			creditsScreen.setBackScreen(this);
			setScreen(creditsScreen);
		}

	}

	@Override
	public boolean onMenuKey()
	{
		if (GameManager.state != 3)
			setScreen(new PauseMenu());
		else
			setScreen(new MainMenu());
		return true;
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}

}
