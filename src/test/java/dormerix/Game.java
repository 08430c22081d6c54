/*
 * Starts the MIDlet headless in MicroEmulator on a resizable device, with an optional temporary
 * JAD file, and drives it by feeding keys and taps and then polling until a screen or a condition
 * shows. Each input helper returns only after the frame loop has drained its event from the input
 * queue, so the next step sees the event's effect. A timeout fails the test and names the current
 * screen. Reflection reads private fields of game objects for assertions.
 */
package dormerix;

import dormerix.a.InputQueue;
import dormerix.game.GameState;
import dormerix.menu.MainMenu;
import dormerix.menu.SoundSwitchMenu;
import dormerix.race.RaceScreen;
import dormerix.system.Application;
import dormerix.ui.Screen2;
import org.microemu.app.Headless;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.fail;

// Starts the MIDlet in MicroEmulator headless (one start a test class: each runs in its own VM) and drives it
public final class Game {
    // the device's key codes
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Passed as --rms, and read only when the MIDlet starts; set it to "file" before start when
     * the stores must outlive the VM.
     */
    public static String rms = "memory";

    public static void start(int width, int height, String... jadLines) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", rms,
                "--resizableDevice", "" + width, "" + height));
        // Without JAD lines no JAD file is written or passed.
        if (jadLines.length > 0) {
            File jad = File.createTempFile("test", ".jad");
            jad.deleteOnExit();
            try (FileWriter out = new FileWriter(jad)) {
                // The fixed header names the MIDlet and its Application class, and the caller's
                // lines follow as extra attributes.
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

    /**
     * Polls every 20 ms. The condition is checked before the deadline is, so a condition that
     * already holds passes even with millis 0.
     */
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
        // A null current screen, as during a race, never matches, because isInstance(null) is
        // false.
        waitFor(type.getSimpleName(), 15000, () -> type.isInstance(Screen2.getCurrent()));
        return (T) Screen2.getCurrent();
    }

    // to the main menu in English, sound off
    public static MainMenu toMainMenu(String... jadLines) throws Exception {
        String[] lines = Arrays.copyOf(jadLines, jadLines.length + 1);
        // The appended locale line skips the language menu, so the sound question comes first;
        // DOWN then FIRE picks its second entry, which MainMenuTest shows turns the sound off.
        lines[jadLines.length] = "Glu-Locale: en";
        start(lines);
        waitForScreen(SoundSwitchMenu.class);
        press(DOWN);
        press(FIRE);
        return waitForScreen(MainMenu.class);
    }

    // a key pressed and released on the canvas
    public static void press(int key) {
        // The press and the release go straight to the canvas; the wait then holds until the queue
        // has no key left.
        Application.gameCanvas.keyPressed(key);
        Application.gameCanvas.keyReleased(key);
        waitFor("the key's frame", 5000, () -> taken(() -> InputQueue.nextKey(false)));
        sleep(50);
    }

    public static void type(String keys) {
        // Each character is pressed as its char code, for example '#' as 35.
        for (char key : keys.toCharArray()) {
            press(key);
        }
    }

    // drives the race until a screen shows, shifting up whenever the gear-up hint shows
    public static <T> T raceTo(Class<T> type) {
        // First waits for the race itself: no screen current and the engine in phase 1.
        waitFor("the race", 15000, () -> Screen2.getCurrent() == null && RaceScreen.engine.phase == 1);
        waitFor(type.getSimpleName(), 90000, () -> {
            // Only in mode 1 is up held, and only while car 0 reports ready; in the other modes it
            // stays released.
            GameState.upPressed = RaceScreen.mode == 1 && RaceScreen.engine.getCar(0).isReady();
            return type.isInstance(Screen2.getCurrent());
        });
        // Released afterwards so that the held key does not reach the next screen.
        GameState.upPressed = false;
        return waitForScreen(type);
    }

    public static void tap(int x, int y) {
        // Pressed (1), then released (0), at the same point.
        InputQueue.queuePointer(x, y, 1);
        InputQueue.queuePointer(x, y, 0);
        waitFor("the tap's frame", 5000, () -> taken(() -> InputQueue.nextPointer(false)));
        sleep(50);
    }

    // the queue is empty; the frame loop may take the event between the queue's two reads
    private static boolean taken(Supplier<Object> next) {
        try {
            return next.get() == null;
        } catch (NoSuchElementException e) {
            return true;
        }
    }

    public static Screen2 current() {
        return Screen2.getCurrent();
    }

    // a private field of the game's, as a test reads what a screen draws
    public static Object field(Object owner, String name) throws Exception {
        // Searches the class, then each superclass, for a declared field. If no class in the chain
        // declares the name, type becomes null after Object and the next lookup throws
        // NullPointerException.
        Class<?> type = owner.getClass();
        while (true) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    // the text a dialog shows, its lines joined, and a text as the dialog shows it
    public static String text(Object dialog) throws Exception {
        // Reads the dialog's wrapped lines from a Vector of strings named lines and joins them
        // with no separator.
        return String.join("", (java.util.Vector<String>) field(dialog, "lines"));
    }

    public static String shown(String text) {
        return text.replace("\u00ff", "");
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
