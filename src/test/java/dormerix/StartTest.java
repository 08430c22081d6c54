/*
 * Follows a start with no locale: the language menu, where DOWN then FIRE picks index 1; the sound
 * question, where FIRE keeps the sound on; then the splash screen and the main menu.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.a.TextLoader;
import dormerix.menu.LanguageMenu;
import dormerix.menu.MainMenu;
import dormerix.menu.SoundSwitchMenu;
import dormerix.menu.SplashScreen;
import dormerix.system.OptionsScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void languageMenuThenSoundQuestionThenSplashThenMainMenu() throws Exception {
        Game.start();
        Game.waitForScreen(LanguageMenu.class);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScreen(SoundSwitchMenu.class);
        assertEquals(1, OptionsScreen.languageIndex);
        assertEquals(1, TextLoader.loadedLanguage);
        // The two languages must give different texts for the same id.
        assertNotEquals(ApplicationData.gameTexts.getText(0, "TID_YES"), ApplicationData.gameTexts.getText(1, "TID_YES"));

        Game.press(Game.FIRE);
        Game.waitForScreen(SplashScreen.class);
        long splashShown = System.currentTimeMillis();
        Game.waitForScreen(MainMenu.class);
        // The splash must show for over 2.5 s, timed from when the test first sees it.
        assertTrue(System.currentTimeMillis() - splashShown > 2500);
        assertTrue(OptionsScreen.soundOn);
        assertNotNull("the menu music is started", Game.field(ApplicationData.soundManager, "musicPlayer"));
        assertTrue(ApplicationData.isInMainMenu());
        // The property is set after the start, so the check reads it at the time of the call.
        System.setProperty("supports.mixing", "false");
        assertFalse(ApplicationData.soundManager.checkMixingSupport());
    }
}
