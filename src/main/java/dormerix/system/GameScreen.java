/*
 * MIDP GameCanvas used as the drawing surface and input source. The platform calls hideNotify and
 * showNotify as the canvas is hidden and shown. Hiding pauses the app and music, clears held-key
 * flags and sets the static paused flag, which Application.startApp reads. The direction helpers
 * poll the getKeyStates bitmask instead of relying on key events.
 */
package dormerix.system;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.ui.Screen2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas {
	/**
	 * Stays true until the first showNotify has run.
	 */
	public boolean firstShowPending;
	public boolean visible;
	protected boolean keyUpHeld;
	protected boolean keyDownHeld;
	protected boolean keyFireHeld;
	protected boolean keyAuxHeld;
	public static boolean paused;

	public GameScreen() {
		// Passing false keeps ordinary key events delivered alongside getKeyStates polling.
		super(false);
		this.firstShowPending = true;
		this.visible = true;
		this.keyUpHeld = false;
		this.keyDownHeld = false;
		this.keyFireHeld = false;
		this.keyAuxHeld = false;
		setFullScreenMode(false);
		setFullScreenMode(true);
		ApplicationData.hasPointerEvents = hasPointerEvents();
	}

	protected void hideNotify() {
		GameLog.log(1, "GameCanvas::hideNotify()");
		this.visible = false;
		if (ApplicationData.screenState != 3 && Screen2.getCurrent() == null) {
			GameLog.log(16, "Entering inGameMenu to resume game.");
			ApplicationData.showMenu();
		}
		ApplicationData.pauseApp();
		this.keyDownHeld = false;
		this.keyUpHeld = false;
		this.keyFireHeld = false;
		this.keyAuxHeld = false;
		if (ApplicationData.soundManager != null) {
			ApplicationData.soundManager.pauseMusic();
		}
		paused = true;
	}

	protected void showNotify() {
		this.visible = true;
		// music is not resumed on the very first show
		if (ApplicationData.soundManager != null && !this.firstShowPending) {
			ApplicationData.soundManager.resumeMusic();
		}
		ApplicationData.resumeApp();
		// Cleared after the music check, so every later show resumes music.
		this.firstShowPending = false;
	}

	public final int screenHeight() {
		return getHeight();
	}

	public final int screenWidth() {
		return getWidth();
	}

	public final Graphics getCanvasGraphics() {
		return getGraphics();
	}

	public final void flushBuffer() {
		super.flushGraphics();
	}

	public final boolean isLeftHeld() {
		// getKeyStates reports keys held or pressed since its last call and clears latched
		// presses, so each helper call consumes them.
		if ((getKeyStates() & LEFT_PRESSED) != 0) {
			return true;
		}
		return false;
	}

	public final boolean isRightHeld() {
		if ((getKeyStates() & RIGHT_PRESSED) != 0) {
			return true;
		}
		return false;
	}

	public final boolean isUpHeld() {
		if ((getKeyStates() & UP_PRESSED) != 0) {
			return true;
		}
		return false;
	}

	public final boolean isDownHeld() {
		if ((getKeyStates() & DOWN_PRESSED) != 0) {
			return true;
		}
		return false;
	}

	public int getGameAction(int keycode) {
		return super.getGameAction(keycode);
	}

	public boolean isShown() {
		return super.isShown();
	}

	static {
		paused = false;
	}
}
