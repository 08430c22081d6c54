/*
 * Starts the game with trial settings, waits until the trial is flagged expired, reaches the
 * trial-expired screen from the main menu, then checks that saving and reloading options brings
 * the trial counters back.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.TrialExpiredScreen;
import dormerix.system.OptionsScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TrialTimeTest {
    @Test
    public void theTrialTimeRunsOutAndWhatIsLeftIsKept() throws Exception {
        Game.toMainMenu("Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/full", "DemoTimeLimit: 2", "DemoGameLimit: 5");
        Game.waitFor("the trial's end", 5000, () -> ApplicationData.demoExpired);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScreen(TrialExpiredScreen.class);

        OptionsScreen.saveOptions();
        // Both fields are set to -1 after saving, so the asserts below pass only if loadOptions
        // reads the saved values back.
        ApplicationData.demoTimeLeft = -1;
        ApplicationData.demoTimerState = -1;
        OptionsScreen.loadOptions();
        assertEquals(0, ApplicationData.demoTimeLeft);
        assertEquals(5, ApplicationData.demoTimerState);
    }
}
