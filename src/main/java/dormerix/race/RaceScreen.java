/*
 * Runs one race on top of a shared static RaceEngine. load configures the engine from the screen
 * size and hands it the stream with track id level*3+mode. setUpRace sets the race length,
 * scatters scenery along the track once per decoration key, tunes the cars for the current mode
 * and loads the HUD images. update feeds frame time and input into the engine and awards points
 * when a race ends. It also opens the result screen for the mode 2000 ms after the finish. render
 * draws the countdown, the per-mode HUD, the tachometer and nitro gauge, and the final readout.
 * All of these share elapsedMs, which the engine's phase changes reset.
 */
package dormerix.race;

import dormerix.a.ApplicationData;
import dormerix.a.RandomSource;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;
import dormerix.results.DragResultScreen;
import dormerix.menu.RaceResultsScreen;
import dormerix.menu.SecondaryMenu;
import dormerix.results.TimeTrialResultScreen;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
import dormerix.ui.Screen2;

import java.io.DataInputStream;

public final class RaceScreen {
    /**
     * Points for a place: index 0 (first) earns 8 and index 7 earns 1. awardPlaces produces
     * distinct places 0..carCount-1 to index it.
     */
    public static final int[] placeTable = {8, 7, 6, 5, 4, 3, 2, 1};
    /**
     * Medal thresholds in milliseconds, indexed by level*3+mode like the other per-track tables.
     * render compares elapsedMs or the finish time with gold, then silver, then bronze, and counts
     * down to the first one not yet reached.
     */
    public static final int[] goldTimes = {200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000, 200000, 20000, 200000};
    public static final int[] silverTimes = {25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000, 25000, 25000, 210000};
    public static final int[] bronzeTimes = {30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000, 30000, 30000, 225000};
    public static int[] lapTimes;
    /**
     * Race length per track id, passed to Track.setDistance. It uses the same 4096-scaled units as
     * the <<12 spacings in setUpRace, so 20480000 is 5000<<12.
     */
    private static int[] raceDistances;
    /**
     * Countdown sprites: entries 0..2 show during the three seconds of phase 0 and entry 3 shows
     * during the first second of racing. Once loaded they are kept across races.
     */
    private static GameImage[] startImages;
    public static GameImage tachoImage;
    private static GameImage tachoRpmImage;
    private static GameImage nitroImage;
    /**
     * Set to 1 by armStart; update then adds frame time while it is positive and drops it back to
     * 0 once it passes 2000 ms.
     */
    private static int idleTimer;
    public static boolean paused;
    /**
     * One clock reused per phase: the countdown in phase 0, the race time in phase 1 and the delay
     * before the result screen in phase 2. Each restart and each finish resets it to 0.
     */
    private static int elapsedMs;
    public static int gameType;
    public static int mode;
    public static int level;
    public static RaceEngine engine;
    /**
     * Position shown on the previous mode-0 frame, compared with the current one to detect an
     * overtake. Starts at 8, the last of eight cars.
     */
    private static int lastPlace;
    public static int bonus;

    static {
        int[] res = {200, 100, 80, 60, 50, 40, 20, 10, 0, 0, 0, 0};
        int[] resOffsets = {560, 480, 400, 320, 240, 160, 80, 0};
        lapTimes = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        raceDistances = new int[]{245760000, 20480000, 245760000, 262144000, 20480000, 262144000, 266240000, 20480000, 266240000, 292044800, 20480000, 292044800, 282624000, 20480000, 282624000};
        startImages = null;
        tachoImage = null;
        tachoRpmImage = null;
        nitroImage = null;
        idleTimer = 0;
        paused = false;
        elapsedMs = 0;
        gameType = 0;
        mode = 0;
        level = 0;
        engine = new RaceEngine();
        lastPlace = 8;
    }

