package dormerix.menu;

// The player's name, mapped to the font
public final class PlayerProfile
{
	public static String name = "";
}
