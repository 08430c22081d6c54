package dormerix.race;

// 3D fixed-point vector
final class Vec3 {
    public long a;
    /**
     * Each component is divided by 4096 too, so the result stays in 4096 units.
     */
    public long b;
    public long c;

    // Normalizes to 4096, returns the former length
    long length() {
        // A zero vector is left as is and returns 0.
        long len = Angle.sqrt((a * a + b * b + c * c) / 4096);
        if (len > 0) {
            a = (a << 12) / len;
            b = (b << 12) / len;
            c = (c << 12) / len;
        }
        return len;
    }
}
