/*
 * Items are added in language order, so the chosen index doubles as the language number.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.TextLoader;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;

// The first start's choice of language, each named in its own language
public final class LanguageMenu extends HeaderScreen
{
	public LanguageMenu()
	{
		for (int i = 0; i < ApplicationData.gameTexts.getLanguageCount(); i++)
			addItem(ApplicationData.gameTexts.getText(i, OptionsScreen.languageIds[i]));
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_LANGUAGE")));
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);
	}

	public void selectItem(int index)
	{
		OptionsScreen.languageIndex = index;
		// The texts are reloaded for the chosen language before showSoundMasterSwitch runs, so
		// later screens read the new language.
		ApplicationData.gameTexts = TextLoader.load("/gameTexts.EEE", index);
		ApplicationData.showSoundMasterSwitch();
	}
}
