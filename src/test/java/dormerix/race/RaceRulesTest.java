/*
 * Checks race rules against track files loaded from the classpath. Every track's nodes must form a
 * closed, doubly linked loop. A free race must give points 1 to 8 by finishing time, and
 * time-trial awards must change exactly at the gold and bronze times. A car must cover less road
 * near a node with a high speed factor. Every test builds its engine through one helper, and
 * static setup runs once first.
 */
package dormerix.race;

import dormerix.results.TimeTrialResultScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RaceRulesTest {
    @BeforeClass
    public static void camera() {
        Angle.init();
        TrackCamera.instance = new TrackCamera();
    }

    /**
     * Loads the track from the gameplay resources and sets the track distance to 3000 shifted left
     * by 12 bits (12,288,000). It restarts only after the car count is set and fixes timeScale at
     * 136.
     */
    private static RaceEngine engine(int trackId, String file, int cars) {
        RaceEngine engine = new RaceEngine();
        engine.load(new DataInputStream(RaceRulesTest.class.getResourceAsStream("/gameplay/" + file)), trackId);
        engine.getTrack().setDistance(3000L << 12);
        engine.setCarCount(cars);
        engine.restart();
        engine.timeScale = 136;
        return engine;
    }

    @Test
    public void everyTrackClosesIntoALoop() {
        for (String file : new String[] { "trck1_1.tk", "trck2_1.tk", "trck3_1.tk", "trck4_1.tk", "trck5_1.tk", "trck_10.tk" }) {
            Track track = engine(0, file, 1).getTrack();
            TrackNode node = track.startNode;
            int nodes = 0;
            // Each step checks that the next node points back here. The 100000 cap makes a broken
            // chain fail instead of looping forever.
            do {
                assertSame(file, node, node.next.prev);
                node = node.next;
                nodes++;
            } while (node != track.startNode && nodes < 100000);
            assertSame(file + " returns to its start", track.startNode, node);
            // The track length must exceed the last node's distance, so the segment back to the
            // start has positive length.
            assertTrue(file, track.trackLength > track.startNode.prev.distance);
        }
    }

    @Test
    public void placesEarnTheirPointsInTheOrderOfTheFinish() {
        RaceScreen.engine = engine(0, "trck1_1.tk", 8);
        // Ticks, always accelerating, until the engine leaves phase 1.
        while (RaceScreen.engine.phase == 1) {
            RaceScreen.engine.getController().accelerate();
            RaceScreen.engine.tick();
        }
        RaceScreen.gameType = 1;
        // A stale 99 is planted first. A sorted result of exactly 1 to 8 proves the award
        // overwrote it rather than adding to it.
        CareerState.counters[3] = 99;
        RaceScreen.awardPlaces();
        int[] points = CareerState.counters.clone();
        Arrays.sort(points);
        assertArrayEquals("a free race's points replace the earlier ones", new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, points);
        // Any car with the smaller elapsed time must hold more points, so the winner has 8 and the
        // last car 1.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (RaceScreen.engine.getCar(i).getElapsed() < RaceScreen.engine.getCar(j).getElapsed()) {
                    assertTrue(CareerState.counters[i] > CareerState.counters[j]);
                }
            }
        }
    }

    @Test
    public void timeAttackAwardsFollowTheTrackTimes() {
        int trackId = 2;
        // A time equal to a threshold already falls into the next tier. One below gold gives 0 and
        // gold itself gives 1. One below bronze gives 2 and bronze itself gives 3.
        assertEquals(0, TimeTrialResultScreen.award(trackId, RaceScreen.goldTimes[trackId] - 1));
        assertEquals(1, TimeTrialResultScreen.award(trackId, RaceScreen.goldTimes[trackId]));
        assertEquals(2, TimeTrialResultScreen.award(trackId, RaceScreen.bronzeTimes[trackId] - 1));
        assertEquals(3, TimeTrialResultScreen.award(trackId, RaceScreen.bronzeTimes[trackId]));
    }

    // at full speed, a second through the sharpest curve covers less road than a second on the flattest part
    @Test
    public void aCarProgressesLessWhereTheSpeedFactorIsHigh() {
        RaceEngine engine = engine(3, "trck2_1.tk", 1);
        Track track = engine.getTrack();
        TrackNode flat = track.startNode.next;
        TrackNode curve = flat;
        // The scan starts after startNode and stops on reaching it, so the start node is never
        // chosen.
        for (TrackNode n = flat.next; n != track.startNode; n = n.next) {
            flat = n.speedFactor < flat.speedFactor ? n : flat;
            curve = n.speedFactor > curve.speedFactor ? n : curve;
        }
        assertTrue(curve.speedFactor > flat.speedFactor);
        assertTrue(progressFrom(engine, curve) < progressFrom(engine, flat));
    }

    /**
     * Puts the car at the node's distance at top speed and runs ten accelerating updates of 410
     * each. Returns how far it moved, so both calls in the test start from the same speed.
     */
    private static long progressFrom(RaceEngine engine, TrackNode node) {
        Car car = engine.getCar(0);
        car.place(node.distance, 1, engine.getTrack());
        car.speed = car.top;
        for (int i = 0; i < 10; i++) {
            car.accelerate();
            car.update(engine.getTrack(), 410);
        }
        return car.distance - node.distance;
    }
}