    public static void load(DataInputStream fromStream) {
        // For example, level 2 in mode 1 gives track id 7.
        int trackId = (level * 3) + mode;
        // Both distances scale with a 320-pixel-high reference. A height of 320 gives 80 and 82,
        // but a height of 100 gives 25 for both, so the guard below lifts cockDist to 26 to keep
        // it above pivotDist.
        int pivotDist = (ApplicationData.screenHeight * 80) / 320;
        int cockDist = (ApplicationData.screenHeight * 82) / 320;
        if (cockDist <= pivotDist) {
            cockDist = pivotDist + 1;
        }
        // With a 320x240 screen the two derived arguments are 38400/320 = 120 and (240<<12)/240 =
        // 4096.
        engine.configure(ApplicationData.screenWidth, ApplicationData.screenHeight, pivotDist, cockDist, 38400 / ApplicationData.screenHeight, (ApplicationData.screenWidth << 12) / 240, 21);
        engine.load(fromStream, trackId);
    }

    public static void setUpRace() {
        int trackId = (level * 3) + mode;
        // The debug override gives every track a length of 12288000 (3000<<12).
        if (DebugToggles.shortRaces) {
            engine.getTrack().setDistance(12288000);
        } else {
            engine.getTrack().setDistance(raceDistances[trackId]);
        }
        // For modes 0..2 this is just level. All mode-1 races share key 10, so they share one
        // decoration set.
        int trackKey = trackId / 3;
        if (mode == 1) {
            trackKey = 10;
        }
        // track decorations are only placed again when the track changes
        if (trackKey != Track.decoratedTrack) {
            Vec3 worldPt = new Vec3();
            Vec2 normal = new Vec2();
            // Marker poles (type 19) go on the centre line at 2048000 (500<<12) and at the finish
            // distance. findPosition fills worldPt with the spot, and the object is added to the
            // returned node's piece. If no node is returned, nothing is placed.
            TrackNode segStart = engine.getTrack().findPosition(2048000, 0, null, worldPt, normal);
            if (segStart != null) {
                SceneObject pole = SceneObject.create(19, worldPt.a, worldPt.b, worldPt.c);
                pole.distance = 2048000;
                segStart.piece.insertSorted(pole);
            }
            TrackNode endSeg = engine.getTrack().findPosition(engine.getTrack().distance, 0, null, worldPt, normal);
            if (endSeg != null) {
                SceneObject pole = SceneObject.create(19, worldPt.a, worldPt.b, worldPt.c);
                pole.distance = engine.getTrack().distance;
                endSeg.piece.insertSorted(pole);
            }
            // Roadside objects at ±7000 from the centre, side chosen at random. Each of the three
            // kinds has a second type number used on the negative side. The position test comes
            // after placement, so the first spot at 4096000 is always tried.
            worldPt = new Vec3();
            normal = new Vec2();
            TrackNode segment = null;
            long distance = 4096000;
            while (true) {
                long lateral = RandomSource.nextInt() % 2 == 0 ? -7000 : 7000;
                segment = engine.getTrack().findPosition(distance, lateral, null, worldPt, normal);
                if (segment != null) {
                    // Java's % keeps the sign of nextInt(), so a negative value gives a choice of
                    // -1 or -2 and falls into the last branch.
                    int choice = RandomSource.nextInt() % 3;
                    int type;
                    if (choice == 0) {
                        type = 17;
                        if (lateral < 0) {
                            type = 18;
                        }
                    } else if (choice == 1) {
                        type = 15;
                        if (lateral < 0) {
                            type = 16;
                        }
                    } else {
                        type = 12;
                        if (lateral < 0) {
                            type = 13;
                        }
                    }
                    SceneObject scenery = SceneObject.create(type, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                // With a non-negative nextInt() the step is 1000..1499 units shifted left by 12. A
                // negative one shortens it to no less than 501.
                distance += (1000 + (RandomSource.nextInt() % 500)) << 12;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
            worldPt = new Vec3();
            normal = new Vec2();
            segment = null;
            // A second band further out, 18000..19999 from the centre on a random side, starting
            // 2048000 after the first band.
            distance = 4096000 + 2048000;
            while (true) {
                long lateral = 18000 + (RandomSource.nextInt() % 2000);
                if (RandomSource.nextInt() % 2 == 0) {
                    lateral = -lateral;
                }
                segment = engine.getTrack().findPosition(distance, lateral, null, worldPt, normal);
                if (segment != null) {
                    int choice = RandomSource.nextInt() % 2;
                    int type = -1;
                    if (choice == 0) {
                        type = 8;
                        if (lateral < 0) {
                            type = 9;
                        }
                    } else if (choice == 1) {
                        type = 10;
                        if (lateral < 0) {
                            type = 11;
                        }
                    }
                    SceneObject scenery = SceneObject.create(type, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                distance += (1000 + (RandomSource.nextInt() % 500)) << 12;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
            // Evenly spaced pairs every 2048000: type 23 at +4200, then type 24 at -4200 in the
            // next loop. The two loops share worldPt and normal because each findPosition call
            // refills them.
            worldPt = new Vec3();
            normal = new Vec2();
            segment = null;
            distance = 4096000;
            while (true) {
                segment = engine.getTrack().findPosition(distance, 4200, null, worldPt, normal);
                if (segment != null) {
                    SceneObject scenery = SceneObject.create(23, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                distance += 2048000;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
            segment = null;
            distance = 4096000;
            while (true) {
                segment = engine.getTrack().findPosition(distance, -4200, null, worldPt, normal);
                if (segment != null) {
                    SceneObject scenery = SceneObject.create(24, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                distance += 2048000;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
            segment = null;
            // Type 21 just off centre at -2000, starting at 8192000, with wide random gaps of
            // about 3200..4199 units shifted left by 12.
            distance = 8192000;
            while (true) {
                segment = engine.getTrack().findPosition(distance, -2000, null, worldPt, normal);
                if (segment != null) {
                    SceneObject scenery = SceneObject.create(21, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                distance += (3200 + (RandomSource.nextInt() % 1000)) << 12;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
            worldPt = new Vec3();
            normal = new Vec2();
            segment = null;
            // A dense band from 409600 (100<<12) at 8000..11999 on a random side, stepping
            // 400..499 units shifted left by 12. Here each kind uses the same type number on both
            // sides.
            distance = 409600;
            while (true) {
                long lateral = 8000 + (RandomSource.nextInt() % 4000);
                if (RandomSource.nextInt() % 2 == 0) {
                    lateral = -lateral;
                }
                segment = engine.getTrack().findPosition(distance, lateral, null, worldPt, normal);
                if (segment != null) {
                    int choice = RandomSource.nextInt() % 2;
                    int type = -1;
                    if (choice == 0) {
                        type = 22;
                        if (lateral < 0) {
                            type = 22;
                        }
                    } else if (choice == 1) {
                        type = 14;
                        if (lateral < 0) {
                            type = 14;
                        }
                    }
                    SceneObject scenery = SceneObject.create(type, worldPt.a, worldPt.b, worldPt.c);
                    scenery.distance = distance;
                    segment.piece.insertSorted(scenery);
                }
                distance += (400 + (RandomSource.nextInt() % 100)) << 12;
                if (distance > engine.getTrack().trackLength) {
                    break;
                }
            }
        }
        // Recording the key lets the next setUpRace on the same key keep the objects already
        // inserted instead of adding a second set.
        Track.decoratedTrack = trackKey;
        if (mode == 1) {
            Track.decoratedTrack = 10;
        }
        engine.stepCounter = 0;
        // Mode 0 races eight cars, mode 1 two and any other mode one. This count drives the loops
        // in awardPlaces and render.
        if (mode == 0) {
            engine.setCarCount(8);
        } else if (mode == 1) {
            engine.setCarCount(2);
        } else {
            engine.setCarCount(1);
        }
        engine.setPlayerLane(1);
        // In mode 1 car 0 drives itself, which matches update skipping steering input in that
        // mode.
        if (mode == 1) {
            engine.getCar(0).setAutoPilot(true);
        }
        // The same handling figures for car 0 in every mode.
        engine.getCar(0).setSteerRate(6144);
        engine.getCar(0).setAcceleration(6962);
        engine.getCar(0).setTopSpeed(9011);
        elapsedMs = 0;
        paused = false;
        // The countdown sprites load only on the first race. The tachometer and nitro images load
        // again on every call.
        if (startImages == null) {
            startImages = new GameImage[4];
            startImages[0] = ImageLoader.load("/gameplay/start_01.png");
            startImages[1] = ImageLoader.load("/gameplay/start_02.png");
            startImages[2] = ImageLoader.load("/gameplay/start_03.png");
            startImages[3] = ImageLoader.load("/gameplay/start_04.png");
        }
        tachoImage = ImageLoader.load("/gameplay/tacho.png");
        tachoRpmImage = ImageLoader.load("/gameplay/tachorpm.png");
        nitroImage = ImageLoader.load("/gameplay/nitro_active.png");
        // Each race starts the overtake tracking from last place and with no bonus.
        lastPlace = 8;
        bonus = 0;
    }

    public static int init() {
        // Leaves GameImage.anchorX and anchorY at 4, since the later assignments overwrite the
        // first pair. Always returns 1.
        Angle.init();
        GameImage.anchorX = 10;
        GameImage.anchorY = 7;
        GameImage.anchorX = 4;
        GameImage.anchorY = 4;
        return 1;
    }

    public static void armStart() {
        // Any positive value starts the count in update; it ends 2000 ms of frame time later.
        idleTimer = 1;
    }

    /**
     * i is the frame time in milliseconds. Nothing advances while paused, so every clock here
     * freezes.
     */
    public static void update(int i) {
        if (!paused) {
            // Frame time in seconds scaled by 4096: a 16 ms frame gives 65536/1000 = 65.
            engine.timeScale = (i << 12) / 1000;
            elapsedMs += i;
            if (idleTimer > 0) {
                idleTimer += i;
                if (idleTimer > 2000) {
                    idleTimer = 0;
                }
            }
            // After 3000 ms of countdown the engine restarts. Clearing elapsedMs starts the race
            // clock at 0, which also times the one-second GO sprite.
            if (engine.phase == 0) {
                if (elapsedMs >= 3000) {
                    engine.restart();
                    elapsedMs = 0;
                }
            } else if (engine.getState() == 1) {
                // The first matching branch wins, so a held down key overrides up. The Settings
                // flags act as if the key were held.
                if (ApplicationData.isDownHeldOrAux() || Settings.autoThrottle) {
                    engine.getController().coast();
                } else if (ApplicationData.isUpHeldOrAux() || Settings.autoShift) {
                    engine.getController().brake();
                    engine.getController().shift(1);
                } else {
                    engine.getController().accelerate();
                }
                // There is no steering input in mode 1 because car 0 is on autopilot there.
                if (mode != 1) {
                    if (ApplicationData.isLeftPressed() || Settings.autoBrake) {
                        engine.getController().steerLeft();
                    } else if (ApplicationData.isRightPressed() || Settings.autoSteer) {
                        engine.getController().steerRight();
                    } else {
                        engine.getController().steer(0);
                    }
                }
            } else if (engine.phase == 2 && elapsedMs >= 2000) {
                ApplicationData.screenState = 3;
                if (mode == 0) {
                    Screen2.show(new RaceResultsScreen());
                } else if (mode == 1) {
                    Screen2.show(new DragResultScreen());
                } else if (mode == 2) {
                    Screen2.show(new TimeTrialResultScreen());
                }
            }
            // Reading the state before tick catches the racing-to-finished change on exactly one
            // frame. The clock reset and the point award therefore happen once per race.
            int oldState = engine.getState();
            engine.tick();
            if (oldState == 1 && engine.getState() == 2) {
                elapsedMs = 0;
                awardPlaces();
                System.out.println("FINISH!!!");
            }
        }
    }

    // each car's place (a tie goes to the lower car number) earns its points: a free race's alone,
    // a tournament race's added to the championship
    static void awardPlaces() {
        // Counters are cleared unless gameType is 2, so points only build up over a tournament.
        if (gameType != 2) {
            CareerState.reset();
        }
        // Car i's place is the number of cars with a smaller elapsed time, plus the equal ones
        // with a lower number. For elapsed times {50, 40, 50}, car 1 is 0th (8 points), car 0 is
        // 1st (7) and car 2 is 2nd (6).
        for (int i = 0; i < engine.carCount; i++) {
            int place = 0;
            for (int j = 0; j < engine.carCount; j++) {
                int ahead = engine.getCar(i).getElapsed() - engine.getCar(j).getElapsed();
                if (ahead > 0 || (ahead == 0 && j < i)) {
                    place++;
                }
            }
            CareerState.counters[i] += placeTable[place];
        }
        // Only tournament results are saved, and the menu is flagged to show the standings.
        if (gameType == 2) {
            CareerState.save();
            SecondaryMenu.standingsPending = true;
        }
    }

    public static void render() {
        // Nothing is drawn while paused.
        if (!paused) {
            if (engine.phase == 0) {
                // Shows 03, 02, then 01 for each second of elapsedMs. Text is the fallback when a
                // sprite is missing.
                if (elapsedMs < 1000) {
                    if (startImages == null || startImages[0] == null) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString("03"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3, 0);
                    } else {
                        GameGraphics.drawImage(startImages[0], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
                    }
                } else if (elapsedMs < 2000) {
                    if (startImages == null || startImages[1] == null) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString("02"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3, 0);
                    } else {
                        GameGraphics.drawImage(startImages[1], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
                    }
                } else if (startImages == null || startImages[2] == null) {
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString("01"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3, 0);
                } else {
                    GameGraphics.drawImage(startImages[2], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
                }
            } else if (engine.phase == 1) {
                // The GO sprite covers the first second after restart reset elapsedMs.
                if (elapsedMs < 1000) {
                    if (startImages == null || startImages[3] == null) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString("GO"), ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3, 0);
                    } else {
                        GameGraphics.drawImage(startImages[3], ApplicationData.screenWidth / 2, ApplicationData.screenHeight / 2, 3);
                    }
                }
                int driverCount;
                int victRank;
                int progress;
                if (mode == 0) {
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(elapsedMs)), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                    // The position starts at the car count and drops by one for each rival car 0
                    // has passed by distance. With eight cars, passing five shows 3. The "/ 8" is
                    // fixed text.
                    long playerProgress = engine.getCar(0).distance;
                    driverCount = engine.carCount;
                    for (progress = 1; progress < engine.carCount; progress++) {
                        if (playerProgress > engine.getCar(progress).distance) {
                            driverCount--;
                        }
                    }
                    // overtaking a car earns a bonus
                    if (driverCount < lastPlace) {
                        // The bonus is +15 for each drop in the shown position, e.g. 4 to 3, and
                        // lastPlace is then updated. It is computed here, so it changes only on
                        // frames that are drawn.
                        bonus += 15;
                    }
                    lastPlace = driverCount;
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(new StringBuffer().append(" ").append(driverCount).append(" / 8").toString()), 0, ApplicationData.defaultFont.getCellHeight() / 2, 20, 0);
                } else if (mode != 1) {
                    if (mode == 2) {
                        // With gold, silver and bronze at 20000, 25000 and 30000 (index 1), an
                        // elapsedMs of 22000 shows 3000 ms left with the silver label. Past bronze
                        // the display stays at 00:00:00.
                        victRank = (level * 3) + mode;
                        if (elapsedMs < goldTimes[victRank]) {
                            TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(goldTimes[victRank] - elapsedMs)), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                            TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_GOLD_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                        } else if (elapsedMs < silverTimes[victRank]) {
                            TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(silverTimes[victRank] - elapsedMs)), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                            TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_SILVER_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                        } else if (elapsedMs < bronzeTimes[victRank]) {
                            TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(bronzeTimes[victRank] - elapsedMs)), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                            TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_BRONZE_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                        } else {
                            TextWrapper.drawText(ApplicationData.defaultFont.mapString("00:00:00"), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                        }
                    }
                } else {
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(elapsedMs)), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                    // The gear-up prompt shows only while car 0 reports both isReady and
                    // isAccelerating.
                    if (engine.getCar(0).isReady() && engine.getCar(0).isAccelerating()) {
                        TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_GEAR_UP"), ApplicationData.screenWidth / 2, (4 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                    }
                }
                // The dial sits at the right edge, just above the bar measured by
                // GameImages.getBarHeight. progress holds its top y. In mode 1 the rpm face is
                // drawn, but its position uses tachoImage's size.
                int tachoW = ApplicationData.screenWidth - tachoImage.getWidth();
                progress = (ApplicationData.screenHeight - GameImages.getBarHeight()) - tachoImage.getHeight();
                if (mode == 1) {
                    GameGraphics.drawImage(tachoRpmImage, tachoW, progress, 20);
                } else {
                    GameGraphics.drawImage(tachoImage, tachoW, progress, 20);
                }
                long nt = engine.getCar(0).getNitro();
                int ibVisible = 1;
                // a full nitro gauge blinks
                if (nt >= 4096) {
                    nt = 4096;
                    if (ApplicationData.getTimeMillis() % 400 < 200) {
                        ibVisible = 0;
                    }
                }
                if (ibVisible == 1) {
                    // The gauge shows the bottom nt/4096 of the nitro image, aligned with the
                    // dial's bottom. For example, nt 2048 on a 60-pixel image draws the lower 30
                    // pixels.
                    int nws = (((int) nt) * nitroImage.getHeight()) / 4096;
                    GameGraphics.drawRegion(nitroImage, 0, nitroImage.getHeight() - nws, nitroImage.getWidth(), nitroImage.getHeight(), tachoW, (progress + tachoImage.getHeight()) - nws, 0);
                }
                long rollers;
                if (mode == 1) {
                    // Mode 1 shows rpm and the other modes show throttle, mapped to 0..270: 4096
                    // gives 270 and 2048 gives 135. The result indexes Angle's tables directly.
                    rollers = (engine.getCar(0).getRpm() * 270) / 4096;
                } else {
                    rollers = (engine.getCar(0).getThrottle() * 270) / 4096;
                }
                // The table entries times a fifth of the dial width are divided by 4096 when
                // drawn, so a 4096 entry gives a needle of width/5 pixels. It is drawn in white
                // (0xFFFFFF) from the dial centre, leftward by the cosine and downward by the
                // sine.
                long cx = Angle.cosTable[(int) rollers] * tachoImage.getWidth() / 5L;
                long cy = Angle.sinTable[(int) rollers] * tachoImage.getWidth() / 5L;
                GameGraphics.drawLine(16777215, tachoW + (tachoImage.getWidth() / 2), progress + (tachoImage.getHeight() / 2), (tachoW + (tachoImage.getWidth() / 2)) - ((int) (cx / 4096)), (progress + (tachoImage.getHeight() / 2)) + ((int) (cy / 4096)));
            } else if (engine.phase == 2) {
                int place;
                // After the finish the readout uses car 0's recorded elapsed time, because
                // elapsedMs now times the delay before the result screen.
                if (mode == 0) {
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(engine.getCar(0).getElapsed())), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                    // place holds car 0's elapsed time. The shown position is 1 plus the number of
                    // rivals whose time is not larger, so a tie counts against car 0 here.
                    place = engine.getCar(0).getElapsed();
                    int displacement = engine.carCount;
                    for (int iTmp = 1; iTmp < engine.carCount; iTmp++) {
                        if (place < engine.getCar(iTmp).getElapsed()) {
                            displacement--;
                        }
                    }
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(new StringBuffer().append(" ").append(displacement).append(" / 8").toString()), 0, ApplicationData.defaultFont.getCellHeight() / 2, 20, 0);
                } else if (mode == 1) {
                    TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(engine.getCar(0).getElapsed())), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                } else if (mode == 2) {
                    // The same medal countdown as during the race, measured from the finish time
                    // so it stays fixed.
                    place = (level * 3) + mode;
                    if (engine.getCar(0).getElapsed() < goldTimes[place]) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(goldTimes[place] - engine.getCar(0).getElapsed())), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                        TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_GOLD_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                    } else if (engine.getCar(0).getElapsed() < silverTimes[place]) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(silverTimes[place] - engine.getCar(0).getElapsed())), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                        TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_SILVER_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                    } else if (engine.getCar(0).getElapsed() < bronzeTimes[place]) {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString(TextWrapper.formatTime(bronzeTimes[place] - engine.getCar(0).getElapsed())), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                        TextWrapper.drawText(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TIME_TO_BRONZE_AWARD"), ApplicationData.screenWidth / 2, (3 * ApplicationData.defaultFont.getCellHeight()) / 2, 17, 0);
                    } else {
                        TextWrapper.drawText(ApplicationData.defaultFont.mapString("00:00:00"), ApplicationData.screenWidth / 2, ApplicationData.defaultFont.getCellHeight() / 2, 17, 0);
                    }
                }
            }
        }
    }
}
