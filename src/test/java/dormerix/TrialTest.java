/*
 * Starts with trial and upsell attributes in the JAD, checks the menu labels and the limits, the
 * locked tournament, the two web requests and the trial info. It then plays until the trial ends
 * and checks that the expired screen blocks both the pause menu's reload and the main menu's race
 * entry.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.DemoVersionScreen;
import dormerix.menu.FreeRaceScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.PauseMenu;
import dormerix.menu.TournamentLockedScreen;
import dormerix.menu.TrialExpiredScreen;
import dormerix.menu.TrialInfoScreen;
import dormerix.menu.UpsellScreen;
import dormerix.race.RaceScreen;
import org.junit.Test;
import org.microemu.app.ui.Message;

import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrialTest {
    /**
     * Receives the text of each emulator message; the test expects one message per opened address.
     */
    private final Vector<String> requests = new Vector<>();

    private MainMenu entry(int index, Class<?> screen) {
        MainMenu menu = Game.waitForScreen(MainMenu.class);
        menu.selectedIndex = index;
        Game.press(Game.FIRE);
        Game.waitForScreen(screen);
        return menu;
    }

    @Test
    public void theTrialLocksTheTournamentOpensItsAddressesAndEndsAfterItsRaces() throws Exception {
        Message.addListener((level, title, text, error) -> requests.add(text));
        MainMenu menu = Game.toMainMenu("Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/full", "DemoTimeLimit: 600", "DemoGameLimit: 1",
                "Glu-Upsell-Enabled: true", "Glu-Upsell-URL: http://localhost/more");
        assertEquals(ApplicationData.gameTexts.getText(0, "ID_DEMO_VERSION"), ((Vector) Game.field(menu, "items")).elementAt(0));
        assertEquals(ApplicationData.gameTexts.getText(0, "ID_UPSELL_GAME"), ((Vector) Game.field(menu, "items")).elementAt(2));
        // The JAD sets a limit of 600 s and one game; the time left, counted in ms, must start
        // just under 600000, and the timer state must be 1.
        Game.waitFor("the trial's limits", 2000, () -> ApplicationData.timedDemoActive && ApplicationData.timedLimitActive);
        assertTrue(ApplicationData.demoTimeLeft <= 600000 && ApplicationData.demoTimeLeft > 590000 && ApplicationData.demoTimerState == 1);

        // Seven rows of cell height plus 10 are centred on the 320-pixel height, so entry 3's
        // middle is at (320 - 7h)/2 + 3.5h. For example, a cell height of 20 gives h = 30 and y =
        // 55 + 90 + 15 = 160.
        int rowHeight = ApplicationData.defaultFont.getCellHeight() + 10;
        Game.tap(120, (320 - 7 * rowHeight) / 2 + 3 * rowHeight + rowHeight / 2);
        Game.waitForScreen(TournamentLockedScreen.class);
        Game.press(Game.SOFT_RIGHT);

        entry(2, UpsellScreen.class);
        Game.press(Game.SOFT_LEFT);
        entry(0, DemoVersionScreen.class);
        Game.press(Game.SOFT_LEFT);
        // The upsell request comes first and the full-version request second, each ending with its
        // address.
        Game.waitFor("the requests", 5000, () -> requests.size() == 2);
        assertTrue(requests.get(0).endsWith(" http://localhost/more") && requests.get(1).endsWith(" http://localhost/full"));

        entry(1, TrialInfoScreen.class);
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(FreeRaceScreen.class);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.waitFor("the race", 15000, () -> Game.current() == null && RaceScreen.engine.phase == 1);
        // With a limit of one game, the trial expires once the race is running.
        Game.waitFor("the trial's end", 5000, () -> ApplicationData.demoExpired);
        Game.press(Game.SOFT_RIGHT);
        // Entry 1 of the pause menu, which reloads the race, now leads to the expired screen, and
        // so does the main menu's entry 1 afterwards.
        Game.waitForScreen(PauseMenu.class).selectedIndex = 1;
        Game.press(Game.FIRE);
        Game.waitForScreen(TrialExpiredScreen.class);
        Game.press(Game.SOFT_RIGHT);
        entry(1, TrialExpiredScreen.class);
    }
}
