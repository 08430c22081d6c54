/*
 * Mutable record pairing a slot and lane with distance and time.
 */
package dormerix.race;

final class Sample {
    public int slot;
    public long distance;
    public int lane;
    public long time;
}
