package dormerix.a;

public final class GameLog
{
  // Levels are bit flags: 1 trace, 2 info, 4 error, 8 sound, 16 debug, 32 detail
  public static int mask = 2 | 4;
  
  public static void log(int level, String message)
  {
    if ((level & mask) != 0) {
      System.out.println(message);
    }
  }
}
