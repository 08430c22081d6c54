/*
 * The protected constructor lets a subclass show other texts and another address. Both
 * constructors use a fresh main menu as the parent.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.system.Application;
import dormerix.system.GameImages;

// Offers the full version: OK opens its address in the phone's browser
public class DemoVersionScreen extends MessageBox
{
	private String url;

	public DemoVersionScreen()
	{
		this("ID_DEMO_VERSION", "ID_DEMO_VERSION_TEXT", ApplicationData.demoUrl);
	}

	protected DemoVersionScreen(String titleId, String textId, String url)
	{
		super(titleId, textId, new MainMenu());
		this.url = url;
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
	}

	/**
	 * Whether or not the browser request throws, the box returns to that parent and returns true.
	 */
	public boolean onSelect()
	{
		try
		{
			Application.getInstance().platformRequest(url);
		} catch (Exception e)
		{
			GameLog.log(4, "platformRequest failed: " + url);
		}
		show(parent);
		return true;
	}
}
