/*
 * A pointer event: its screen position and whether it was a press or a release.
 */
package dormerix.a;

public final class PointerEvent
{
  public int x;
  public int y;
  // 1 pressed, 0 released
  public int type;
  
  public PointerEvent(int x, int y, int type)
  {
    this.x = x;
    this.y = y;
    this.type = type;
  }
}
