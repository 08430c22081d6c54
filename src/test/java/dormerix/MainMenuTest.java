/*
 * Starts with a German locale in the JAD, which skips the language menu, then checks that the main
 * menu wraps, moves and opens Options and Help.
 */
package dormerix;

import dormerix.menu.HelpMenu;
import dormerix.menu.MainMenu;
import dormerix.menu.SoundSwitchMenu;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen2;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainMenuTest {
    @Test
    public void localeSkipsTheLanguageMenuAndTheMenuMovesAndSelects() throws Exception {
        Game.start("Glu-Locale: de");
        Game.waitForScreen(SoundSwitchMenu.class);
        assertEquals("de picks German", 1, OptionsScreen.languageIndex);
        // The second entry of the sound question turns the sound off.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        MainMenu menu = Game.waitForScreen(MainMenu.class);
        assertFalse(OptionsScreen.soundOn);

        // Index 4 is the last of five entries, so up from 0 wraps to it; three downs from 4 then
        // go to 0, 1 and 2, and entry 2 opens Options.
        Game.press(Game.UP);
        assertEquals("up from the first item wraps to Quit", 4, menu.selectedIndex);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(2, menu.selectedIndex);
        Game.press(Game.FIRE);
        Game.waitForScreen(OptionsScreen.class);
        Game.press(Game.SOFT_RIGHT);
        menu = Game.waitForScreen(MainMenu.class);

        // The selection is set directly, and the left soft key then opens Help from entry 3.
        menu.selectedIndex = 3;
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(HelpMenu.class);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(MainMenu.class);
    }
}
