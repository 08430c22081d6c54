package dormerix.race;

// 2D fixed-point vector
final class Vec2 {
    public long a;
    public long b;

    // Normalizes to 4096, returns the former length
    long length() {
        // Dividing by 4096 keeps the root in 4096 units. A zero vector is left as is and returns
        // 0.
        long len = Angle.sqrt((a * a + b * b) / 4096);
        if (len > 0) {
            a = (a << 12) / len;
            b = (b << 12) / len;
        }
        return len;
    }

    // Angle of (a, b) = (cos, sin) in degrees << 12, 0 .. 360 << 12
    static long heading(Vec2 m) {
        long x = Math.abs(m.a);
        long y = Math.abs(m.b);
        long len = Angle.sqrt((x * x + y * y) / 4096);
        if (len == 0) {
            return 0;
        }
        // Works in the first quadrant from absolute values, then reflects by the signs. (0, -4096)
        // gives 90, then 270.
        long t = x >= y ? (90L << 12) - Angle.acos((y << 12) / len) : Angle.acos((x << 12) / len);
        if (m.a < 0) {
            t = (180L << 12) - t;
        }
        if (m.b < 0) {
            t = (360L << 12) - t;
        }
        // Exactly 360 is reported as 0.
        return t >= (360L << 12) ? 0 : t;
    }
}
