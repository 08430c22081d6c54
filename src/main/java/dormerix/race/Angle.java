/*
 * Builds the degree tables once and provides square root, absolute value and arc cosine in this
 * fixed point. acos reads cosTable, so init must have run first.
 */
package dormerix.race;

// Fixed-point trigonometry: 4096 = 1.0, angles in degrees << 12
final class Angle {
    static long[] sinTable;
    static long[] cosTable;

    static void init() {
        if (sinTable != null) {
            return;
        }
        sinTable = new long[360];
        cosTable = new long[360];
        for (int i = 0; i < 360; i++) {
            double r = Math.toRadians(i);
            // Values are rounded to the nearest integer, so sin 30° is stored as 2048.
            sinTable[i] = (long) Math.floor(Math.sin(r) * 4096 + 0.5);
            cosTable[i] = (long) Math.floor(Math.cos(r) * 4096 + 0.5);
        }
    }

    // Square root of a fixed-point value, as fixed point
    static long sqrt(long v) {
        if (v <= 0) {
            return 0;
        }
        // Shifting before taking the root keeps the 4096 scale: v = 16384 (4.0) gives n = 67108864
        // and a root of 8192 (2.0).
        long n = v << 12;
        long r = (long) Math.sqrt((double) n);
        // The two loops correct any rounding in the double root to the exact integer floor.
        while (r * r > n) {
            r--;
        }
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }

    // Track uses it for magnitudes (deltas, step lengths, curve factors): the absolute value
    static long sin(long v) {
        return v < 0 ? -v : v;
    }

    static long acos(long c) {
        if (c >= 4096) {
            return 0;
        }
        if (c <= -4096) {
            return 180L << 12;
        }
        // Binary search finds the largest whole degree whose cosine is still at least c, then
        // interpolates linearly toward the next degree. For c = 2048 the search stops at lo 60 and
        // returns 60 << 12.
        int lo = 0;
        int hi = 180;
        while (hi - lo > 1) {
            int m = (lo + hi) / 2;
            if (cosTable[m] >= c) {
                lo = m;
            } else {
                hi = m;
            }
        }
        return ((long) lo << 12) + ((cosTable[lo] - c) << 12) / (cosTable[lo] - cosTable[hi]);
    }
}
