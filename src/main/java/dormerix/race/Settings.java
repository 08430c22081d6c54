/*
 * Four public flags, all off by default, each switched on independently.
 */
package dormerix.race;

// Automatic controls read by RaceScreen.update
public final class Settings {
    public static boolean autoThrottle = false;
    public static boolean autoShift = false;
    public static boolean autoBrake = false;
    public static boolean autoSteer = false;
}
