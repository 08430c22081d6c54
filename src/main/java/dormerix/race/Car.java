/*
 * Holds one car's state, which RaceEngine advances each tick through update, with 4096 standing
 * for 1.0. The controller calls only set control, steerDir and the shift state, and the next
 * update reads them. Each update places the car on the track and derives a speed cap from the
 * road's speed factor. It then updates nitro, rpm and gear, applies acceleration or drag, and
 * steers the car. Last it clamps the car to the road edge, advances the distance and records the
 * finish time.
 */
package dormerix.race;

// A car in the race: the player's, driven through the controller calls, or an AI driver's
public final class Car {
    /**
     * Lateral offsets of the left, middle and right lane centres.
     */
    static final long[] LANES = {-2400, 0, 2400};
    // lateral limit keeping the car on the road
    private static final long EDGE = 3000;
    /**
     * GEAR_TOP holds each gear's share of the top speed, and only gear 5 reaches all of it.
     * GEAR_ACC holds the pull, so gear 1 pulls 6144 / 4096 = 1.5 times accel. Index 0 is unused.
     */
    private static final int[] GEAR_TOP = {0, 1300, 2100, 2900, 3550, 4096};
    private static final int[] GEAR_ACC = {0, 6144, 4915, 4096, 3277, 2458};
    private static final int SHIFT_RPM = 3300;
    private static final long BRAKE = 200L << 12;
    private static final long DRAG = 20L << 12;

    private final RaceEngine engine;
    final SceneObject body = new SceneObject();
    String nick;
    boolean ai;
    boolean manual;
    boolean autoPilot;
    boolean finished;
    boolean boosting;
    private boolean shiftHeld;
    int control;
    int laneIdx;
    private int steerDir;
    private int gear;
    private int finishMs;
    public long distance;
    long lateral;
    long speed;
    long nitro;
    long top;
    long accel;
    long steerRate;
    private long rpm;
    private TrackNode node;
    private final Vec3 world = new Vec3();
    private final Vec2 head = new Vec2();
    private final Vec2 lastHead = new Vec2();
    private final Vec2 spot = new Vec2();

    Car(RaceEngine engine, int index) {
        this.engine = engine;
        body.state = 1;
        body.variant = index;
    }

    public String getNick() {
        if (nick == null) {
            engine.refreshNicks();
        }
        return nick;
    }

    public void setAutoPilot(boolean on) {
        autoPilot = on;
    }

    // Steering rate (4096 = 1.0 of 3600 lateral units per second)
    public void setSteerRate(int v) {
        // Example: v = 4096 gives 3600 lateral units per second.
        steerRate = (long) v * 3600 >> 12;
    }

    // Acceleration (4096 = 1.0 of 24 units/s^2)
    public void setAcceleration(int v) {
        accel = (long) v * 24;
    }

    // Top speed (4096 = 1.0 of 180 units/s)
    public void setTopSpeed(int v) {
        top = (long) v * 180;
    }

    public void accelerate() {
        control = 1;
        shiftHeld = false;
    }

    public void brake() {
        control = 2;
    }

    public void coast() {
        control = 0;
        shiftHeld = false;
    }

    // Gear change with the manual gearbox; otherwise an upshift fires a full nitro
    public void shift(int d) {
        // One shift per press: accelerate or coast releases the latch, and brake does not.
        if (shiftHeld) {
            return;
        }
        shiftHeld = true;
        if (manual && gear + d >= 1 && gear + d <= 5) {
            gear += d;
        } else if (d > 0 && nitro >= 4096) {
            boosting = true;
        }
    }

    public void steer(int d) {
        steerDir = d < 0 ? -1 : (d > 0 ? 1 : 0);
    }

    public void steerLeft() {
        steer(-1);
    }

    public void steerRight() {
        steer(1);
    }

    public boolean isReady() {
        // True when a manual car below top gear has reached the shift point.
        return manual && gear < 5 && rpm >= SHIFT_RPM;
    }

    public boolean isAccelerating() {
        return control == 1;
    }

    public long getNitro() {
        return nitro;
    }

    public long getRpm() {
        return rpm;
    }

    // Speed against the top speed, 0 .. 4096
    public long getThrottle() {
        // Example: at half the top speed this gives 2048.
        long v = (speed << 12) / top;
        return v > 4096 ? 4096 : v;
    }

