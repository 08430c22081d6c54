/*
 * Each column holds its own cells, and column 0 sets the row count. cursor is the first row shown,
 * and scroll moves it, either clamping or wrapping. paint lays the columns side by side by their
 * width share, with an optional title row.
 */
package dormerix.ui;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;

import java.util.Vector;

// A table: columns (Column) with a title each and rows of cells
public class BaseScreen extends Screen2
{
	protected Vector items = new Vector();
	protected Vector titles = new Vector();
	protected boolean showHeader;
	// scrolling past the last row starts again at the first
	protected boolean wrapItems = false;

	public BaseScreen(int defaultState, boolean showHeader)
	{
		this.state = this.defaultState = defaultState;
		this.showHeader = showHeader;
	}

	/**
	 * The column must already exist in items, or elementAt throws.
	 */
	public void addItem(String text, int column)
	{
		((Column) items.elementAt(column)).cells.addElement(text);
	}

	public void clearItems()
	{
		for (int i = 0; i < items.size(); i++)
			((Column) items.elementAt(i)).cells.removeAllElements();
		// The columns are kept, and the scroll position goes back to the first row.
		cursor = 0;
	}

	private int rowCount()
	{
		return items.size() == 0 ? 0 : ((Column) items.elementAt(0)).cells.size();
	}

	protected void scroll(int direction)
	{
		int rows = rowCount();
		cursor += direction;
		// With 5 rows and wrapping on, 4 + 1 wraps to 0 and 0 - 1 wraps to 4. Without wrapping
		// they stay at 4 and 0, and an empty table keeps 0.
		if (cursor < 0 || cursor >= rows)
			cursor = wrapItems && rows > 0 ? (cursor + rows) % rows : Math.max(0, Math.min(rows - 1, cursor));
	}

	public void paint()
	{
		int lineHeight = ApplicationData.defaultFont.getCellHeight() + 4;
		int y = 48;
		int x = 0;
		for (int c = 0; c < items.size(); c++)
		{
			Column column = (Column) items.elementAt(c);
			int width = column.widthPercent * ApplicationData.screenWidth / 100;
			// Bit 8 right-aligns 2 pixels in from the column's right edge, bit 1 centres, and
			// anything else left-aligns 2 pixels in. A 50% column on a 240-pixel screen is 120
			// wide.
			int cellX = (column.anchor & 8) != 0 ? x + width - 2 : (column.anchor & 1) != 0 ? x + width / 2 : x + 2;
			if (showHeader && c < titles.size())
				TextWrapper.drawText((String) titles.elementAt(c), cellX, y, column.anchor | 16, 1);
			for (int r = cursor; r < column.cells.size(); r++)
				TextWrapper.drawText((String) column.cells.elementAt(r), cellX, y + (r - cursor + 1) * lineHeight, column.anchor | 16, 0);
			x += width;
		}
	}
}
