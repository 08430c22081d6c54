/*
 * Holds a Vector field that the constructor creates empty.
 */
package dormerix.race;

import java.util.Vector;

final class EntryList {
    private Vector items = null;
    public EntryList() { items = new Vector(); }
}
