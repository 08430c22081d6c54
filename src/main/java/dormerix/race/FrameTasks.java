package dormerix.race;

// Ends each frame: the frame loop runs at most about 30 frames a second
public final class FrameTasks {
    private static final long FRAME_MS = 33;
    private static long frameEnd = 0;

    public static void process() {
        long wait = frameEnd + FRAME_MS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
        }
        frameEnd = System.currentTimeMillis();
    }
}
