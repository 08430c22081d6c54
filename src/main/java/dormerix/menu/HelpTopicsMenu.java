/*
 * Help menu for the two game modes, free race and tournament. Choosing one shows a message box
 * titled with the topic name and filled with its longer text. The menu key returns to HelpMenu
 * when screenState is 3, and to the pause menu otherwise.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import dormerix.ui.TextItem;

public final class HelpTopicsMenu extends HeaderScreen
{

	public HelpTopicsMenu()
	{
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_FREE_RACE"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_TOURNAMENT"));


		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);

		// The extra ID_HELP text item is added only in screenState 3.
		if (ApplicationData.screenState == 3)
			addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_HELP")));
	}

	@Override
	public void selectItem(int index)
	{
		MessageBox mBox = new MessageBox(
				Layout.titleSideMargin,
				Layout.titleBetweenMargin,
				ApplicationData.screenWidth - 2 * Layout.titleSideMargin,
				Layout.titleHeight,
				true, this);
		String txt = "";

		// An index other than 0 or 1 matches neither switch. The box is then shown with no title
		// item and an empty text.
		switch (index)
		{
		case 0:
			mBox.addItem(new TextItem(ApplicationData.gameTexts.getText(
					OptionsScreen.languageIndex, "TID_HELP_FREE_RACE")));
			break;
		case 1:
			mBox.addItem(new TextItem(ApplicationData.gameTexts.getText(
					OptionsScreen.languageIndex, "TID_HELP_TOURNAMENT")));
			break;
		}

		switch (index)
		{
		case 0:
			// Each topic's title key has a matching TID_HELP_TEXT_* body key.
			txt = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_TEXT_FREE_RACE");
			break;
		case 1:
			txt = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP_TEXT_TOURNAMENT");
			break;
		}

		mBox.setSoftButtons(null, null, GameImages.sbBack, GameImages.sbBackSelected);
		mBox.reset();
		mBox.setText(txt, "+");
		show(mBox);
	}

	@Override
	public boolean onMenuKey()
	{
		if (ApplicationData.screenState == 3)
			show(new HelpMenu());
		else
			show(new PauseMenu());

		return true;
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}
}
