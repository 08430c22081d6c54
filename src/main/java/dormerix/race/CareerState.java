/*
 * Holds the player's career as static state (event counters, nine unlock slots, four progress
 * values, four flags, coins, names and three race records) and persists it in the record store
 * "UserCareer". The static initializer allocates the arrays and sets currentRace to -1, so the
 * first reset fills in defaults. load calls reset and then overwrites each field from the stream
 * in exactly the order save writes them, so the two methods must change together. A career exists
 * while currentRace is non-negative: reset keeps a loaded career and clears only bonus, timer and
 * counters, while resetAll wipes everything.
 */
package dormerix.race;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.menu.PlayerProfile;
import dormerix.system.OptionsScreen;
import dormerix.system.RecordStorage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerState
{
    /**
     * Eight entries from the static initializer, cleared by both resets, written last in the save
     * data and ranked by bestIndex.
     */
    public static int[] counters;
    /**
     * Nine slots; both resets leave only slot 0 set.
     */
    public static boolean[] unlocked;
    /**
     * Nine fixed entries read through getValue and never written by this class.
     */
    private static int[] scores = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Maps indexes 0 to 14 to levels 1 to 5 in groups of three, so getLevel(7) returns 3.
     */
    private static int[] levelTable = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
    private static int[] progress;
    /**
     * Four flags; unlockFirstFlag sets them in order from index 0, and the resets restore this
     * starting pattern.
     */
    private static boolean[] flags = { true, false, false, false };
    private static String playerName;
    private static String playerTag;
    private static RaceRecord[] races;
    /**
     * -1 means no career; hasCareer tests for a value of at least 0.
     */
    public static int currentRace;
    private static int score;
	public static int coins;
    

    private static int timer;
    private static int bonus;


    /**
     * Sets only the lowest-index false flag, so from {true,false,false,false} one call gives
     * {true,true,false,false}; once all four are set it changes nothing, and it does not save.
     */
    public static void unlockFirstFlag()
    {
        for (int i = 0; i < flags.length; i++)
        {
            if (!flags[i])
            {
                flags[i] = true;
                return;
            }
        }
    }


    /**
     * The defaults below are applied only when no career is active; counters, bonus and timer are
     * cleared in every case.
     */
    public static void reset()
    {
        bonus = 0;
        timer = 0;
        if (!hasCareer())
        {
            currentRace = -1;
        }
        if (!hasCareer())
        {
            for (int i = 0; i < 9; i++)
            {
                unlocked[i] = false;
            }
            unlocked[0] = true;


            progress[3] = 0;
            progress[2] = 0;
            progress[1] = 0;
            progress[0] = 0;
            score = 0;
            flags[0] = true;
            flags[1] = false;
            flags[2] = false;
            flags[3] = false;
            coins = 0;

            playerName = "";
            playerTag = "";
            // Without the text table, PlayerProfile.name keeps whatever value it already had.
            if (ApplicationData.gameTexts != null)
            {
                PlayerProfile.name = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
            }

            // reset creates the three race records; load later writes into these objects, so they
            // must exist before it reads.
            races[0] = new RaceRecord(2048L, 2048L, 0, 0, 1, 2, 3);
            races[1] = new RaceRecord(1900L, 1600L, 1, 0, 1, 2, 3);
            races[2] = new RaceRecord(2300L, 2048L, 0, 0, 1, 2, 3);
        }
        for (int i = 0; i < counters.length; i++)
        {
            counters[i] = 0;
        }
    }


    /**
     * Performs the same wipe as the no-career branch of reset but unconditionally, and also drops
     * the current race; load uses it to recover from a failed read.
     */
    public static void resetAll()
    {
        bonus = 0;
        timer = 0;
        currentRace = -1;
        for (int i = 0; i < 9; i++)
        {
            unlocked[i] = false;
        }
        unlocked[0] = true;


        progress[3] = 0;
        progress[2] = 0;
        progress[1] = 0;
        progress[0] = 0;
        score = 0;
        flags[0] = true;
        flags[1] = false;
        flags[2] = false;
        flags[3] = false;
        coins = 0;

        playerName = "";
        playerTag = "";
        if (ApplicationData.gameTexts != null)
        {
            PlayerProfile.name = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
        }
        races[0] = new RaceRecord(2048L, 2048L, 0, 0, 1, 2, 3);
        races[1] = new RaceRecord(1900L, 1600L, 1, 0, 1, 2, 3);
        races[2] = new RaceRecord(2300L, 2048L, 0, 0, 1, 2, 3);


        for (int i = 0; i < counters.length; i++)
        {
            counters[i] = 0;
        }
    }



    public static void load()
    {
        // Resetting first means an unopenable or empty store leaves a consistent default career.
        reset();


        RecordStorage recordStorage;
        if ((recordStorage = RecordStorage.open("UserCareer")) == null)
        {
            return;
        }

        try
        {
            DataInputStream in;
            if ((in = recordStorage.getDataInput()) != null)
            {
                // An empty store is treated as no saved career, and the defaults from reset stay
                // in place.
                if (in.available() > 0)
                {
                    // Each read must match the type and position of the write in save; one field
                    // out of step misreads everything after it.
                    currentRace = in.readInt();
                    bonus = in.readInt();
                    timer = in.readInt();

                    
                    for (int i = 0; i < 9; i++)
                    {
                        unlocked[i] = in.readBoolean();
                    }

                    progress[0] = in.readInt();
                    progress[1] = in.readInt();
                    progress[2] = in.readInt();
                    progress[3] = in.readInt();

                    score = in.readInt();

                    flags[0] = in.readBoolean();
                    flags[1] = in.readBoolean();
                    flags[2] = in.readBoolean();
                    flags[3] = in.readBoolean();

                    coins = in.readInt();

                    playerName = in.readUTF();
                    playerTag = in.readUTF();

                    PlayerProfile.name = in.readUTF();

                    DataInputStream dataInputStream = in;
                    for (int i = 0; i < races.length; i++)
                    {
                        RaceRecord s = races[i];

                        s.timeLimit = dataInputStream.readLong();
                        s.bestTime = dataInputStream.readLong();
                        s.difficulty = dataInputStream.readInt();
                        s.wins = dataInputStream.readInt();
                        s.losses = dataInputStream.readInt();
                        s.attempts = dataInputStream.readInt();
                        s.streak = dataInputStream.readInt();

                        // Reads as many ints as the existing results array holds, which is four
                        // for records built by RaceRecord.
                        for (int j = 0; j < s.results.length; j++)
                        {
                            s.results[j] = dataInputStream.readInt();
                        }
                    }
                    for (int i = 0; i < counters.length; i++)
                    {
                        counters[i] = in.readInt();
                    }
                }
            }
        }
        catch (Exception e)
        {            
            GameLog.log(4, "Reading UserCareer from RS failed!");
            resetAll();
        }
        recordStorage.close();
    }


    /**
     * Writes the same fields in the same order load reads them; if the store cannot be opened for
     * writing it returns without saving.
     */
    public static void save()
    {
        RecordStorage recordStorage;
        if ((recordStorage = RecordStorage.openForWrite("UserCareer")) == null)
        {
            return;
        }

        try
        {
            DataOutputStream out;

            (out = recordStorage.getDataOutput()).writeInt(currentRace);
            out.writeInt(bonus);
            out.writeInt(timer);

          
            for (int i = 0; i < 9; i++)
            {
                out.writeBoolean(unlocked[i]);
            }

            out.writeInt(progress[0]);
            out.writeInt(progress[1]);
            out.writeInt(progress[2]);
            out.writeInt(progress[3]);

            out.writeInt(score);

            out.writeBoolean(flags[0]);
            out.writeBoolean(flags[1]);
            out.writeBoolean(flags[2]);
            out.writeBoolean(flags[3]);

            out.writeInt(coins);

            out.writeUTF(playerName);
            out.writeUTF(playerTag);
            out.writeUTF(PlayerProfile.name);

            DataOutputStream dataOutputStream = out;
            for (int i = 0; i < races.length; i++)
            {
                RaceRecord s = races[i];

                dataOutputStream.writeLong(s.timeLimit);
                dataOutputStream.writeLong(s.bestTime);
                dataOutputStream.writeInt(s.difficulty);
                dataOutputStream.writeInt(s.wins);
                dataOutputStream.writeInt(s.losses);
                dataOutputStream.writeInt(s.attempts);
                dataOutputStream.writeInt(s.streak);
                for (int j = 0; j < s.results.length; j++)
                {
                    dataOutputStream.writeInt(s.results[j]);
                }
            }
            for (int i = 0; i < counters.length; i++)
            {
                out.writeInt(counters[i]);
            }
            recordStorage.close();
        }
        catch (IOException e)
        {
            GameLog.log(4, "Serialization of UserCareer failed!");
            e.printStackTrace();
        }
    }


    /**
     * The index must be 0 to 8; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static int getValue(int i)
    {
        return scores[i];
    }


    /**
     * The index must be 0 to 14.
     */
    public static int getLevel(int i)
    {
        return levelTable[i];
    }


    public static boolean isFlagSet(int i)
    {
        return flags[i];
    }


    public static boolean hasCareer()
    {
        return currentRace >= 0;
    }


    public static int getBonus()
    {
        return bonus;
    }

    /**
     * Each call rewrites the whole career in the store.
     */
    public static void addBonus(int amount)
    {
        bonus += amount;
        save();
    }


    // Returns the place (0-3) of the first counter among the three highest distinct values
    public static int bestIndex()
    {
        // All three trackers start at counters[0], so values below counters[0] never become B or
        // C; with {5,9,7,0,0,0,0,0} this gives A=9, B=7, C=5 and a result of 2.
        int A = counters[0];
        int B = counters[0];
        int C = counters[0];

        int i;
        for (i = 0; i < counters.length; i++)
        {
            if (A < counters[i])
            {
                A = counters[i];
            }
        }
        for (i = 0; i < counters.length; i++)
        {
            // Copies of the maximum are skipped, so B is the next distinct value and stays at
            // counters[0] when nothing larger qualifies.
            if ((B < counters[i]) && (counters[i] != A))
            {
                B = counters[i];
            }
        }
        for (i = 0; i < counters.length; i++)
        {
            if ((C < counters[i]) && (counters[i] != A) && (counters[i] != B))
            {
                C = counters[i];
            }
        }
        // All counters at zero make A equal to counters[0], so a fresh career returns 0.
        if (A == counters[0])
        {
            return 0;
        }
        if (B == counters[0])
        {
            return 1;
        }
        if (C == counters[0])
        {
            return 2;
        }
        // Reached when counters[0] is below three distinct larger-or-equal values; for example
        // {1,9,7,5,0,0,0,0} gives A=9, B=7, C=5 and returns 3.
        return 3;
    }


    
    static 
    {
        counters = new int[8];
        unlocked = new boolean[9];
        progress = new int[4];
        races = new RaceRecord[3];
        currentRace = -1;
        score = 0;
        coins = 0;
        timer = 0;
    }
}
