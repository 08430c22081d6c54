/*
 * MIDlet entry point that connects the platform lifecycle to the game. startApp sizes the screen,
 * binds graphics, starts ApplicationData and launches a thread. That thread's run loop calls
 * updateFrame until ApplicationData.running goes false, then releases resources and ends the
 * MIDlet. pauseApp sets the static GameScreen.paused flag, so a later startApp resumes instead of
 * initialising again.
 */
package dormerix.system;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.a.AppCanvas;
import dormerix.graphics.GameGraphics;
import dormerix.ui.Screen2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {
	public static Application instance = null;
	public static AppCanvas gameCanvas = null;

	public Application() {
		instance = this;
		gameCanvas = new AppCanvas();
		getStringProperty("MIDlet-Version", "1.0.0");
	}

	public static Application getInstance() {
		return instance;
	}

	public void startApp() {
		// A set paused flag marks a resume: only ApplicationData.paused is cleared and setup is
		// skipped.
		if (GameScreen.paused) {
			ApplicationData.paused = false;
			return;
		}
		try {
			ApplicationData.screenWidth = gameCanvas.screenWidth();
			ApplicationData.screenHeight = gameCanvas.screenHeight();
			// In landscape the canvas dimensions are swapped, so a 240x320 canvas yields
			// screenWidth 320 and screenHeight 240.
			if (ApplicationData.isLandscape()) {
				ApplicationData.screenHeight = gameCanvas.screenWidth();
				ApplicationData.screenWidth = gameCanvas.screenHeight();
			}
			GameGraphics.setGraphics(gameCanvas.getCanvasGraphics());
			Display.getDisplay(this).setCurrent(gameCanvas);
			ApplicationData.startApp();
			new Thread(this).start();
		} catch (Exception e) {
			GameLog.log(4, "startApp failed!");
		}
	}

	public void pauseApp() {
		GameScreen.paused = true;
		try {
			System.out.println("               !!!!!!11pauseApp() ");
			ApplicationData.pauseApp();
		} catch (Exception e) {
			GameLog.log(4, "pauseApp failed!");
		}
		GameLog.log(1, "GameCanvas::hideNotify()");
		gameCanvas.visible = false;
		// Unless screenState is 3 or a Screen2 is already current, the menu is shown so that
		// resuming lands on it.
		if (ApplicationData.screenState != 3 && Screen2.getCurrent() == null) {
			GameLog.log(16, "Entering inGameMenu to resume game.");
			ApplicationData.showMenu();
		}
		// Held-key flags are cleared so no key stays pressed across the pause.
		gameCanvas.keyUpHeld = gameCanvas.keyDownHeld = gameCanvas.keyFireHeld = gameCanvas.keyAuxHeld = false;
		if (ApplicationData.soundManager != null) {
			ApplicationData.soundManager.pauseMusic();
		}
		GameScreen.paused = true;
	}

	public void destroyApp(boolean unconditional) {
		try {
			ApplicationData.releaseResources();
		} catch (Exception e) {
			GameLog.log(4, "destroyApp failed!");
		}
	}

	public final boolean getBooleanProperty(String propId, boolean def) {
		String s = readProperty(propId);
		// Only the exact string "true" yields true; a missing property yields false.
		if (s == null || s.compareTo("true") != 0) {
			return false;
		}
		return true;
	}

	public final int getIntProperty(String propId, int def) {
		String s = readProperty(propId);
		if (s == null) {
			return -1;
		}
		// A missing property yields -1, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(s);
	}

	public final String getStringProperty(String propId, String def) {
		String s = readProperty(propId);
		if (s == null) {
			return def;
		}
		return s;
	}

	/**
	 * Returns the descriptor or manifest value, null when it is absent, and null with a log entry
	 * when the lookup throws.
	 */
	private String readProperty(String propId) {
		try {
			return getAppProperty(propId);
		} catch (Exception ex) {
			GameLog.log(4, new StringBuffer().append("No ").append(propId).append(" property found - using default").toString());
			return null;
		}
	}

	public void run() {
		GameLog.log(2, "ApplicationData.run");
		try {
			while (ApplicationData.running) {
				ApplicationData.updateFrame();
			}
			ApplicationData.releaseResources();
			instance.notifyDestroyed();
			instance = null;
		} catch (Exception e) {
			GameLog.log(4, new StringBuffer().append("Exception on update thread!").append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}
}
