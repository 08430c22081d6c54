package dormerix.race;

// Race set-up at the MIDlet's start and end
public final class Bootstrap {
    public static void init() {
        Angle.init();
        TrackCamera.instance = new TrackCamera();
        RaceScreen.engine.refreshNicks();
    }

    public static void reload() {
        RaceScreen.engine.refreshNicks();
    }

    public static void release() {
        RaceScreen.engine.release();
    }
}
