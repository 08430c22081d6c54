package dormerix.menu;

import dormerix.core.GameManager;
import dormerix.core.Logger;
import dormerix.game.Championship;
import dormerix.game.GameState;
import dormerix.system.OptionsMenu;
import dormerix.system.SoftKeys;
import dormerix.ui.Column;
import java.util.Vector;

public final class ChampionshipResultsScreen extends BackgroundScreen
{

	private Vector nameItems = new Vector();
	private Vector timeItems = new Vector();

	public ChampionshipResultsScreen()
	{
		super(0, false);
		items = new Vector();
		items.addElement(new Column(12, 8));
		items.addElement(new Column(43, 4));
		items.addElement(new Column(45, 1));

		titles.addElement(GameManager.defaultFont.mapString(""));
		titles.addElement(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_RESULTS_NICK"));
		titles.addElement(GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "ID_RESULTS_TOTALTIME"));

		showHeader = true;

		wrapItems = (GameState.score == 2 || GameState.score == 1);

		setSoftKeys(SoftKeys.leftIcon, SoftKeys.leftIconPressed, null, null);

		GameManager.gameTexts.mapString(OptionsMenu.languageIndex, "TID_RACE_RESULTS");
		loadResults();
	}

	// order by counter
	private void loadResults()
	{
		var buff = new int[8];
		for (int i = 0; i < 8; i++)
		{
			buff[i] = Championship.counters[i];
		}

		var order = new int[8];
		for (int i = 0; i < 8; i++)
		{
			int bv = -1000000;
			int bidx = -1;
			for (int j = 0; j < 8; j++)
			{
				if (buff[j] > bv)
				{
					bv = buff[j];
					bidx = j;
				}
			}
			if (bidx >= 0)
			{
				buff[bidx] = -1000000;
				order[i] = bidx;
			}
		}

		nameItems.removeAllElements();
		timeItems.removeAllElements();
		Logger.log(32, "INFO: Updating results ...");
		for (int i = 0; i < 8; i++)
		{
			try
			{
				nameItems.addElement(GameState.engine.getPlayer(order[i]).getNick());
				timeItems.addElement(GameManager.defaultFont.mapString(("" + (Championship.counters[order[i]]))));
			} catch (Exception e)
			{
				nameItems.addElement(GameManager.defaultFont.mapString("--empty--"));
				timeItems.addElement(GameManager.defaultFont.mapString("0"));
			}
		}

		addRows(nameItems, timeItems);
	}

	private void addRows(Vector names, Vector values)
	{
		clearItems();
		for (int i = 0; i < names.size(); i++)
		{
			addItem(GameManager.defaultFont.mapString((i + 1) + ". "), 0);
			addItem((String) names.elementAt(i), 1);
			addItem((String) values.elementAt(i), 2);
		}
	}

	@Override
	public boolean onSelect()
	{
		if (GameState.score == 2)
		{
			if (!Championship.unlocked[Championship.currentRace])
				Championship.unlocked[Championship.currentRace] = true;

			if (++Championship.currentRace >= 9)
				setScreen(new ChampionshipOverScreen(Championship.bestIndex()));
			else
				setScreen(new MainMenuScreen2());
		} else
		{
			GameManager.goToMainMenu();
		}
		return true;
	}

	@Override
	public boolean onAction()
	{
		return onSelect();
	}

	@Override
	public boolean onMenuKey()
	{
		return false;
	}
}
