/*
 * Buffers key and pointer events in two separate static first-in, first-out vectors. The queue
 * methods append at the end. The frame loop peeks at the oldest event with nextKey or nextPointer
 * and removes it then or later through popKey or popPointer. The clear methods drop every pending
 * event of one kind.
 */
package dormerix.a;

import java.util.Vector;

// The keys and pointer events the canvas receives, kept for the frame loop
public final class InputQueue
{
  private static Vector keys = new Vector();
  private static Vector pointers = new Vector();
  
  public static void queueKey(int key, boolean pressed)
  {
    keys.addElement(new TextWrapper(key, pressed));
  }
  
  public static void queuePointer(int x, int y, int type)
  {
    pointers.addElement(new PointerEvent(x, y, type));
  }
  
  /**
   * Returns null on an empty queue; with remove false, the same event comes back on the next call.
   */
  public static TextWrapper nextKey(boolean remove)
  {
    if (keys.isEmpty()) {
      return null;
    }
    TextWrapper key = (TextWrapper) keys.firstElement();
    if (remove) {
      popKey();
    }
    return key;
  }
  
  public static void popKey()
  {
    if (!keys.isEmpty()) {
      keys.removeElementAt(0);
    }
  }
  
  public static void clearKeys()
  {
    keys.removeAllElements();
  }
  
  public static PointerEvent nextPointer(boolean remove)
  {
    if (pointers.isEmpty()) {
      return null;
    }
    PointerEvent pointer = (PointerEvent) pointers.firstElement();
    if (remove) {
      popPointer();
    }
    return pointer;
  }
  
  public static void popPointer()
  {
    if (!pointers.isEmpty()) {
      pointers.removeElementAt(0);
    }
  }
  
  public static void clearPointers()
  {
    pointers.removeAllElements();
  }
}
