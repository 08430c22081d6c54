/*
 * The demo version offer reused with the upsell title, text and address.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;

public final class UpsellScreen extends DemoVersionScreen
{
	public UpsellScreen()
	{
		super("ID_UPSELL_GAME", "ID_UPSELL_TEXT", ApplicationData.upsellUrl);
	}
}
