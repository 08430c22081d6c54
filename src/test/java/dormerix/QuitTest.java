/*
 * Quits from the main menu, first declining and then accepting, and checks that the options
 * written at the end are read back by loadOptions.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.MainMenu;
import dormerix.menu.QuitScreen;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.system.SoundManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuitTest {
    @Test
    public void quitAsksAndYesSavesTheOptionsAndEndsTheMidlet() throws Exception {
        MainMenu menu = Game.toMainMenu();
        menu.selectedIndex = 4;
        Game.press(Game.FIRE);
        Game.waitForScreen(QuitScreen.class);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScreen(MainMenu.class).selectedIndex = 4;
        Game.press(Game.FIRE);
        Game.waitForScreen(QuitScreen.class);
        // Set just before yes, so that only a save at quit can record 33; it is zeroed afterwards
        // so that only loadOptions can restore it.
        SoundManager.musicVolume = 33;
        Game.press(Game.FIRE);
        // A null instance marks the MIDlet's end.
        Game.waitFor("the MIDlet's end", 5000, () -> Application.getInstance() == null);

        SoundManager.musicVolume = 0;
        OptionsScreen.loadOptions();
        assertEquals("the options saved at the end are read at the start", 33, SoundManager.musicVolume);
    }
}
