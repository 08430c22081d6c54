/*
 * Base menu screen that paints the backdrop with an optional centred header and routes commands.
 * Back presses and codes below 1000 go to the parent Screen. Codes from 1000 up become item
 * selections passed to selectItem, which subclasses such as MainMenu override to open their
 * screens.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.graphics.GameGraphics;
import dormerix.system.GameImages;
import dormerix.ui.Screen;

public class HeaderScreen extends Screen
{
	private boolean showTitle;

	public HeaderScreen()
	{
		showTitle = true;
	}

	public final void renderBackdrop()
	{
		GameGraphics.setColor(0x31313B);

		GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		if (GameImages.menuBackground != null)
		{
			GameGraphics.drawImage(GameImages.menuBackground, ApplicationData.screenWidth, ApplicationData.screenHeight, 40);
		}
		if (true)
		{
			// tile the footer along the bottom edge
			int a_times = ApplicationData.screenWidth / GameImages.footerImage.getWidth();
			for (int a_t = 0; a_t <= a_times; a_t++)
			{
				GameGraphics.drawImage(GameImages.footerImage, a_t * GameImages.footerImage.getWidth(), ApplicationData.screenHeight, 36);
			}
		}

		if (showTitle && GameImages.headerImage != null)
		{
			GameGraphics.drawImage(GameImages.headerImage, ApplicationData.screenWidth / 2, 0, 17);
		}
	}
	public boolean handleCommand(int a_command, boolean p_backkHit)
	{
		if (p_backkHit == true)
		{
			return super.handleCommand(a_command, true);
		}
		else
		{
			// For example, command 1003 becomes selectItem(3) and is reported as handled, while
			// 999 goes to the superclass.
			if (a_command < 1000)
			{
				return super.handleCommand(a_command, false);
			}
			else
			{
				// commands from 1000 upward select menu items
				this.selectItem(a_command - 1000);
				return true;
			}
		}
	}

	/**
	 * Does nothing here, so item commands on a plain HeaderScreen are consumed without effect.
	 */
	public void selectItem(int a_item)
	{
	}




};
