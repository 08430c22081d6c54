/*
 * Feeds device input into the shared InputQueue and connects the screen to the game's static
 * state. The constructor copies the screen size into ApplicationData and hands the canvas Graphics
 * to GameGraphics. Key and pointer callbacks then enqueue events that ApplicationData.updateFrame
 * drains once per frame. While the screen is wider than tall, every callback returns before
 * queuing anything.
 */
package dormerix.a;

import dormerix.graphics.GameGraphics;
import dormerix.race.DebugToggles;
import dormerix.system.GameScreen;

public final class AppCanvas extends GameScreen
{
  static
  {
    // Key codes of the QWERTY letter rows, upper and lower case
    int[] topRow = {81, 113, 87, 119, 69, 101, 82, 114, 84, 116, 89, 121, 85, 117, 73, 105, 79, 111, 80, 112};
    int[] bottomRow = {90, 122, 88, 120, 67, 99, 86, 118, 66, 98, 78, 110, 77, 109, 44, 46};
    int[] homeRowLeft = {65, 97, 83, 115, 68, 100, 70, 102};
    int[] homeRowRight = {72, 104, 74, 106, 75, 107, 76, 108};
  }
  
  public AppCanvas()
  {
    // ApplicationData.isLandscape and layout code read these copies until updateFrame refreshes
    // them at the start of each frame.
    ApplicationData.screenHeight = super.screenHeight();
    ApplicationData.screenWidth = super.screenWidth();
    GameGraphics.setGraphics(super.getCanvasGraphics());
  }
  
  public final void keyReleased(int paramInt)
  {
    if (ApplicationData.isLandscape()) {
      return;
    }
    GameLog.log(1, "AppCanvas::keyReleased() - key code:" + paramInt);
    // Soft keys are queued with their raw code. Every other key is queued as its getGameAction
    // value, and false marks a release.
    if ((paramInt == ApplicationData.softKeyLeft) || (paramInt == ApplicationData.softKeyRight)) {
      InputQueue.queueKey(paramInt, false);
    } else {
      InputQueue.queueKey(getGameAction(paramInt), false);
    }
  }
  
  public final void keyPressed(int paramInt)
  {
    if (ApplicationData.isLandscape()) {
      return;
    }
    if ((paramInt == ApplicationData.softKeyLeft) || (paramInt == ApplicationData.softKeyRight)) {
      InputQueue.queueKey(paramInt, true);
    } else {
      InputQueue.queueKey(getGameAction(paramInt), true);
    }
    // DebugToggles receives the raw key code, not the game action.
    DebugToggles.handleKey(paramInt);
  }
  
  protected final void pointerDragged(int paramInt1, int paramInt2) {}
  
  protected final void pointerPressed(int paramInt1, int paramInt2)
  {
    if (ApplicationData.isLandscape()) {
      return;
    }
    ApplicationData.isInGame();
    // Pointer events carry 1 for a press and 0 for a release. Drags are never queued.
    InputQueue.queuePointer(paramInt1, paramInt2, 1);
  }
  
  protected final void pointerReleased(int paramInt1, int paramInt2)
  {
    if (ApplicationData.isLandscape()) {
      return;
    }
    ApplicationData.isInGame();
    InputQueue.queuePointer(paramInt1, paramInt2, 0);
  }
}
