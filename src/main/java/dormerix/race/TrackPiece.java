/*
 * One track piece read from a binary stream: a rank, a seed, a penalty, a multiplier and a Vector
 * of SceneObject entries. readFrom appends entries without emptying the list, so a reused piece
 * needs clear first. insertSorted keeps the list in ascending distance order.
 */
package dormerix.race;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackPiece
{    
    public static int MODE_FIRST = 0;
    public static int MODE_SECOND = 1;
    public static int MODE_THIRD = 2;

    public int bonus;
    public int multiplier;
    public int penalty;
    public int seed;
    public int rank;
    private Vector entries;


    public TrackPiece()
    {
        this.entries = new Vector();
    }


    public final void clear()
    {
        this.entries.removeAllElements();
    }


    public final int size()
    {
        return this.entries.size();
    }


    public final SceneObject getEntry(int i)
    {
        return (SceneObject) this.entries.elementAt(i);
    }


    // Keeps entries ordered by ascending distance
    public final void insertSorted(SceneObject entry)
    {
        int numEntries = this.entries.size();
        int i;
        for (i = 0; i < numEntries; i++)
        {
            SceneObject dst = getEntry(i);
            // The strict comparison places a new entry after existing entries of equal distance,
            // so ties keep their insertion order.
            if (dst.distance > entry.distance)
            {
                this.entries.insertElementAt(entry, i);
                return;
            }
        }
        this.entries.addElement(entry);
    }


    public final void readFrom(DataInputStream f) throws IOException
    {
        this.rank = f.readByte();
        this.seed = f.readInt();
        // The stored byte is negated and scaled, so a stored 4 gives a penalty of -20.
        this.penalty = (-f.readByte() * 5);
        // The stored bonus is read but not used
        this.bonus = f.readInt();
        this.bonus = 0;

        // A stored 3 gives a multiplier of 30.
        this.multiplier = (f.readByte() * 10);

        // The count is a signed byte, so at most 127 entries are read, and a zero or negative
        // count reads none.
        byte numEntries = f.readByte();
        if (numEntries > 0)
        {
            for (int i = 0; i < numEntries; i++)
            {
                SceneObject entry = new SceneObject();
                entry.load(f);
                this.entries.addElement(entry);
            }
        }
    }
}
