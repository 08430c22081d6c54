package dormerix;

import dormerix.a.Screen;
import dormerix.ui.Screen2;
import org.microemu.app.Headless;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

// Starts the MIDlet in MicroEmulator headless (one start a test class: each runs in its own VM) and drives it
public final class Game {
    public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 8, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public static void start(int width, int height, String... jadLines) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "" + width, "" + height));
        if (jadLines.length > 0) {
            File jad = File.createTempFile("test", ".jad");
            jad.deleteOnExit();
            try (FileWriter out = new FileWriter(jad)) {
                out.write("MIDlet-Name: Dormerix Racing\nMIDlet-Vendor: Dormerix\nMIDlet-Version: 1.0.0\n");
                out.write("MIDlet-1: Dormerix Racing,,dormerix.system.Application\n");
                for (String line : jadLines) {
                    out.write(line + "\n");
                }
            }
            args.addAll(Arrays.asList("--propertiesjad", jad.getPath()));
        }
        args.add("dormerix.system.Application");
        Headless.main(args.toArray(new String[0]));
    }

    public static void start(String... jadLines) throws Exception {
        start(240, 320, jadLines);
    }

    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; current screen: " + Screen2.getCurrent());
            }
            sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), 15000, () -> type.isInstance(Screen2.getCurrent()));
        return (T) Screen2.getCurrent();
    }

    public static void press(int key) {
        Screen.queueKey(key, true);
        Screen.queueKey(key, false);
        sleep(100);
    }

    public static void tap(int x, int y) {
        Screen.queuePointer(x, y, 1);
        Screen.queuePointer(x, y, 0);
        sleep(100);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
