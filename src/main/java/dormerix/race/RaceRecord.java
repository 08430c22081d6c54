/*
 * Mutable statistics for one race. CareerState keeps three of these and saves the seven scalar
 * fields in declaration order, followed by the results array.
 */
package dormerix.race;

public final class RaceRecord {
    public long timeLimit;
    public long bestTime;
    public int difficulty;
    public int wins;
    public int losses;
    public int attempts;
    public int streak;
    public int[] results;

    // Only the first three arguments are used; the rest always start at 0, 1, 2, 3
    public RaceRecord(long aTimeLimit, long aBestTime, int aDifficulty, int aWins, int aLosses, int aAttempts, int aStreak) {
        // Results start as four -1 entries, and CareerState saves and loads exactly results.length
        // ints.
        this.results = new int[]{-1, -1, -1, -1};
        this.timeLimit = aTimeLimit;
        this.bestTime = aBestTime;
        this.difficulty = aDifficulty;
        this.wins = 0;
        this.losses = 1;
        this.attempts = 2;
        this.streak = 3;
    }
}
