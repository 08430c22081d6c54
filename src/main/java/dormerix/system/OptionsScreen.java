/*
 * Builds the options menu and keeps the option values in static fields that the rest of the game
 * reads. refreshLabels rebuilds the item list from the current sound state and language.
 * selectItem applies an action chosen by item position, then calls refreshLabels again so the
 * labels follow the new state. loadOptions and saveOptions move the option values and demo timer
 * through the "Configuration" record store in one fixed field order, so the two must change
 * together. Leaving the screen goes to the main menu or the pause menu, depending on
 * ApplicationData.screenState.
 */
package dormerix.system;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.a.TextLoader;
import dormerix.ui.Screen2;
import dormerix.menu.HeaderScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.ResetDataScreen;
import dormerix.menu.PauseMenu;
import dormerix.race.Bootstrap;
import dormerix.race.CareerState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionsScreen extends HeaderScreen {
    /**
     * Item positions match the order in which refreshLabels adds entries: sound first, language
     * second, reset data third.
     */
    private static int ACTION_SOUND = 0;
    private static int ACTION_LANGUAGE = 1;
    private static int ACTION_MENU = 2;
    /**
     * Toggled by selectItem and stored by saveOptions as the first field of the record.
     */
    public static boolean soundOn = false;
    private static boolean hintsOn = false;
    /**
     * Index into languageIds and the loaded text tables; selectItem keeps it between 0 and
     * getLanguageCount() minus one.
     */
    public static int languageIndex = 0;
    private static String playerName = new String();

    public OptionsScreen() {
        ApplicationData.gameTexts.getText(languageIndex, "TID_MAIN_MENU_OPTIONS");
        refreshLabels();
        this.setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
    }

    public static void reloadTexts() {
        // Skips the text reload when this language is already loaded, but always reloads Bootstrap
        // and resets CareerState.
        if (TextLoader.loadedLanguage != languageIndex) {
            ApplicationData.gameTexts = TextLoader.load("/gameTexts.EEE", languageIndex);
        }

        Bootstrap.reload();
        CareerState.reset();
    }

    /**
     * Text ids for each language's display name, looked up with languageIndex in refreshLabels.
     */
    public static String[] languageIds =
            { "TID_LANGUAGE_ENGLISH", "TID_LANGUAGE_GERMAN", "TID_LANGUAGE_SPANISH", "TID_LANGUAGE_ITALIAN",
              "TID_LANGUAGE_FRENCH", "TID_LANGUAGE_PORTUGUESE", "TID_LANGUAGE_BRASIL" };

    public static boolean loadOptions() {
        boolean returnedValue = true;
        RecordStorage recordsStorage = RecordStorage.open("Configuration");

        try {
            DataInputStream inputStream;
            // When there is no stream or the store is empty, nothing is read, the defaults stay
            // and the result is true; the read order must match the write order in saveOptions.
            if ((inputStream = recordsStorage.getDataInput()) != null && inputStream.available() > 0) {
                // the stored sound flag is read but not applied
                inputStream.readBoolean();
                hintsOn = inputStream.readBoolean();
                SoundManager.musicVolume = inputStream.readInt();
                playerName = inputStream.readUTF();
                ApplicationData.demoTimeLeft = inputStream.readInt();
                ApplicationData.demoTimerState = inputStream.readInt();
            }
        } catch (Exception e) {
            // Any read failure, including a record shorter than expected, which makes
            // DataInputStream throw, gives false; the store is still closed below.
            GameLog.log(4, "Reading Options settings from RS failed!");
            returnedValue = false;
        }
        recordsStorage.close();

        return returnedValue;

    }

    public static void saveOptions() {
        RecordStorage rs = RecordStorage.openForWrite("Configuration");

        try {
            DataOutputStream dos = rs.getDataOutput();
            // Fields are written in the order loadOptions reads them: sound, hints, volume, name,
            // demo time, demo timer state.
            dos.writeBoolean(soundOn);
            dos.writeBoolean(hintsOn);
            dos.writeInt(SoundManager.musicVolume);
            dos.writeUTF(playerName);
            dos.writeInt(ApplicationData.demoTimeLeft);
            dos.writeInt(ApplicationData.demoTimerState);

            // The store is closed only when every write has succeeded.
            rs.close();
        } catch (IOException e) {
            GameLog.log(4, "Serialization of options failed!");
            e.printStackTrace();
        }
    }

    private void refreshLabels() {
        // Starts from an empty list so each call rebuilds all entries in position order.
        this.clearItems();

        // reload the texts when the selected language differs from the loaded one
        if (languageIndex != TextLoader.loadedLanguage) {
            (ApplicationData.gameTexts = TextLoader.load("/gameTexts.EEE", languageIndex)).getText(languageIndex, "TID_SETTINGS");
            this.setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, GameImages.sbBack, GameImages.sbBackSelected);
        }

        // The label follows the sound manager's flag, not soundOn.
        if (ApplicationData.soundManager.isSoundEnabled()) {
            addItem(ApplicationData.gameTexts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
        } else {
            addItem(ApplicationData.gameTexts.getText(languageIndex, "TID_OPTIONS_SOUND_OFF"));
        }

        // Joins the language caption with the current language's name, both taken from the
        // selected language's texts.
        addItem(new StringBuffer()
                .append(ApplicationData.gameTexts.getText(languageIndex, "TID_LANGUAGE"))
                .append(ApplicationData.gameTexts.getText(languageIndex, languageIds[languageIndex])).toString());

        // When screenState is 4 the reset entry is left out, so the list holds only the sound and
        // language items.
        if (ApplicationData.screenState != 4) {
            addItem(ApplicationData.gameTexts.getText(languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
        }
    }

    public final void selectItem(int itemIndex) {
        if (itemIndex == ACTION_SOUND) {
            // Stops the running track before sound is switched off; when sound is turned on, the
            // track chosen below starts through playMusic, which replaces any old player.
            if (soundOn) {
                ApplicationData.soundManager.pauseMusic();
            }

            soundOn = !soundOn;

            if (soundOn) {
                ApplicationData.soundManager.enableSound();
            } else {
                ApplicationData.soundManager.disableSound();
            }

            // Picks the main menu track while in the main menu, otherwise the other track.
            if (soundOn) {
                if (ApplicationData.isInMainMenu()) {
                    ApplicationData.soundManager.playMusic("/mainmenu.mid");
                } else {
                    ApplicationData.soundManager.playMusic("/galaxy_3.mid");
                }
            }
        } else if (itemIndex == ACTION_MENU) {
            // Returns at once because a new screen is shown and this list need not be rebuilt.
            Screen2.show(new ResetDataScreen());
            return;
        } else if (itemIndex == ACTION_LANGUAGE) {
            if (ApplicationData.useDefaultLocale) {
                languageIndex++;
            }

            // Wraps the index at both ends; with three languages, for example, 3 becomes 0 and -1
            // becomes 2.
            if (languageIndex < 0) {
                languageIndex = ApplicationData.gameTexts.getLanguageCount() - 1;

            }

            if (languageIndex >= ApplicationData.gameTexts.getLanguageCount()) {
                languageIndex = 0;
            }
        }

        refreshLabels();
        return;
    }

    public final boolean openNextScreen() {
        // Any state other than 3 returns to the pause menu; state 3 returns to the main menu.
        if (ApplicationData.screenState != 3) {
            Screen2.show(new PauseMenu());
        } else {
            Screen2.show(new MainMenu());
        }

        return true;
    }

    public final boolean onBack() {
        // Routes the back key through the same item actions, using the inherited backIndex field.
        selectItem(this.backIndex);
        return true;
    }

    public final boolean handleCommand(int itemIndex, boolean backwardsNavigation) {
        if (backwardsNavigation) {
            return super.handleCommand(itemIndex, backwardsNavigation);
        }

        // Item commands arrive offset by 1000, so command 1001 selects item 1, the language entry.
        selectItem(itemIndex - 1000);
        return true;
    }
}
