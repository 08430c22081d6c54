/*
 * Runs a championship through the real menus and ends it. The first test creates a player, moves
 * the saved career to race 8, leaves and re-enters the tournament, and runs that race. It then
 * expects the gold hint and checks that the career is gone. The second test checks how bestIndex
 * ranks the first counter among the distinct scores.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.ChampionshipOverScreen;
import dormerix.menu.ChampionshipResultsScreen;
import dormerix.menu.ConfirmDialog;
import dormerix.menu.EditPlayerScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.TournamentScreen;
import dormerix.race.CareerState;
import dormerix.results.TimeTrialResultScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TrophyTest {
    @Test
    public void theLastRaceEndsTheChampionshipWithItsTrophyAndHint() throws Exception {
        MainMenu menu = Game.toMainMenu();
        Game.type("123#");
        menu.selectedIndex = 1;
        Game.press(Game.FIRE);
        Game.waitForScreen(EditPlayerScreen.class);
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(TournamentScreen.class);
        // The career is saved here, and the screen is left and reopened. The tournament started
        // below therefore runs from this saved race.
        CareerState.currentRace = 8;
        CareerState.save();
        Game.press(Game.SOFT_RIGHT);
        menu = Game.waitForScreen(MainMenu.class);
        menu.selectedIndex = 1;
        Game.press(Game.FIRE);
        Game.waitForScreen(TournamentScreen.class);
        Game.press(Game.FIRE);

        Game.raceTo(TimeTrialResultScreen.class);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScreen(ChampionshipResultsScreen.class);
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(ConfirmDialog.class);
        // The expected text goes through Game.shown, so it is compared in the same form as the
        // text read from the dialog on screen.
        assertEquals("alone in the last race, the player has the most points", Game.shown(ApplicationData.gameTexts.getText(0, "ID_HINT_GOLD_IN_CHAMPIONSHIPS")),
                Game.text(Game.current()));
        Game.press(Game.SOFT_LEFT);
        Game.waitForScreen(ChampionshipOverScreen.class);
        assertFalse("the championship is over", CareerState.hasCareer());
        Game.press(Game.FIRE);
        Game.waitForScreen(MainMenu.class);
    }

    @Test
    public void theTrophyFollowsThePlayersRankAmongTheDistinctScores() {
        // The first counter's rank counts only distinct higher scores. In {50,40,50} the tie at 50
        // gives 0. In {40,50,40} it gives 1. In {30,50,40,30} only 50 and 40 are higher, giving 2.
        // In {20,50,40,30} it gives 3.
        int[][] counters = { { 50, 40, 50, 0, 0, 0, 0, 0 }, { 40, 50, 40, 0, 0, 0, 0, 0 }, { 30, 50, 40, 30, 0, 0, 0, 0 }, { 20, 50, 40, 30, 0, 0, 0, 0 } };
        for (int place = 0; place < 4; place++) {
            // Only the first eight slots of the shared static counters are overwritten on each
            // pass.
            System.arraycopy(counters[place], 0, CareerState.counters, 0, 8);
            assertEquals(place, CareerState.bestIndex());
        }
    }
}
