/*
 * Draws the race view. Sky and grass split at the horizon; then road rows are walked from near to
 * far. Each row gets a depth from the Projection levels, finds the track node and offset at that
 * depth, and draws striped grass, road, curbs and lane lines scaled by the row's level. Then the
 * objects in the track's render list that lie in range are sorted far to near and drawn. Cars are
 * drawn as rectangles and scenery as image frames picked by scale. configure must run before draw,
 * and the constructor runs it with defaults.
 */
package dormerix.race;

import dormerix.graphics.GameGraphics;
import java.util.Vector;

// The race view: the road row by row through Projection, then scenery and cars by depth
final class TrackCamera {
    static TrackCamera instance;
    private static final long ROAD = 150L << 12;
    private static final long CURB = 8L << 12;
    private static final long LANE_LINE = 44L << 12;
    private static final long STRIPE = 40L << 12;
    private static final int[] CAR_COLORS = {0xe02020, 0x2050e0, 0xf0c020, 0x20a040, 0xa040c0, 0xf08020, 0x40c0c0, 0xe0e0e0};

    final Projection settings = new Projection();
    // distance from the camera to the player's car
    long camBack;
    private int width;
    private int height;
    private long rowPx;
    private final Vec2 heading = new Vec2();
    private final Vec2 spot = new Vec2();
    /**
     * A reused sort buffer that doubles whenever it fills.
     */
    private SceneObject[] order = new SceneObject[32];

    TrackCamera() {
        configure(240, 320, 80, 82, 120, 4096, 21);
    }

    // rows: road rows drawn, horizon: row of the horizon (> rows), focal: depth scale of the rows,
    // scale: pixels per world unit (4096 = 1), carRow: row of the player's car
    void configure(int w, int h, int rows, int horizon, int focal, long scale, int carRow) {
        width = w;
        height = h;
        settings.screenWidth = w;
        settings.screenHeight = h;
        settings.steps = rows;
        settings.horizonY = horizon;
        settings.focalLength = focal;
        settings.scale = scale;
        settings.buildTable();
        settings.buildScaleTable();
        // the rows up to the horizon fill the lower half of the screen
        rowPx = ((long) h << 11) / horizon;
        // The car row is clamped to the last drawn row.
        camBack = depthOf(Math.min(carRow, rows - 1));
    }

    long baseLength() {
        return settings.levels[settings.steps - 1];
    }

    private long depthOf(int row) {
        long s = settings.levels[row];
        // A level s of 2048 gives focal << 12, and s = 4096 gives depth 0.
        return ((long) settings.focalLength << 12) * (4096 - s) / s;
    }

    private int yOf(long row) {
        return height - (int) (row * rowPx >> 24);
    }

    private int px(long v, long s) {
        // Scales a world value by the level s, then converts it to pixels through settings.scale.
        return (int) ((v * s >> 12) * settings.scale >> 24);
    }

    private static void fill(int color, int x, int y, int w, int h) {
        GameGraphics.setColor(color);
        GameGraphics.fillRect(x, y, w, h);
    }

