/*
 * Holds the game's global state in static fields and runs the application lifecycle and the frame
 * loop. On its first call, startApp loads fonts, options, texts and images; on later calls it only
 * resumes. loadApp builds the race state. updateFrame is the per-frame tick. It refreshes the
 * screen size, shows a rotate notice in landscape, advances time, and updates and draws either the
 * race or the current Screen2. It then counts down the demo and routes queued input. When the
 * current screen is done, it moves to the next one. screenState 3 means main menu and 4 means in
 * race.
 */
package dormerix.a;

import dormerix.ui.Screen2;
import dormerix.game.GameState;
import dormerix.race.Bootstrap;
import dormerix.race.CareerState;
import dormerix.race.DebugToggles;
import dormerix.race.FrameTasks;
import dormerix.race.RaceGameState;
import dormerix.menu.LanguageMenu;
import dormerix.menu.MainMenu;
import dormerix.menu.PauseMenu;
import dormerix.menu.SecondaryMenu;
import dormerix.menu.SoundSwitchMenu;
import dormerix.system.Application;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.system.ResourcePaths;
import dormerix.system.SoundManager;
import dormerix.graphics.GameGraphics;
import dormerix.graphics.GameImage;

import java.util.Random;
import java.util.Vector;

public final class ApplicationData
{
  public static String version = "v.3.0.0";
  
  public static long getTimeMillis()
  {
    return System.currentTimeMillis();
  }
  
  /**
   * The race is updated and drawn only while this holds and no Screen2 is current.
   */
  public static boolean isInGame() {
    return screenState == 4;
  }
  
  public static boolean isInMainMenu() {
    return screenState == 3;
  }
  
  public static int screenWidth;
  public static int screenHeight;
  public static boolean hasPointerEvents = false;
  public static CustomFont defaultFont = null;
  private static CustomFont titleFont = null;
  public static CustomFont activeFont = null;
  public static TextLoader gameTexts = null;
  public static SoundManager soundManager = new SoundManager();
  public static boolean useDefaultLocale;
  public static int softKeyLeft = -6;
  public static int softKeyRight = -7;
  private static boolean loaded = false;
  private static long lastStartTime = 0L;
  public static boolean upsellEnabled = false;
  public static String upsellUrl = null;
  public static boolean demoEnabled = false;
  public static boolean demoExpired = false;
  public static boolean timedDemoActive = false;
  public static boolean timedLimitActive = false;
  public static String demoUrl = null;
  public static int demoTimeLeft = -1;
  public static int demoTimerState = -1;
  private static boolean needsLanguageChoice = false;
  private static boolean firstStart = true;
  public static boolean paused = false;
  static Random random = new Random();
  private static boolean firstFrame = true;
  public static boolean running = false;
  public static GameState gameState;
  /**
   * lastFrameTime is the clock reading the previous frame ended with. elapsedTime sums the clamped
   * frame deltas and is zeroed while paused.
   */
  private static long lastFrameTime;
  private static long elapsedTime;
  public static int screenState = 3;
  private static long fpsWindowStart = 0L;
  private static int frameCount = 0;
  private static Vector textLines = new Vector();
  
  public static void showSoundMasterSwitch()
  {
    GameLog.log(16, "ApplicationData.askForSoundMasterSwitch");
    
    SoundSwitchMenu soundSwitchMenu = new SoundSwitchMenu();
    Screen2.setCurrent(soundSwitchMenu);
  }
  
  public static void showSecondaryMenu()
  {
    Screen2.setCurrent(new SecondaryMenu());
  }
  
  /**
   * Each feature stays enabled only when its URL property is also present. A missing URL turns the
   * flag back off.
   */
  public static void loadUpsellSettings()
  {
    upsellEnabled = Application.getInstance().getBooleanProperty("UpsellEnabled", false);
    if (upsellEnabled)
    {
      upsellUrl = Application.getInstance().getStringProperty("UpsellURL", null);
      if (upsellUrl == null) {
        upsellEnabled = false;
      }
    }
    demoEnabled = Application.getInstance().getBooleanProperty("DemoEnabled", false);
    if (demoEnabled)
    {
      demoUrl = Application.getInstance().getStringProperty("DemoURL", null);
      if (demoUrl == null) {
        demoEnabled = false;
      }
    }
  }
  
