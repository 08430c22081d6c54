package dormerix.ui;

import java.util.Vector;

// A table column: its share of the screen width in percent, the anchor of its cells, the cells
public final class Column
{
	public int widthPercent;
	public int anchor;
	public Vector cells = new Vector();

	public Column(int widthPercent, int anchor)
	{
		this.widthPercent = widthPercent;
		this.anchor = anchor;
	}
}
