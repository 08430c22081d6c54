package dormerix;

import dormerix.a.ApplicationData;
import dormerix.menu.PlayerProfile;
import dormerix.race.CareerState;

// A second start of the MIDlet in its own VM, on the record stores a test left: prints the career it finds
public final class Restart {
    public static void main(String[] args) throws Exception {
        // A file store, as the launching test used, so the saved career is found.
        Game.rms = "file";
        Game.toMainMenu();
        // args[0] is the nick the first run entered, mapped through the font as the game keeps
        // names.
        System.out.println("career " + CareerState.currentRace + " " + CareerState.counters[0] + " "
                + PlayerProfile.name.equals(ApplicationData.defaultFont.mapString(args[0])));
        System.exit(0);
    }
}