    void draw(Track t, long dist, long lateral, SceneObject[] cars, int count, int step) {
        int horizon = yOf((long) settings.horizonY << 12);
        fill(0x5a9be0, 0, 0, width, horizon);
        fill(0x3c9a3c, 0, horizon, width, height - horizon);
        if (t == null) {
            return;
        }
        TrackNode node = t.buildRenderPath(dist, lateral, null, settings.limit, heading, cars, count);
        long base = node == null ? 0 : node.distance;
        int cx = width / 2;
        for (int r = 0; node != null && r < settings.steps; r++) {
            long z = depthOf(r);
            node = Track.findNodeAt(z, node, spot);
            if (node == null) {
                break;
            }
            // The walk stops once a row's next node lies more than settings.limit ahead of the
            // first node, with wrap-around at the lap end.
            long ahead = node.next.distance - base;
            if (ahead < 0) {
                ahead += t.trackLength;
            }
            if (ahead > settings.limit) {
                break;
            }
            // Rows run from the bottom up: row r spans yOf(r + 1) to yOf(r).
            int y = yOf((long) (r + 1) << 12);
            int h = yOf((long) r << 12) - y;
            long s = settings.levels[r];
            int x = cx + px(spot.a, s);
            int half = px(ROAD, s);
            int curb = px(CURB, s) + 1;
            int line = px(LANE_LINE, s);
            // Bands alternate every STRIPE of distance. Adding dist lets the stripes slide past as
            // the car moves. Band rows get darker grass, lighter road, red curbs and lane lines.
            boolean band = ((dist + z) / STRIPE & 1) == 0;
            if (band) {
                fill(0x348a34, 0, y, width, h);
            }
            fill(band ? 0x707070 : 0x686868, x - half, y, 2 * half, h);
            fill(band ? 0xd03030 : 0xf0f0f0, x - half - curb, y, curb, h);
            // The right curb reuses the colour set by the left curb's fill.
            GameGraphics.fillRect(x + half, y, curb, h);
            if (band) {
                fill(0xf0f0f0, x - line - curb / 4, y, curb / 2, h);
                GameGraphics.fillRect(x + line - curb / 4, y, curb / 2, h);
            }
        }
        // scenery and cars in view, far to near
        int n = 0;
        Vector list = t.renderList;
        for (int i = 0; i < list.size(); i++) {
            SceneObject o = (SceneObject) list.elementAt(i);
            // Objects nearer than 4096 or beyond the limit are skipped, and so is scenery without
            // frames.
            if (o.worldZ < 4096 || o.worldZ > settings.limit || (o.state == 0 && o.frames == null)) {
                continue;
            }
            if (n == order.length) {
                SceneObject[] grown = new SceneObject[n * 2];
                System.arraycopy(order, 0, grown, 0, n);
                order = grown;
            }
            int k = n++;
            // Insertion sort on descending worldZ, so nearer objects are painted over farther
            // ones.
            while (k > 0 && order[k - 1].worldZ < o.worldZ) {
                order[k] = order[k - 1];
                k--;
            }
            order[k] = o;
        }
        // Scenery frames run linearly from a scale of 1.3 times the base length up to 4096.
        // Example: 4 frames, b0 1000, s 2548 gives (1548 * 4) / 3096 = 2.
        long b0 = 13 * baseLength() / 10;
        for (int i = 0; i < n; i++) {
            SceneObject o = order[i];
            long s = settings.projectDistance(4096, o.worldZ);
            int x = cx + px(o.worldX, s);
            int y = yOf(settings.horizonY * (4096 - s));
            if (o.state > 0) {
                // Bit 1 of the step counter makes a boosting car's flame show for two frames and
                // hide for two.
                drawCar(x, y, s, o.variant, o.state == 2 && (step & 2) != 0);
            } else {
                int frames = o.frames.getFrameCount();
                int f = (int) ((s - b0) * frames / (4096 - b0));
                GameGraphics.drawImage(o.frames, f < 0 ? 0 : (f >= frames ? frames - 1 : f), x, y, 33);
            }
        }
    }

    // A car seen from behind, its bottom centre at (x, y)
    private void drawCar(int x, int y, long s, int color, boolean flame) {
        // The car is 80 by 34 world units, scaled by s.
        int w = px(80L << 12, s);
        int h = px(34L << 12, s);
        fill(0x181818, x - w / 2 + w / 10, y - h / 4, w - w / 5, h / 4);
        fill(CAR_COLORS[color & 7], x - w / 2, y - h * 3 / 4, w, h / 2);
        GameGraphics.fillRect(x - w / 3, y - h, w * 2 / 3, h / 4 + 1);
        fill(0x283848, x - w / 4, y - h + h / 16, w / 2, h / 6 + 1);
        fill(0xff3030, x - w / 2 + w / 12, y - h * 5 / 8, w / 6 + 1, h / 8 + 1);
        GameGraphics.fillRect(x + w / 2 - w / 12 - w / 6, y - h * 5 / 8, w / 6 + 1, h / 8 + 1);
        if (flame) {
            fill(0xffc020, x - w / 8, y - h / 8, w / 4 + 1, h / 4 + 1);
        }
    }
}
