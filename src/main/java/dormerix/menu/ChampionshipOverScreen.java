package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.race.CareerState;
import dormerix.system.GameImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextItem;

// The end of the championship: the trophy of the player's place (0 gold, 1 silver, 2 bronze, 3 none)
// with its hint; the career is over and the next tournament starts anew
public final class ChampionshipOverScreen extends HeaderScreen
{
	public static final String[] awardIds = { "TID_GOLD_AWARD", "TID_SILVER_AWARD", "TID_BRONZE_AWARD", "TID_NO_AWARD" };
	private static final int[] hintIds = { 21, 26, 27, 28 };
	private int trophy;
	private boolean hintShown = false;

	public ChampionshipOverScreen(int trophy)
	{
		this.trophy = trophy;
		addItem(new TextItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_CHAMPIONSHIP")));
		addItem(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, awardIds[trophy]));
		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);
		CareerState.resetAll();
		CareerState.save();
	}

	public void onShow()
	{
		super.onShow();
		if (!hintShown)
		{
			hintShown = true;
			HintScreen.showHintDialog(this, this, hintIds[trophy], "TID_CHAMPIONSHIP");
		}
	}

	public void selectItem(int index)
	{
		ApplicationData.goToMainMenu();
	}
}
