/*
 * Builds the main menu entries from localised texts and maps a chosen position to the next screen.
 * The demo and upsell flags insert optional entries, so the constructor shifts the index fields
 * that record where each fixed entry lands. selectItem then compares against those fields, not
 * fixed numbers. Some choices also set race type, level or player state first.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;
import dormerix.ui.Screen2;

public final class MainMenu extends HeaderScreen {
	/**
	 * Position of the demo-version entry, or -1 when demo mode is off so that no real item matches
	 * it. upsellIndex works the same way.
	 */
	private int freeRaceIndex;
	private int upsellIndex;
	private int firstIndex;
	private int secondIndex;
	private int thirdIndex;
	private int fourthIndex;
	private int fifthIndex;

	public MainMenu() {
		this.freeRaceIndex = -1;
		this.upsellIndex = -1;
		// Default positions when neither optional entry is present: 0 to 4 for free race,
		// tournament, options, help and quit.
		this.firstIndex = 0;
		this.secondIndex = 1;
		this.thirdIndex = 2;
		this.fourthIndex = 3;
		this.fifthIndex = 4;
		if (ApplicationData.demoEnabled) {
			addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_DEMO_VERSION"));
			this.freeRaceIndex = 0;
			// the extra entry shifts all following items down by one
			this.firstIndex++;
			this.secondIndex++;
			this.thirdIndex++;
			this.fourthIndex++;
			this.fifthIndex++;
		}
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, ApplicationData.demoEnabled ? "ID_TRIAL_INFO_HEADER" : "TID_FREE_RACE"));
		if (ApplicationData.upsellEnabled) {
			addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_UPSELL_GAME"), true);
			// With demo and upsell both on, the list becomes demo 0, trial info 1, upsell 2, then
			// tournament 3, options 4, help 5 and quit 6.
			this.upsellIndex = this.firstIndex + 1;
			this.secondIndex++;
			this.thirdIndex++;
			this.fourthIndex++;
			this.fifthIndex++;
		}
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_TOURNAMENT"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_OPTIONS"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_HELP"));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_QUIT"));
		layoutItems();
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_MAIN_MENU")));
	}

	public final void selectItem(int index) {
		if (index == this.firstIndex) {
			RaceScreen.gameType = 1;
			// Demo builds send the first entry to trial info, or to the expired screen once
			// demoExpired is set. Only full builds reset the level and start a free race.
			if (!ApplicationData.demoEnabled) {
				RaceScreen.level = 0;
				Screen2.show(new FreeRaceScreen());
			} else if (!ApplicationData.demoExpired) {
				Screen2.show(new TrialInfoScreen());
			} else {
				Screen2.show(new TrialExpiredScreen());
			}
		} else if (index == this.secondIndex) {
			if (ApplicationData.demoEnabled) {
				Screen2.show(new TournamentLockedScreen());
			} else {
				RaceScreen.gameType = 2;
				// Without a saved career, the player name is set to the localised default and the
				// career is reset before the profile editor opens.
				if (CareerState.hasCareer()) {
					Screen2.show(new TournamentScreen());
				} else {
					PlayerProfile.name = ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
					CareerState.reset();
					Screen2.show(new EditPlayerScreen());
				}
			}
		} else if (index == this.thirdIndex) {
			Screen2.show(new OptionsScreen());
		} else if (index == this.fourthIndex) {
			Screen2.show(new HelpMenu());
		} else if (index == this.fifthIndex) {
			Screen2.show(new QuitScreen());
		} else if (index == this.freeRaceIndex) {
			Screen2.show(new DemoVersionScreen());
		} else if (index == this.upsellIndex) {
			Screen2.show(new UpsellScreen());
		}
	}

	public final boolean handleBack() {
		// Back acts as confirming the currently highlighted entry.
		selectItem(this.selectedIndex);
		return true;
	}
}
