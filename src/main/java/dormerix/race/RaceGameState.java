/*
 * Connects the race to the generic game state. Each hook forwards to RaceScreen's static methods,
 * so the race itself lives there, while this class adds input routing and counts trial races. The
 * right soft key, or a press on the soft key bar, opens the menu; other touches go to a HintScreen
 * used as touch controls.
 */
package dormerix.race;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;
import dormerix.game.GameState;
import dormerix.menu.HintScreen;
import dormerix.system.GameImages;
import dormerix.system.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;

public final class RaceGameState extends GameState {
    private HintScreen touchControls = new HintScreen();

    public int load() {
        return RaceScreen.init();
    }

    public void prepare() {
        // Only the vertical inputs are cleared; the left and right flags keep their values.
        upPressed = false;
        downPressed = false;
    }

    // the engine keeps the track while the same one is asked for again
    public void load(String path) {
        try {
            DataInputStream in = new DataInputStream(ResourceLoader.openStream(path));
            RaceScreen.load(in);
            in.close();
        } catch (IOException e) {
            GameLog.log(4, "Loading track failed: " + path);
        }
    }

    public void finish() {
        RaceScreen.setUpRace();
        RaceScreen.armStart();
        // Each race set up while the race limit is active uses up one of the remaining trial
        // races.
        if (ApplicationData.timedLimitActive) {
            ApplicationData.demoTimerState--;
        }
    }

    public void update(int deltaTimeMillis) {
        RaceScreen.update(deltaTimeMillis);
    }

    public void draw() {
        RaceScreen.engine.draw();
        RaceScreen.render();
    }

    public void handleKey(TextWrapper key) {
        if (key.selected && key.value == ApplicationData.softKeyRight) {
            ApplicationData.showMenu();
        }
    }

    // the soft key bar pauses; above it the touch controls brake or coast
    public void handlePointer(PointerEvent e) {
        // The bar is measured up from the screen bottom. With a 320-pixel screen and a 20-pixel
        // bar, a type 1 event at y 300 or lower opens the menu.
        if (e.type == 1 && e.y >= ApplicationData.screenHeight - GameImages.getBarHeight()) {
            ApplicationData.showMenu();
        } else {
            touchControls.onTouch(e);
        }
    }
}
