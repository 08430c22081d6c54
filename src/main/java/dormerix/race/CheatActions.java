/*
 * Sets car 0's nitro to 4096 when applied.
 */
package dormerix.race;

// Debug code 888
final class CheatActions {
    static void apply() {
        RaceScreen.engine.getCar(0).nitro = 4096;
    }
}
