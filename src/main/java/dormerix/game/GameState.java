package dormerix.game;

import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;

// The game played while no screen is current; touch controls press its inputs
public abstract class GameState
{
	public static boolean upPressed = false;
	public static boolean downPressed = false;
	public static boolean leftPressed = false;
	public static boolean rightPressed = false;

	public abstract int load();

	public abstract void prepare();

	public abstract void load(String path);

	public abstract void finish();

	public abstract void update(int deltaTimeMillis);

	public abstract void draw();

	public abstract void handleKey(TextWrapper key);

	public abstract void handlePointer(PointerEvent e);
}
