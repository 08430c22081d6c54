package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.system.Layout;
import dormerix.system.OptionsMenu;
import dormerix.system.SoftKeys;
import dormerix.ui.TextItem;

public final class HelpTopicsMenu extends HeaderScreen
{

	public HelpTopicsMenu()
	{
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_FREE_RACE"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_TOURNAMENT"));


		setSoftKeys(SoftKeys.leftIcon, SoftKeys.leftIconPressed, SoftKeys.rightIcon, SoftKeys.rightIconPressed);

		if (GameManager.state == 3)
			addItem(new TextItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_HELP")));
	}

	@Override
	public void selectItem(int index)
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
			mBox.addItem(new TextItem(GameManager.gameTexts.mapString(
					OptionsMenu.languageIndex, "TID_HELP_FREE_RACE")));
			break;
		case 1:
			mBox.addItem(new TextItem(GameManager.gameTexts.mapString(
					OptionsMenu.languageIndex, "TID_HELP_TOURNAMENT")));
			break;
		}

		switch (index)
		{
		case 0:
			txt = GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_TEXT_FREE_RACE");
			break;
		case 1:
			txt = GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP_TEXT_TOURNAMENT");
			break;
		}

		mBox.setSoftKeys(null, null, SoftKeys.rightIcon, SoftKeys.rightIconPressed);
		mBox.reset();
		mBox.setText(txt, "+");
		setScreen(mBox);
	}

	@Override
	public boolean onMenuKey()
	{
		if (GameManager.state == 3)
			setScreen(new HelpMenu());
		else
			setScreen(new PauseMenu());

		return true;
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}
}
