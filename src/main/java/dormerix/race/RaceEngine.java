/*
 * Runs a race with a track and eight cars, of which only the first carCount take part and car 0 is
 * the player's. load builds the track, and setCarCount tunes the cars and puts them on the grid in
 * the countdown phase. restart begins the race, and tick then advances the clock, updates the
 * cars, resolves bumps and notices the player's finish. draw hands the view a position camBack
 * behind the player's car.
 */
package dormerix.race;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.menu.PlayerProfile;
import java.io.DataInputStream;
import java.io.IOException;

// The race: the track, the cars, their timing and the view
public final class RaceEngine {
    private static final String[] NAMES = {"Player", "Rico", "Yuki", "Sven", "Diego", "Ivan", "Kofi", "Marta"};
    // start line (where RaceScreen puts the start pole), grid row spacing, car length and width
    private static final long START = 2048000;
    private static final long GAP = 70L << 12;
    private static final long CAR_LEN = 50L << 12;
    private static final long CAR_WIDE = 2184;

    public int stepCounter;
    public int carCount = 1;
    // frame time, seconds << 12
    public long timeScale;
    // 0 countdown, 1 racing, 2 player finished
    public int phase;
    // race time, ms
    int clock;
    // speed factor on the start straight
    long flatFactor;
    private Track track;
    private int trackKey = -1;
    private int trackId;
    private int playerLane = 1;
    private final Car[] cars = new Car[8];
    private final SceneObject[] bodies = new SceneObject[8];

    public RaceEngine() {
        for (int i = 0; i < 8; i++) {
            cars[i] = new Car(this, i);
            bodies[i] = cars[i].body;
        }
    }

    public void configure(int w, int h, int rows, int horizon, int focal, int scale, int carRow) {
        if (TrackCamera.instance == null) {
            TrackCamera.instance = new TrackCamera();
        }
        TrackCamera.instance.configure(w, h, rows, horizon, focal, scale, carRow);
    }

    // Builds the track from the stream, unless the same track is loaded already
    public void load(DataInputStream in, int id) {
        trackId = id;
        // Ids 3n and 3n + 2 share track key n, and every id with remainder 1 shares key 10.
        // Example: id 5 gives key 1 and id 4 gives key 10.
        int key = id % 3 == 1 ? 10 : id / 3;
        // A matching loaded track or a null stream keeps the current track.
        if ((track != null && key == trackKey) || in == null) {
            return;
        }
        // If deserializing throws, track stays null and trackKey stays -1 after this release.
        release();
        Angle.init();
        try {
            Track t = new Track();
            t.deserialize(in);
            // start with the view's steady pitch
            t.smoothedOffset = 0x1E000;
            // The speed factor of the node after the start is the reference that Car compares the
            // road against.
            flatFactor = t.startNode.next.speedFactor;
            track = t;
            trackKey = key;
        } catch (IOException e) {
            GameLog.log(4, "Track not loaded");
        }
    }

    void release() {
        if (track != null) {
            track.deleteTrack();
            track = null;
        }
        trackKey = -1;
        Track.decoratedTrack = -1;
    }

    Track getTrack() {
        return track;
    }

    void refreshNicks() {
        for (int i = 0; i < 8; i++) {
            String n = NAMES[i];
            if (ApplicationData.defaultFont != null) {
                n = ApplicationData.defaultFont.mapString(n);
            }
            // The player's car takes the profile name when one is set; the others take mapped
            // fixed names.
            cars[i].nick = i == 0 && PlayerProfile.name != null ? PlayerProfile.name : n;
        }
    }

