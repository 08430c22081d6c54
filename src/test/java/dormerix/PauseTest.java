/*
 * Checks that pausing the MIDlet opens the pause menu only during a race and that resuming lets
 * the race go on. It then walks the pause menu: help, options without the reset entry, a reload of
 * the race, and return to menu, declined once and then accepted.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.a.InputQueue;
import dormerix.game.GameState;
import dormerix.menu.FreeRaceScreen;
import dormerix.menu.HelpMenu;
import dormerix.menu.HintScreen;
import dormerix.menu.LoadingScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.PauseMenu;
import dormerix.menu.ReturnToMenuScreen;
import dormerix.race.RaceScreen;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import org.junit.Test;

import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    /**
     * Selects an entry, confirms it and waits for the screen it opens: 1 loads the race again, 2
     * opens help, 3 the options and 4 the return question.
     */
    private static PauseMenu open(int entry, Class<?> screen) {
        PauseMenu pause = Game.waitForScreen(PauseMenu.class);
        pause.selectedIndex = entry;
        Game.press(Game.FIRE);
        Game.waitForScreen(screen);
        return pause;
    }

    private static void race() {
        Game.waitFor("the race", 15000, () -> Game.current() == null && RaceScreen.engine.phase == 1);
    }

    @Test
    public void pausingTheMidletOrTheRightSoftKeyInARaceOpensThePauseMenu() throws Exception {
        Game.toMainMenu();
        // A pause and a resume in the main menu must leave the menu current.
        Application.getInstance().pauseApp();
        Game.sleep(200);
        Application.getInstance().startApp();
        assertTrue("no pause menu outside a race", Game.current() instanceof MainMenu);
        Game.press(Game.FIRE);
        Game.waitForScreen(FreeRaceScreen.class);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        race();
        // A press at (120, 250), low on the 240 by 320 canvas, must set down and clear up, and the
        // release must clear down.
        InputQueue.queuePointer(120, 250, 1);
        Game.waitFor("a tap low on the race to coast", 2000, () -> GameState.downPressed && !GameState.upPressed);
        InputQueue.queuePointer(120, 250, 0);
        Game.waitFor("the release", 2000, () -> !GameState.downPressed);
        ((HintScreen) Game.field(ApplicationData.gameState, "touchControls")).paint();

        // The paused flag is set while paused and cleared by startApp; FIRE then takes the pause
        // menu's default entry, which resumes the race.
        Application.getInstance().pauseApp();
        Game.waitForScreen(PauseMenu.class);
        assertTrue(ApplicationData.paused);
        Application.getInstance().startApp();
        assertFalse(ApplicationData.paused);
        Game.press(Game.FIRE);
        race();
        // A distance that grows over 300 ms shows that the race runs again.
        long distance = RaceScreen.engine.getCar(0).distance;
        Game.sleep(300);
        assertTrue("the race goes on", RaceScreen.engine.getCar(0).distance > distance);

        Game.press(Game.SOFT_RIGHT);
        open(2, HelpMenu.class);
        Game.press(Game.SOFT_RIGHT);
        open(3, OptionsScreen.class);
        // The options shown in a race have two items, which leaves out the reset entry.
        assertEquals("no data reset in a race", 2, ((Vector) Game.field(Game.current(), "items")).size());
        Game.press(Game.SOFT_RIGHT);
        open(1, LoadingScreen.class);
        race();
        Game.press(Game.SOFT_RIGHT);
        open(4, ReturnToMenuScreen.class);
        // DOWN then FIRE answers no and returns to the pause menu; the second time, FIRE answers
        // yes.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        open(4, ReturnToMenuScreen.class);
        Game.press(Game.FIRE);
        Game.waitForScreen(MainMenu.class);
        assertTrue(ApplicationData.isInMainMenu());
    }
}
