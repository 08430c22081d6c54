/*
 * Precomputes per-row depth and scale tables for a perspective road view, in fixed point with 12
 * fractional bits. buildTable must run before findIndex or buildScaleTable, because both read the
 * table it fills.
 */
package dormerix.race;

final class Projection {
    public int screenWidth = 240;
    public int screenHeight = 320;
    private int offset = 0;
    public int horizonY;
    public int focalLength;
    public int steps = 100;
    public long scale;
    private long[] table;
    public long[] levels;
    public int[] indices;
    private long cursor;
    private long origin;
    protected long limit;
    private TrackNode listener;

    Projection() {
        horizonY = 105;
        focalLength = 150;
        scale = 4096L;
        cursor = 4096L;
        origin = 4096L;
        table = null;
        listener = null;
    }

    /**
     * Returns the first row whose depth exceeds distance, or the last row when none does; the
     * table rises with the row.
     */
    final int findIndex(long distance) {
        for (int i = 0; i < steps; i++) {
            if (table[i] > distance) return i;
        }
        return steps - 1;
    }

    public final void setListener(TrackNode listener1) { listener = listener1; }
    public final TrackNode getListener() { return listener; }

    public final void buildTable() {
        int horizon = offset + horizonY;
        int count = this.steps;
        table = new long[count];
        for (int idx = 0; idx < count; idx++) {
            int row;
            // Depth grows as the row nears the horizon: row 1 gives 150*4096/104 = 5907. horizonY
            // must exceed steps-1, or the divisor reaches zero.
            int value = ((row = idx + offset) * focalLength << 12) / (horizon - row);
            table[idx] = value;
        }
        this.limit = table[this.steps - 1];
    }

    public final void buildScaleTable() {
        int count = this.steps;
        levels = new long[count];
        long first;
        // With offset 0, table[0] is 0, so first is 409600 and base is 100, which makes levels[0]
        // 4096, that is 1.0.
        long base = (first = projectDistance(409600L, table[0])) / 4096L;
        for (int i = 0; i < count; i++) {
            long dist;
            long level = (dist = projectDistance(409600L, table[i])) / base;
            levels[i] = level;
        }
    }

    public final long distanceScale(long distance) {
        return projectDistance(409600L, distance) / 100L;
    }

    public final long projectDistance(long depth, long offset) {
        return (long) focalLength * depth / ((((long) focalLength << 12) + offset) / 4096L);
    }
}