    public void setCarCount(int n) {
        carCount = Math.max(1, Math.min(8, n));
        int level = trackId / 3;
        boolean drag = trackId % 3 == 1;
        for (int i = 0; i < 8; i++) {
            Car c = cars[i];
            c.ai = i > 0;
            c.manual = i == 0 && drag;
            c.autoPilot = false;
            // AI cars hold full throttle from the start; the player starts coasting.
            c.control = c.ai ? 1 : 0;
            // The player's top is always 396 << 12. An AI car gets 380 on drag ids or 330 + 9i
            // otherwise, plus 10 per level. Example: level 2, car 3, not drag gives 330 + 27 + 20
            // = 377.
            c.top = (i == 0 ? 396 : (drag ? 380 : 330 + 9 * i) + 10 * level) << 12;
            c.accel = (i == 0 ? 41 : 36 + 2 * level) << 12;
            c.steerRate = i == 0 ? 5400 : 3000;
        }
        // A null nick makes getNick refresh the names on next use.
        cars[0].nick = null;
        // Phase 0 makes tick do nothing until restart sets phase 1.
        phase = 0;
        clock = 0;
        placeGrid();
    }

    // Lane of the player's car on the grid: 0 left, 1 middle, 2 right
    public void setPlayerLane(int lane) {
        playerLane = Math.max(0, Math.min(2, lane));
        placeGrid();
    }

    // The player at the back, the others in pairs ahead in the two other lanes
    private void placeGrid() {
        if (track == null) {
            return;
        }
        // the view's heading starts afresh
        track.lastDirection.a = -100L << 12;
        for (int i = 0; i < carCount; i++) {
            int lane = playerLane;
            // The player sits behind every AI row; the AI cars fill the two other lanes two per
            // row. Example: five cars with playerLane 1 put car 1 in lane 2 and car 2 in lane 0 on
            // row 0, cars 3 and 4 the same on row 1, and the player on row 2.
            int row = (carCount - 1) / 2;
            if (i > 0) {
                lane = (playerLane + 1 + ((i - 1) & 1)) % 3;
                row = (i - 1) / 2;
            }
            cars[i].place(START - (row + 1) * GAP, lane, track);
        }
    }

    public Car getCar(int i) {
        return cars[i];
    }

    public Car getPlayer(int i) {
        return cars[i];
    }

    public Car getController() {
        return cars[0];
    }

    public int getState() {
        return phase;
    }

    public void restart() {
        phase = 1;
        clock = 0;
        placeGrid();
    }

    public void tick() {
        stepCounter++;
        if (track == null || phase == 0) {
            return;
        }
        // dt is capped at 410, about a tenth of a second, so a long frame cannot jump the cars
        // far. The clock uses the uncapped time rounded to whole milliseconds: a timeScale of 136
        // adds 33 ms.
        long dt = Math.min(timeScale, 410);
        clock += (int) ((timeScale * 1000 + 2048) >> 12);
        for (int i = 0; i < carCount; i++) {
            cars[i].update(track, dt);
        }
        for (int i = 0; i < carCount; i++) {
            for (int j = 0; j < carCount; j++) {
                Car a = cars[i];
                Car b = cars[j];
                long d = b.distance - a.distance;
                // Every ordered pair is checked. A car less than CAR_LEN behind another and
                // overlapping it sideways is pushed back to CAR_LEN and slowed to the leader's
                // speed. An AI car near its lane centre also moves to the next lane.
                if (i != j && d > 0 && d < CAR_LEN && Math.abs(a.lateral - b.lateral) < CAR_WIDE) {
                    // bumped into the car ahead
                    a.distance = b.distance - CAR_LEN;
                    a.speed = Math.min(a.speed, b.speed);
                    if (a.ai && Math.abs(a.lateral - Car.LANES[a.laneIdx]) < 100) {
                        a.laneIdx = (a.laneIdx + 1) % 3;
                    }
                }
            }
        }
        // After the player finishes, the autopilot keeps the car in its lane while the other cars
        // race on.
        if (phase == 1 && cars[0].finished) {
            phase = 2;
            cars[0].control = 0;
            cars[0].autoPilot = true;
        }
    }

    public void draw() {
        TrackCamera cam = TrackCamera.instance;
        long d = 0;
        if (track != null) {
            // The view sits camBack behind the player's car, wrapped into one lap.
            d = (cars[0].distance - cam.camBack) % track.trackLength;
            if (d < 0) {
                d += track.trackLength;
            }
        }
        cam.draw(track, d, cars[0].lateral, bodies, carCount, stepCounter);
    }
}
