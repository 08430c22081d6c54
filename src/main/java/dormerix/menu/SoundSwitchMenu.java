/*
 * Asks whether sound should be on. The answer sets the option and the sound manager, and the
 * splash screen follows either way.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.system.OptionsScreen;

public final class SoundSwitchMenu extends QuestionScreen
{
	public SoundSwitchMenu()
	{
		super("TID_ENABLE_SOUND");
	}

	public void selectItem(int index)
	{
		OptionsScreen.soundOn = index == 0;
		if (OptionsScreen.soundOn)
			ApplicationData.soundManager.enableSound();
		else
			ApplicationData.soundManager.disableSound();
		show(new SplashScreen());
	}
}