  public static void startApp()
  {
    GameLog.log(2, "ApplicationData.startApp");
    // The first call does all the loading. Later calls only restore canvas visibility and music.
    if (firstStart) {
      defaultFont = CustomFont.loadFont(ResourcePaths.fontFile, null);
      defaultFont.spacing = 0;
      defaultFont.ascentOffset = -14;
      defaultFont.baselineOffset = -6;
      titleFont = defaultFont;
      activeFont = defaultFont;
      
      // A fixed seed makes the random sequence the same on every launch.
      random.setSeed(10000000L);
      
      GameImage.init(0, 0);
      
      OptionsScreen.loadOptions();
      
      CareerState.load();
      
      Bootstrap.init();
      
      soundManager.checkMixingSupport();
      
      // The string "NULL" is the default when the property is absent. In that case the player is
      // sent to the language menu instead of a language being picked here.
      String str1 = Application.getInstance().getStringProperty("Glu-Locale", "NULL");
      if (str1.compareTo("NULL") == 0) {
        useDefaultLocale = true;
        needsLanguageChoice = true;
      } else {
        useDefaultLocale = false;
        needsLanguageChoice = false;
        // Unrecognised codes keep index 0; for example, "it" gives 3. The index must be set before
        // TextLoader.load below, which loads the texts for that index.
        OptionsScreen.languageIndex = 0;
        if (str1.compareTo("en") == 0) {
          OptionsScreen.languageIndex = 0;
        }
        if (str1.compareTo("fr") == 0) {
          OptionsScreen.languageIndex = 4;
        }
        if (str1.compareTo("de") == 0) {
          OptionsScreen.languageIndex = 1;
        }
        if (str1.compareTo("it") == 0) {
          OptionsScreen.languageIndex = 3;
        }
        if (str1.compareTo("es") == 0) {
          OptionsScreen.languageIndex = 2;
        }
        if (str1.compareTo("pt") == 0) {
          OptionsScreen.languageIndex = 5;
        }
      }
      gameTexts = TextLoader.load("/gameTexts.EEE", OptionsScreen.languageIndex);
      
      upsellEnabled = Application.getInstance().getBooleanProperty("Glu-Upsell-Enabled", false);
      if (upsellEnabled)
      {
        upsellUrl = Application.getInstance().getStringProperty("Glu-Upsell-URL", null);
        if (upsellUrl == null) {
          upsellEnabled = false;
        }
      }
      demoEnabled = Application.getInstance().getBooleanProperty("Glu-Demo-Enabled", false);
      if (demoEnabled)
      {
        demoUrl = Application.getInstance().getStringProperty("Glu-Demo-URL", null);
        if (demoUrl == null) {
          demoEnabled = false;
        }
      }
      GameImages.loadImages();
      lastFrameTime = System.currentTimeMillis();
      elapsedTime = 0L;
      
      running = true;
      
      firstStart = false;
      // When a language must be chosen, the language menu comes first. Otherwise the sound master
      // switch is the first screen.
      if (needsLanguageChoice) {
        Screen2.setCurrent(new LanguageMenu());
      } else {
        showSoundMasterSwitch();
      }
    }
    else
    {
      Application.gameCanvas.visible = true;
      // firstShowPending suppresses the music resume on the first show after start. It is then
      // cleared so that later resumes restart the music.
      if ((soundManager != null) && (!Application.gameCanvas.firstShowPending))
      {
        soundManager.resumeMusic();
      }
      Application.gameCanvas.firstShowPending = false;
    }
    paused = false;
  }
  
  public static int loadApp()
  {
    gameState = new RaceGameState();
    // If the race state's load returns 0, this returns 0 and leaves screenState untouched. On
    // success it sets the main menu state and returns 1.
    if (gameState.load() == 0) {
      return 0;
    }
    System.out.println("ApplicationData.loadApp()... OK");
    
    screenState = 3;
    
    return 1;
  }
  
  public static boolean isLeftPressed()
  {
    return Application.gameCanvas.isLeftHeld();
  }
  
  public static boolean isRightPressed() {
    return Application.gameCanvas.isRightHeld();
  }
  
  public static boolean isUpHeldOrAux() {
    // Up also reads as pressed when GameState.upPressed is set, not only when the key is held;
    // down works the same way.
    return (Application.gameCanvas.isUpHeld()) || (GameState.upPressed);
  }
  
