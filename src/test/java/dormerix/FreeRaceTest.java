/*
 * Runs a free race in each of the three modes from the main menu to that mode's results screen,
 * checking the level, the mode, the car count and the points each time. After each race it returns
 * to the main menu, so each pass starts from the same menu. The debug code is typed once, before
 * the loop.
 */
package dormerix;

import dormerix.menu.FreeRaceScreen;
import dormerix.menu.LoadingScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.RaceResultsScreen;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.results.DragResultScreen;
import dormerix.results.TimeTrialResultScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FreeRaceTest {
    private static final Class<?>[] RESULTS = { RaceResultsScreen.class, DragResultScreen.class, TimeTrialResultScreen.class };

    @Test
    public void aFreeRaceOfEachModeRunsFromTheMenuToItsResults() throws Exception {
        Game.toMainMenu();
        Game.type("123#");
        for (int mode = 0; mode < 3; mode++) {
            Game.press(Game.FIRE);
            Game.waitForScreen(FreeRaceScreen.class);
            Game.press(Game.DOWN);
            Game.press(Game.FIRE);
            // One DOWN per mode index, so mode 0 takes the first entry, mode 1 the second and mode
            // 2 the third.
            for (int i = 0; i < mode; i++) {
                Game.press(Game.DOWN);
            }
            Game.press(Game.FIRE);
            Game.waitForScreen(LoadingScreen.class);
            assertEquals(1, RaceScreen.level);
            assertEquals(mode, RaceScreen.mode);
            Game.raceTo(RESULTS[mode]);
            // Mode 0 races eight cars, mode 1 two and mode 2 one.
            assertEquals(mode == 0 ? 8 : mode == 1 ? 2 : 1, RaceScreen.engine.carCount);
            int points = 0;
            for (int i = 0; i < 8; i++) {
                points += CareerState.counters[i];
            }
            // The counters must hold only the race just run: 36, 15 or 8 points by mode, so
            // nothing carries over from the pass before.
            assertEquals("a free race's points alone", new int[] { 36, 15, 8 }[mode], points);
            Game.press(Game.SOFT_RIGHT);
            Game.waitForScreen(MainMenu.class);
        }
        assertFalse("a free race starts no career", CareerState.hasCareer());
    }
}
