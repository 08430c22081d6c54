/*
 * Shows the championship standings as a three-column table of position, nick and counter value for
 * eight slots, then moves the career on when confirmed. The constructor sets up the columns and
 * headers and calls loadResults, which ranks slot indices by CareerState.counters and hands the
 * text to addRows. In game type 2, confirming unlocks the current race and advances currentRace,
 * ending the championship after the ninth race. Every other game type returns to the main menu.
 */
package dormerix.menu;

import dormerix.a.ApplicationData;
import dormerix.a.GameLog;
import dormerix.race.CareerState;
import dormerix.race.RaceScreen;
import dormerix.system.OptionsScreen;
import dormerix.system.GameImages;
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

		titles.addElement(ApplicationData.defaultFont.mapString(""));
		titles.addElement(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
		titles.addElement(ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "ID_RESULTS_TOTALTIME"));

		showHeader = true;

		// Items wrap around only in game types 1 and 2.
		wrapItems = (RaceScreen.gameType == 2 || RaceScreen.gameType == 1);

		setSoftButtons(GameImages.sbOk, GameImages.sbOkSelected, null, null);

		ApplicationData.gameTexts.getText(OptionsScreen.languageIndex, "TID_RACE_RESULTS");
		loadResults();
	}

	// order by counter
	private void loadResults()
	{
		// Works on a copy because the ranking loop overwrites picked entries with a sentinel, and
		// CareerState.counters must stay intact for the value column.
		var buff = new int[8];
		for (int i = 0; i < 8; i++)
		{
			buff[i] = CareerState.counters[i];
		}

		var order = new int[8];
		// This is a selection sort: each pass takes the largest remaining counter, and strict >
		// keeps the lower index on ties, so counters {5, 9, 5, …} give the order 1, 0, 2. A value
		// at or below -1000000 is never picked; bidx then stays -1 and order[i] keeps its default
		// of 0.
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
		GameLog.log(32, "INFO: Updating results ...");
		for (int i = 0; i < 8; i++)
		{
			// Any exception while looking up the player or its nick turns that position into a
			// placeholder row showing "0", so the table always has eight rows.
			try
			{
				nameItems.addElement(RaceScreen.engine.getPlayer(order[i]).getNick());
				timeItems.addElement(ApplicationData.defaultFont.mapString(("" + (CareerState.counters[order[i]]))));
			} catch (Exception e)
			{
				nameItems.addElement(ApplicationData.defaultFont.mapString("--empty--"));
				timeItems.addElement(ApplicationData.defaultFont.mapString("0"));
			}
		}

		addRows(nameItems, timeItems);
	}

	private void addRows(Vector names, Vector values)
	{
		clearItems();
		for (int i = 0; i < names.size(); i++)
		{
			// Positions are 1-based: index 0 is shown as "1. " in column 0.
			addItem(ApplicationData.defaultFont.mapString((i + 1) + ". "), 0);
			addItem((String) names.elementAt(i), 1);
			addItem((String) values.elementAt(i), 2);
		}
	}

	@Override
	public boolean onSelect()
	{
		if (RaceScreen.gameType == 2)
		{
			if (!CareerState.unlocked[CareerState.currentRace])
				CareerState.unlocked[CareerState.currentRace] = true;

			// currentRace is incremented before the comparison, so finishing race index 8 reaches
			// 9 and opens the championship-over screen with CareerState.bestIndex().
			if (++CareerState.currentRace >= 9)
				show(new ChampionshipOverScreen(CareerState.bestIndex()));
			else
				ApplicationData.showSecondaryMenu();
		} else
		{
			ApplicationData.goToMainMenu();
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
