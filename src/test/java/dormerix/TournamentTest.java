/*
 * Plays the first tournament race on file record stores in a fresh home directory and checks its
 * points and the next race number. It then starts a second VM running Restart on the same stores
 * and compares the career it prints with this one.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.ChampionshipResultsScreen;
import dormerix.menu.EditPlayerScreen;
import dormerix.menu.PlayerProfile;
import dormerix.menu.RaceResultsScreen;
import dormerix.menu.TournamentScreen;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.ui.Screen2;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TournamentTest {
    @Test
    public void aRaceAddsItsPointsToTheStandingsAndTheCareerOutlastsARestart() throws Exception {
        // Passed to the child VM as well, so both runs see the same directory.
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        Game.rms = "file";
        Game.toMainMenu();
        Game.type("123#");
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScreen(EditPlayerScreen.class);
        assertEquals(ApplicationData.gameTexts.getText(0, "EDIT_PLAYERS_DEFAULT_PLAYER"), PlayerProfile.name);
        // A name of mapped spaces must be refused: SOFT_LEFT leaves the editor showing.
        PlayerProfile.name = ApplicationData.defaultFont.mapString("  ");
        Game.press(Game.SOFT_LEFT);
        assertTrue("an empty name is not taken", Screen2.getCurrent() instanceof EditPlayerScreen);
        // From an empty name, FIRE gives the name that the race later shows as a mapped "A", and
        // SOFT_LEFT accepts it.
        PlayerProfile.name = "";
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(TournamentScreen.class);
        assertEquals(0, CareerState.currentRace);

        Game.press(Game.FIRE);
        Game.raceTo(RaceResultsScreen.class);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(ChampionshipResultsScreen.class);
        int points = 0;
        for (int i = 0; i < 8; i++) {
            points += CareerState.counters[i];
        }
        // The eight counters sum to 36 after the first race, the same as after a free race in mode
        // 0.
        assertEquals(36, points);
        assertEquals(ApplicationData.defaultFont.mapString("A"), RaceScreen.engine.getPlayer(0).getNick());
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(TournamentScreen.class);
        assertEquals("the next race", 1, CareerState.currentRace);

        // The child runs the same java binary and class path with its errors merged into its
        // output; "A" is the name it checks the stored profile against.
        Process restart = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), Restart.class.getName(), "A").redirectErrorStream(true).start();
        String last = null;
        try (BufferedReader out = new BufferedReader(new InputStreamReader(restart.getInputStream()))) {
            for (String line = out.readLine(); line != null; line = out.readLine()) {
                // Keeps the last line that starts with "career" and skips any other output.
                last = line.startsWith("career") ? line : last;
            }
        }
        // The restart must find race 1, the same first counter and the same name.
        assertEquals("career 1 " + CareerState.counters[0] + " true", last);
    }
}
