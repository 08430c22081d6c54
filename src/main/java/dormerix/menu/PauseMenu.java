package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.game.GameState;
import dormerix.system.OptionsMenu;
import dormerix.system.SoftKeys;
import dormerix.ui.Screen;
import dormerix.ui.TextItem;

public final class PauseMenu extends HeaderScreen
{

	public PauseMenu()
	{
		GameState.paused = true;

		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_MENU_RESUME"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_MENU_RESTART"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_HELP"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_OPTIONS"));
		addItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_MAIN_MENU"));

		arrangeItems();
		setSoftKeys(SoftKeys.leftIcon, SoftKeys.leftIconPressed, null, null);
		addItem(new TextItem(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_PAUSE_MENU")));
		if (GameManager.soundManager != null)
			GameManager.soundManager.pause();
	}

	@Override
	public void selectItem(int index)
	{
		switch (index)
		{
		case 0: // resume
			GameState.paused = false;
			GameManager.playMenuMusic();
			Screen.setScreen((Screen) null);
			break;
		case 1: // restart game
			setScreen(new LoadingScreen());
			break;
		case 2:
			setScreen(new HelpMenu());
			break;
		case 3:
			setScreen(new OptionsMenu());
			break;
		case 4: // main menu
			setScreen(new ReturnToMenuScreen());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onSelect()
	{
		selectItem(selectedIndex);
		return true;
	}

	@Override
	public boolean onMenuKey()
	{
		return false;
	}
}
