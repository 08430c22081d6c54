/*
 * Drives the options, data reset, debug codes and help from a single start that all tests share
 * through the @BeforeClass setup. Without a locale line the language menu shows first, and FIRE
 * takes the first entry there and on the sound question. The MIDlet and its static state persist
 * from test to test, and their order is not fixed. open() first waits for the main menu, so it
 * needs the previous test to end on or near it.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.a.TextLoader;
import dormerix.menu.CreditsScreen;
import dormerix.menu.EditPlayerScreen;
import dormerix.menu.HelpMenu;
import dormerix.menu.HelpTopicsMenu;
import dormerix.menu.LanguageMenu;
import dormerix.menu.MainMenu;
import dormerix.menu.ResetDataScreen;
import dormerix.menu.MessageBox;
import dormerix.menu.SoundSwitchMenu;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.system.OptionsScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Vector;
import javax.microedition.media.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OptionsTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        Game.start();
        Game.waitForScreen(LanguageMenu.class);
        Game.press(Game.FIRE);
        Game.waitForScreen(SoundSwitchMenu.class);
        Game.press(Game.FIRE);
        Game.waitForScreen(MainMenu.class);
    }

    /**
     * Sets the menu selection directly rather than pressing through the entries, then confirms;
     * here entry 1 opens the player editor, 2 the options and 3 the help.
     */
    private static <T> T open(int entry, Class<T> screen) {
        Game.waitForScreen(MainMenu.class).selectedIndex = entry;
        Game.press(Game.FIRE);
        return Game.waitForScreen(screen);
    }

    /**
     * Looks the text up in the language selected at the time of the call, so the assertions hold
     * after the language test has switched languages.
     */
    private static String text(String id) {
        return ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, id);
    }

    /**
     * Reads the screen's private items Vector, whose elements compare equal to the label texts.
     */
    private static Object item(Object screen, int index) throws Exception {
        return ((Vector) Game.field(screen, "items")).elementAt(index);
    }

    @Test
    public void soundAndLanguageChangeTheirLabelsAndTheTexts() throws Exception {
        OptionsScreen options = open(2, OptionsScreen.class);
        assertEquals(text("TID_OPTIONS_SOUND_ON"), item(options, 0));
        // Captured before the toggling so that the test can later check this player was closed
        // when the sound came back on.
        Player menuMusic = (Player) Game.field(ApplicationData.soundManager, "musicPlayer");
        // The first FIRE turns the sound off and the second turns it back on; the option flag and
        // the sound manager must both follow.
        Game.press(Game.FIRE);
        assertFalse(OptionsScreen.soundOn || ApplicationData.soundManager.isSoundEnabled());
        assertEquals(text("TID_OPTIONS_SOUND_OFF"), item(options, 0));
        Game.press(Game.FIRE);
        assertTrue(OptionsScreen.soundOn && ApplicationData.soundManager.isSoundEnabled());
        assertEquals("the music it replaces is closed", Player.CLOSED, menuMusic.getState());

        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals(1, OptionsScreen.languageIndex);
        assertEquals(1, TextLoader.loadedLanguage);
        assertEquals(text("TID_LANGUAGE") + text("TID_LANGUAGE_GERMAN"), item(options, 1));
        Game.press(Game.SOFT_RIGHT);
        assertEquals(text("TID_FREE_RACE"), item(Game.waitForScreen(MainMenu.class), 0));
        // Six more changes after the first: seven in all bring the index from 0 back to 0.
        for (int i = 1; i < 7; i++) {
            open(2, OptionsScreen.class).selectedIndex = 1;
            Game.press(Game.FIRE);
            Game.press(Game.SOFT_RIGHT);
        }
        assertEquals("the languages cycle", 0, OptionsScreen.languageIndex);
    }

    @Test
    public void resetAppDataErasesTheCareerAfterTheQuestion() throws Exception {
        // A saved career at race 4 is the state the reset must erase; DOWN then FIRE answers no,
        // and the career must stay.
        CareerState.currentRace = 4;
        CareerState.save();
        open(2, OptionsScreen.class).selectedIndex = 2;
        Game.press(Game.FIRE);
        Game.waitForScreen(ResetDataScreen.class);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScreen(OptionsScreen.class).selectedIndex = 2;
        Game.press(Game.FIRE);
        Game.waitForScreen(ResetDataScreen.class);
        assertEquals("no keeps the career", 4, CareerState.currentRace);
        // FIRE answers yes. The tournament entry then opens the player editor, and loading from
        // the store confirms that the stored career is gone, not only the copy in memory.
        Game.press(Game.FIRE);
        open(1, EditPlayerScreen.class);
        CareerState.load();
        assertFalse("the tournament starts anew", CareerState.hasCareer());
        Game.press(Game.SOFT_RIGHT);
    }

    @Test
    public void debugCodesApplyOnHashAndStarClearsAHalfTypedOne() {
        int bonus = CareerState.getBonus();
        // 300# adds 5000 bonus. In 30*0# the star discards the typed 30, so the following 0# adds
        // nothing.
        Game.type("300#");
        assertEquals(bonus + 5000, CareerState.getBonus());
        Game.type("30*0#");
        assertEquals(bonus + 5000, CareerState.getBonus());
        // The leading star clears anything half typed before 888#.
        Game.type("*888#");
        assertEquals("the cheat fills the nitro", 4096, RaceScreen.engine.getCar(0).getNitro());
    }

    @Test
    public void helpShowsTheControlsTheGameModesAndTheCredits() throws Exception {
        HelpMenu help = open(3, HelpMenu.class);
        Game.press(Game.FIRE);
        // The expected control help depends on whether the device reports pointer events.
        assertEquals(Game.shown(text(ApplicationData.hasPointerEvents ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS")), Game.text(Game.waitForScreen(MessageBox.class)));
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(HelpMenu.class).selectedIndex = 1;
        Game.press(Game.FIRE);
        Game.waitForScreen(HelpTopicsMenu.class).selectedIndex = 1;
        Game.press(Game.FIRE);
        assertEquals(Game.shown(text("TID_HELP_TEXT_TOURNAMENT")), Game.text(Game.waitForScreen(MessageBox.class)));
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(HelpTopicsMenu.class);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(HelpMenu.class).selectedIndex = 2;
        Game.press(Game.FIRE);
        assertEquals(Game.shown(text("TID_CREDITS_TEXT")), Game.text(Game.waitForScreen(CreditsScreen.class)));
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(HelpMenu.class);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(MainMenu.class);
    }
}