    // Race time at the finish line; before it, an estimate from the distance left and the speed
    public int getElapsed() {
        if (finished) {
            return finishMs;
        }
        // The speed is floored at 40 << 12, which keeps a stopped car's estimate finite.
        long v = Math.max(speed, 40L << 12);
        return engine.clock + (int) ((engine.getTrack().distance - distance) * 1000 / v);
    }

    void place(long dist, int lane, Track t) {
        distance = dist;
        laneIdx = lane;
        lateral = LANES[lane];
        speed = 0;
        rpm = 0;
        gear = 1;
        nitro = 0;
        boosting = false;
        finished = false;
        node = null;
        lastHead.a = 0;
        lastHead.b = 0;
        locate(t);
    }

    private void locate(Track t) {
        // The distance keeps growing past a lap, so the modulo gives the position within the lap.
        // A cached node ahead of that position means the lap wrapped, so the search starts over.
        long pos = distance % t.trackLength;
        if (node != null && node.distance > pos) {
            node = null;
        }
        node = t.findPosition(pos, lateral, node, world, head);
        body.posX = world.a;
        body.depth = world.b;
        body.posY = world.c;
        body.state = boosting ? 2 : 1;
    }

    void update(Track t, long dt) {
        locate(t);
        if (node == null) {
            return;
        }
        long sf = t.getSpeedFactor(distance % t.trackLength, lateral, node, spot, head);
        // turn of the road since the last step pushes the car outwards
        long turn = (lastHead.a * head.b - lastHead.b * head.a) >> 12;
        lastHead.a = head.a;
        lastHead.b = head.b;
        // A speed factor above the start straight's lowers the cap by three times the difference,
        // but never below a third of the top speed. Example: a difference of 512 gives 4096 - 1536
        // = 2560, so the cap is 62.5% of top.
        long cap = Math.max(top / 3, top * (4096 - 3 * (sf - engine.flatFactor)) >> 12);
        long gearTop = top * GEAR_TOP[gear] >> 12;
        if (boosting) {
            cap = cap * 5 / 4;
            gearTop = gearTop * 5 / 4;
            // dt is seconds << 12, so a full tank of 4096 drains in 3 seconds. Without boost it
            // refills in 15 seconds at the top speed.
            nitro -= dt / 3;
            if (nitro <= 0) {
                nitro = 0;
                boosting = false;
            }
        } else if (nitro < 4096) {
            nitro = Math.min(4096, nitro + dt * speed / (15 * top));
        }
        // rpm is the speed as a share of the current gear's top. The automatic gearbox shifts up
        // above 3700 and down below 1400.
        rpm = Math.min(4096, (speed << 12) / gearTop);
        if (!manual && rpm > 3700 && gear < 5) {
            gear++;
        } else if (!manual && rpm < 1400 && gear > 1) {
            gear--;
        }
        long lim = Math.min(cap, gearTop);
        if (control == 1 && speed < lim) {
            // Below 2048 rpm the pull falls to (2048 + rpm) / 4096, so a car at rest gets half
            // acceleration.
            long a = (accel * GEAR_ACC[gear] >> 12) * (rpm < 2048 ? 2048 + rpm : 4096) >> 12;
            if (boosting) {
                a = a * 3 / 2;
            }
            speed = Math.min(lim, speed + (a * dt >> 12));
        } else {
            // a manual car's brake is the clutch while shifting
            speed -= (control == 2 && !manual ? BRAKE : DRAG) * dt >> 12;
        }
        if (speed > cap) {
            // Above the cap, speed sheds twice the excess per second (>> 11 rather than >> 12).
            speed -= (speed - cap) * dt >> 11;
        }
        if (speed < 0) {
            speed = 0;
        }
        long step = steerRate * dt >> 12;
        if (ai || autoPilot) {
            long d = LANES[laneIdx] - lateral;
            // An AI or autopiloted car moves toward its lane centre by at most one steering step.
            lateral += d > step ? step : (d < -step ? -step : d);
        } else {
            lateral += steerDir * step + turn * speed / top / 2;
        }
        if (lateral > EDGE || lateral < -EDGE) {
            lateral = lateral > 0 ? EDGE : -EDGE;
            // Against the edge, the car loses half its speed per second.
            speed -= speed * dt >> 13;
        }
        distance += speed * dt >> 12;
        if (!finished && distance >= t.distance) {
            finished = true;
            // The finish time is moved back by the time needed to cover the distance past the
            // line.
            finishMs = engine.clock - (int) ((distance - t.distance) * 1000 / Math.max(speed, 1));
        }
    }
}
