/*
 * Static helpers test whether a point lies in the axis-aligned box spanned by two corners given in
 * either order. The fields and constructors hold no logic.
 */
package dormerix.race;

public class Range {
    public long minTime;
    public int maxTime;
    public int slot;
    public int kind;
    public long count;

    public Range(RaceEngine aEngine_) {
    }

    Range() {
    }

    public static boolean inRange(long aX, long aY, long aWx0, long aWy0, long rx, long ry) {
        // Bounds are inclusive: with corners (10,5) and (0,0), the point (10,5) returns true.
        if ((rx < minOf(aX, aWx0)) || (rx > maxOf(aX, aWx0))) {
            return false;
        }
        if ((ry < minOf(aY, aWy0)) || (ry > maxOf(aY, aWy0))) {
            return false;
        }


        return true;
    }

    public static long minOf(long a, long b) {
        return a < b ? a : b;
    }

    public static long maxOf(long a, long b) {
        return a > b ? a : b;
    }
}
