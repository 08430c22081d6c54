package dormerix.a;

// Non-negative random numbers from the application's seeded generator
public final class RandomSource
{
  public static int nextInt()
  {
    return ApplicationData.random.nextInt() >>> 1;
  }
}
