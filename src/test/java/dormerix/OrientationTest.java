/*
 * Starts on a 320 by 240 canvas, which is wider than it is tall, and checks that the shown text is
 * the no-landscape text wrapped to the full width, and that a key leaves the language menu
 * current.
 */
package dormerix;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.menu.LanguageMenu;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen2;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrientationTest {
    @Test
    public void aCanvasWiderThanTallShowsTheNoLandscapeTextAndTakesNoKeys() throws Exception {
        Game.start(320, 240);
        Game.waitForScreen(LanguageMenu.class);
        // The private static lines are read by reflection, and the wait polls until they are
        // non-empty, since they fill only after the start.
        Field lines = ApplicationData.class.getDeclaredField("textLines");
        lines.setAccessible(true);
        String text = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_NO_LANDSCAPE");
        Game.waitFor("the text", 10000, () -> {
            try {
                return ((Vector) lines.get(null)).size() > 0;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // The same splitText call, with '+', width 320 and 0, must give an equal Vector.
        assertEquals(TextWrapper.splitText(text, "+", 320, 0), lines.get(null));
        Game.press(Game.FIRE);
        // A fixed sleep rather than waitFor, since the expected result is that nothing changes.
        Game.sleep(300);
        assertTrue("keys do not reach the menu", Screen2.getCurrent() instanceof LanguageMenu);
    }
}
