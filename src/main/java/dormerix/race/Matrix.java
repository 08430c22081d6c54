package dormerix.race;

// 2x2 fixed-point matrix
final class Matrix {
    private long m00;
    private long m01;
    private long m10;
    private long m11;

    // World (dx, dz) -> (lateral, depth), depth along the heading, lateral to its right
    static void setDirection(Vec2 heading, Matrix m) {
        // The heading is expected at length 4096, so the results keep world units.
        m.m00 = heading.b;
        m.m01 = -heading.a;
        m.m10 = heading.a;
        m.m11 = heading.b;
    }

    // Pitch by an angle (degrees << 12) of (height, depth): positive looks down
    void setAngle(long angle) {
        // Whole degrees only: the fraction is dropped and negatives wrap into 0 to 359 for the
        // tables.
        int d = (int) ((angle >> 12) % 360);
        if (d < 0) {
            d += 360;
        }
        m00 = Angle.cosTable[d];
        m01 = Angle.sinTable[d];
        m10 = -m01;
        m11 = m00;
    }

    void apply(Vec2 in, Vec2 out) {
        long x = in.a;
        long y = in.b;
        // Dividing by 4096, unlike a shift, rounds negative results toward zero as well.
        out.a = (m00 * x + m01 * y) / 4096;
        out.b = (m10 * x + m11 * y) / 4096;
    }
}
