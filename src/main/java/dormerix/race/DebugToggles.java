/*
 * Keypad debug console: digit keys build a three-digit code, '#' looks it up and either flips one
 * of the static toggles or runs a career or cheat action, and '*' discards the code. The typed
 * code and digit count persist between calls, so the key handler only works when fed key codes one
 * press at a time. drawDebugOverlay reads two of the toggles and draws the screen size and a
 * memory-usage bar.
 */
package dormerix.race;

import dormerix.a.ApplicationData;
import dormerix.graphics.GameGraphics;

import javax.microedition.lcdui.Canvas;

public final class DebugToggles {
    private static boolean musicOn = true;
    private static boolean showSize = false;
    private static boolean showMemory = false;
    private static boolean showGrid = true;
    private static boolean showFps = true;
    private static boolean showHud = true;
    private static boolean godMode = false;
    private static boolean showLabels = true;
    private static boolean infiniteLives = false;
    private static boolean slowMotion = false;
    private static boolean skipIntro = false;
    public static boolean shortRaces = false;
    private static boolean showDebugInfo = true;

    private static boolean showPhysics = true;

    private static int inputCode = 0;
    private static int digitCount = 0;

    // Digit keys build a three-digit code, '#' applies it and '*' clears it
    public static void handleKey(int key) {
        int digit;
        // The digit is derived by subtraction because KEY_NUM0 to KEY_NUM9 are consecutive key
        // codes in MIDP.
        if ((key >= Canvas.KEY_NUM0) && (key <= Canvas.KEY_NUM9)) {
            digit = key - Canvas.KEY_NUM0;

            // A fourth digit starts a new code, so typing 1, 2, 3 and then 4 leaves 400 with one
            // digit counted.
            if (digitCount == 3) {
                inputCode = 0;
                digitCount = 0;
            }

            // The position sets the weight of the digit: keys 3, 0, 0 build 300 + 0 + 0 = 300.
            if (digitCount == 0) {
                inputCode += digit * 100;
            }

            if (digitCount == 1) {
                inputCode += digit * 10;
            }

            if (digitCount == 2) {
                inputCode += digit;
            }

            digitCount += 1;
            return;
        }

        switch (key) {
            case Canvas.KEY_STAR:
                inputCode = 0;
                digitCount = 0;
                break;
            case Canvas.KEY_POUND:
                // A partial code is used as typed, so pressing 1 and then '#' gives 100 and flips
                // showGrid; '#' does not clear the code, so pressing it again repeats the same
                // action.
                switch (inputCode) {
                    case 300:
                        // Adds 5000 to the career bonus, which also saves the whole career.
                        CareerState.addBonus(5000);
                        break;
                    case 888:
                        CheatActions.apply();
                        break;
                    case 999:
                        showSize = !showSize;
                        break;
                    case 777:
                        showMemory = !showMemory;
                        break;
                    case 765:
                        showPhysics = !showPhysics;
                        break;
                    case 101:
                        showFps = !showFps;
                        break;
                    case 100:
                        showGrid = !showGrid;
                        break;
                    case 103:
                        godMode = !godMode;
                        break;
                    case 222:
                        skipIntro = !skipIntro;
                        break;
                    case 111:
                        showDebugInfo = !showDebugInfo;
                        break;
                    case 123:
                        shortRaces = !shortRaces;
                        break;
                    case 104:
                        showLabels = !showLabels;
                        break;
                    case 102:
                        showHud = !showHud;
                        break;
                    case 666:
                        infiniteLives = !infiniteLives;
                        break;
                    case 444:
                        musicOn = !musicOn;
                        break;
                    case 555:
                        slowMotion = !slowMotion;
                }
        }
    }

    public static void drawDebugOverlay() {
        if (showSize) {
            GameGraphics.setColor(16740464);


            GameGraphics.drawString(new StringBuffer().append("W: ").append(ApplicationData.screenWidth).toString(), 0, 110, 0);
            GameGraphics.drawString(new StringBuffer().append("H: ").append(ApplicationData.screenHeight).toString(), 0, 125, 0);
        }

        if (showMemory) {
            // Both values are in kilobytes, and R is the fraction in use: 256 free of 1024 gives
            // 0.75, which fills 180 pixels of a 240-pixel-wide screen.
            long freeMemORY = Runtime.getRuntime().freeMemory() / 1024L;
            long totalMemory = Runtime.getRuntime().totalMemory() / 1024L;
            float R = 1.0F - (float) freeMemORY / (float) totalMemory;

            int counter = (int) (R * ApplicationData.screenWidth);

            GameGraphics.setColor(4255808);
            // The full-width strip is drawn first, and the used share is painted over it from the
            // left.
            GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, 8);
            GameGraphics.setColor(16728128);
            GameGraphics.fillRect(0, 0, counter, 8);
            GameGraphics.drawString(new StringBuffer().append("totalMem: ").append(totalMemory).toString(), 0, 16, 0);
        }
    }
}
