/*
 * A Dialog with a parent screen to return to. The text-id constructor places the title box at
 * Layout's margins across the screen and fills the title and wrapped text from the game texts.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.ui.Screen2;
import dormerix.system.GameImages;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.ui.Dialog;
import dormerix.ui.TextItem;

public class MessageBox extends Dialog
{
	public MessageBox(int x, int y, int width, int height, boolean scrollable, Screen2 parent)
	{
		super(x, y, width, height, scrollable);
		this.parent = parent;
	}

	public MessageBox(int x, int y, int width, int height, boolean scrollable, int defaultState, boolean showTitle, Screen2 parent)
	{
		this(x, y, width, height, scrollable, parent);
		this.state = this.defaultState = defaultState;
	}

	// a message with the title and text of these text ids and a back soft key
	public MessageBox(String titleId, String textId, Screen2 parent)
	{
		// With the default Layout values and a 240-pixel screen, the box sits at (10, 44) and is
		// 220 wide and 24 high.
		this(Layout.titleSideMargin, Layout.titleBetweenMargin, ApplicationData.screenWidth - 2 * Layout.titleSideMargin, Layout.titleHeight, true, parent);
		title = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, titleId);
		setText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, textId));
		setSoftButtons(null, null, GameImages.sbBack, GameImages.sbBackSelected);
	}

	/**
	 * Taking a TextItem as the title lets the box accept the header item that menus add.
	 */
	public void addItem(TextItem item)
	{
		title = item.text;
	}
}