  public static boolean isDownHeldOrAux() {
    return (Application.gameCanvas.isDownHeld()) || (GameState.downPressed);
  }
  
  public static void update()
  {
    screenWidth = Application.gameCanvas.getWidth();
    screenHeight = Application.gameCanvas.getHeight();
  }
  
  public static void pauseApp() {
    paused = true;
  }
  
  public static void playMenuMusic()
  {
    // No music starts while sound is off. The main menu has its own track, and every other state
    // plays the other track.
    if (OptionsScreen.soundOn) {
      if (isInMainMenu()) {
        soundManager.playMusic("/mainmenu.mid");
      } else {
        soundManager.playMusic("/galaxy_3.mid");
      }
    }
  }
  
  public static void resumeApp()
  {
    paused = false;
    if (!firstStart) {
      playMenuMusic();
    }
  }
  
  public static void releaseResources()
  {
    OptionsScreen.saveOptions();
    CareerState.resetAll();
    Bootstrap.release();
    if (soundManager != null) {
      soundManager.stopAllSounds();
    }
  }
  
  public static void showMenu() {
    PauseMenu pauseMenu = new PauseMenu();
    pauseMenu.setParent(null);
    Screen2.setCurrent(pauseMenu);
  }
  
  public static void goToMainMenu() {
    GameLog.log(2, "ApplicationData.goToMainMenu");
    screenState = 3;
    Screen2.setCurrent(new MainMenu());
  }
  
  public static void stopRendering()
  {
    running = false;
  }
  
