package dormerix.system;

// Placement of the dialogs' title boxes
public final class Layout {
	public static int titleSideMargin = 10;
	public static int titleBetweenMargin = 44;
	public static int titleHeight = 24;
}
