/*
 * Items and their marks are kept in two parallel vectors that addItem and clearItems keep the same
 * size; a TextItem only sets the title. Each frame lays the items out centred vertically, and
 * paint highlights the selected and marked rows. Selection by key or tap goes through onSelect,
 * then handleCommand.
 */
package dormerix.ui;

import dormerix.a.ApplicationData;
import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;

import java.util.Vector;

// A menu: a title and a list of items, one selected
public class Screen extends Screen2
{
	protected Vector items = new Vector();
	private Vector marked = new Vector();
	protected TextItem title = null;
	public int selectedIndex = 0;
	public int backIndex = -1;
	private int itemTop = 0;
	private int itemHeight = 0;

	public void addItem(String text)
	{
		addItem(text, false);
	}

	// a marked item stands out from the others
	public void addItem(String text, boolean mark)
	{
		items.addElement(text);
		marked.addElement(mark ? Boolean.TRUE : Boolean.FALSE);
	}

	public void addItem(TextItem item)
	{
		title = item;
	}

	public void clearItems()
	{
		items.removeAllElements();
		marked.removeAllElements();
	}

	// items centred between the header and the soft key bar
	public void layoutItems()
	{
		itemHeight = ApplicationData.defaultFont.getCellHeight() + 10;
		// With a 320-pixel screen, a 14-pixel font and 5 items, rows are 24 high and start at 100.
		itemTop = (ApplicationData.screenHeight - items.size() * itemHeight) / 2;
	}

	public void beginFrame()
	{
		super.beginFrame();
		layoutItems();
	}

	public void paint()
	{
		if (title != null)
		{
			Vector lines = TextWrapper.wrapText(title.text, " ");
			for (int i = 0; i < lines.size(); i++)
				TextWrapper.drawText((String) lines.elementAt(i), ApplicationData.screenWidth / 2, 12 + i * ApplicationData.defaultFont.getCellHeight(), 17, 1);
		}
		for (int i = 0; i < items.size(); i++)
		{
			int y = itemTop + i * itemHeight;
			if (i == selectedIndex || ((Boolean) marked.elementAt(i)).booleanValue())
			{
				GameGraphics.setColor(i == selectedIndex ? 0xB656FE : 0x505060);
				// Rows are inset 10 pixels on each side and are 2 pixels shorter than their slot,
				// leaving a gap between them.
				GameGraphics.fillRect(10, y, ApplicationData.screenWidth - 20, itemHeight - 2);
			}
			TextWrapper.drawText((String) items.elementAt(i), ApplicationData.screenWidth / 2, y + itemHeight / 2, 3, i == selectedIndex ? 2 : 0);
		}
	}

	protected void scroll(int direction)
	{
		// Selection wraps around: moving up from item 0 of 3 selects item 2.
		if (items.size() > 0)
			selectedIndex = (selectedIndex + direction + items.size()) % items.size();
	}

	protected void select()
	{
		// If onSelect does not handle the selection, it is sent as command 1000 plus the index.
		if (!onSelect())
			handleCommand(1000 + selectedIndex, false);
	}

	// a tap on an item selects it
	public boolean onTouch(PointerEvent e)
	{
		if (super.onTouch(e))
			return true;
		// itemHeight is 0 until the first layout, so taps before then are ignored. With a top of
		// 100 and a height of 24, a tap at y 130 hits item 1.
		int index = itemHeight > 0 && e.y >= itemTop ? (e.y - itemTop) / itemHeight : -1;
		if (e.type != 1 || index < 0 || index >= items.size())
			return false;
		selectedIndex = index;
		select();
		return true;
	}
}