  public static void updateFrame()
  {
    screenWidth = Application.gameCanvas.getWidth();
    screenHeight = Application.gameCanvas.getHeight();
    // In landscape the game does not run. Queued input is dropped, and the stored width and height
    // are swapped so the notice wraps to the physical width. A black screen with the
    // ID_NO_LANDSCAPE text is drawn. Outside the main menu, a pause menu is opened if no screen is
    // showing, so the race stays frozen behind it.
    if (isLandscape())
    {
      InputQueue.clearKeys();
      InputQueue.clearPointers();
      
      screenHeight = Application.gameCanvas.getWidth();
      screenWidth = Application.gameCanvas.getHeight();
      if ((screenState != 3) && (Screen2.getCurrent() == null)) {
        showMenu();
      }
      GameGraphics.setColor(0);
      
      GameGraphics.setClip(0, 0, screenHeight, screenWidth);
      GameGraphics.fillRect(0, 0, screenHeight, screenWidth);
      
      String str = gameTexts.getText(OptionsScreen.languageIndex, "ID_NO_LANDSCAPE");
      
      textLines = TextWrapper.splitText(str, defaultFont.mapString("+"), screenHeight, 0);
      
      int j = screenHeight / 2;
      int k = screenWidth / 2;
      int lineHeight = defaultFont.getCellHeight();
      for (int line = 0; line < textLines.size(); line++) {
        // Anchor 17 is TOP|HCENTER. Each line is centred horizontally and the lines stack downward
        // from mid-height, one cell height apart.
        TextWrapper.drawText((String) textLines.elementAt(line), j, lineHeight * line + k, 17, 0);
      }
      
      GameGraphics.flushGraphics();
      
      return;
    }
    
    int k = 0;
    long l1 = 0L;
    
    frameCount += 1;
    if (System.currentTimeMillis() - fpsWindowStart >= 1000L) {
      fpsWindowStart = System.currentTimeMillis();
      frameCount = 0;
    }
    // The first frame takes a delta of 0 because the clock starts now. Later frames use the real
    // gap, capped at 100 ms so a stall cannot make the race jump; a 250 ms gap is fed as 100.
    if (firstFrame) {
      firstFrame = false;
      
      elapsedTime = 0L;
      long now = System.currentTimeMillis();l1 = now;lastFrameTime = now;
      k = (int)(l1 - lastFrameTime);
    }
    else if (k == 0) {
      l1 = System.currentTimeMillis();
      k = (int)(l1 - lastFrameTime);
      if (k > 100) { k = 100;
      }
    }
    elapsedTime += k;
    lastFrameTime = l1;
    // While paused, nothing is updated or drawn. The clock is reset so that resuming starts from a
    // fresh reading.
    if (!paused)
    {
      if (!paused)
      {
        // The race is updated and drawn before the screen, so any screen draws over it. While a
        // screen is current, the race is neither updated nor drawn.
        if ((ApplicationData.screenState == 4) && (Screen2.getCurrent() == null)) {
          gameState.update(k);
        }
        
        if (Screen2.getCurrent() != null) {
          Screen2.getCurrent().beginFrame();
          Screen2.getCurrent().updateLogic();
          Screen2.getCurrent().update(k);
        }
        if ((ApplicationData.screenState == 4) && (Screen2.getCurrent() == null)) {
          gameState.draw();
        }
        if (Screen2.getCurrent() != null) {
          Screen2.getCurrent().draw();
        }
        // Frame tasks and the debug overlay come after all other drawing, and there is a single
        // flush per frame.
        FrameTasks.process();
        DebugToggles.drawDebugOverlay();
        
        GameGraphics.flushGraphics();
      }
      else
      {
        lastFrameTime = System.currentTimeMillis();
        elapsedTime = 0L;
        
        if (Screen2.getCurrent() != null) {
          Screen2.getCurrent().beginFrame();
          Screen2.getCurrent().updateLogic();
          Screen2.getCurrent().update(k);
        }
        
        if (Screen2.getCurrent() != null) {
          Screen2.getCurrent().draw();
        }
        GameGraphics.flushGraphics();
      }
    }
    else
    {
      lastFrameTime = System.currentTimeMillis();
      elapsedTime = 0L;
    }
    
    int m = k;
    
    if (demoEnabled)
    {
      if (!demoExpired)
      {
        // The timed demo subtracts the same clamped delta each frame. For example, 50 ms left and
        // an 80 ms frame give -30, which is clamped to 0 and marks the demo expired.
        if (timedDemoActive)
        {
          demoTimeLeft = ((int)(demoTimeLeft-m));
          if (demoTimeLeft <= 0) { demoTimeLeft = 0;demoExpired = true;
          }
        }
        if (timedLimitActive)
        {
          if (demoTimerState <= 0) { demoTimerState = 0;demoExpired = true;
          }
        }
      }
    }
    // Each queued key goes first to the current screen. The race state gets it only if the screen
    // returns false and no screen is current. popKey removes each handled key, and clearKeys then
    // empties anything left.
    while (true)
    {
      TextWrapper keyEvent = InputQueue.nextKey(false);
      if (keyEvent == null) break;
      boolean bool1 = false;
      if (Screen2.getCurrent() != null) {
        bool1 = Screen2.getCurrent().handleKey(keyEvent);
      }
      if ((!bool1) && (gameState != null) && (Screen2.getCurrent() == null)) {
        gameState.handleKey(keyEvent);
      }
      InputQueue.popKey();
    }
    
    InputQueue.clearKeys();
    
    // Pointer events follow the same screen-first routing as keys.
    while (true)
    {
      PointerEvent pointerEvent = InputQueue.nextPointer(false);
      if (pointerEvent == null) break;
      boolean bool1 = false;
      if (Screen2.getCurrent() != null) {
        bool1 = Screen2.getCurrent().handlePointer(pointerEvent);
      }
      if ((!bool1) && (gameState != null) && (Screen2.getCurrent() == null)) {
        gameState.handlePointer(pointerEvent);
      }
      InputQueue.popPointer();
    }
    InputQueue.clearPointers();
    
    // Screen changes happen only here, after input has been handled. A null next screen hands
    // control back to the race, and onShow runs only for a non-null screen.
    if ((Screen2.getCurrent() != null) && (Screen2.getCurrent().isDone()))
    {
      Screen2 menu = Screen2.getCurrent().getNext();
      Screen2.setCurrent(menu);
      if (menu != null) {
        menu.onShow();
      }
    }
  }
  
  /**
   * Index 0 gives the default font, 1 the title font and 2 the active font; startApp sets all
   * three to the same font. Any other index gives null.
   */
  public static CustomFont getFont(int i)
  {
    CustomFont font = null;
    switch (i) {
    case 0: 
      font = defaultFont;
      break;
    case 1: 
      font = titleFont;
      break;
    case 2: 
      font = activeFont;
      break;
    }
    return font;
  }
  
  public static boolean isLandscape() {
    // True only when the width exceeds the height, because the difference times -80 is negative
    // only for a positive difference. A 320x240 screen gives 80 * -80 = -6400, so it counts as
    // landscape. A square screen gives 0 and counts as portrait.
    return (screenWidth - screenHeight) * -80 < 0;
  }
}
