/*
 * Base for yes/no prompts: the question becomes the header, and each subclass decides in
 * selectItem what index 0 and index 1 do. It has an OK soft key and no back key.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;

// A question with the answers yes (item 0) and no (item 1)
public abstract class QuestionScreen extends HeaderScreen
{
	public QuestionScreen(String questionId)
	{
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, questionId)));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_YES"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_NO"));
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);
	}
}
