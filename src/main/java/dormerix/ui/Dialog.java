/*
 * Text is wrapped to the box width when it is set, and the scroll position returns to the top.
 * paint draws the filled title box when a title exists, then as many lines from cursor as fit
 * above a 24-pixel bottom margin.
 */
package dormerix.ui;

import dormerix.a.ApplicationData;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;

import java.util.Vector;

// A title box at (x, y, width, height) and a text below it that scrolls line by line
public class Dialog extends Screen2
{
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected String title = null;
	private boolean scrollable;
	private Vector lines = new Vector();

	public Dialog(int x, int y, int width, int height, boolean scrollable)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.scrollable = scrollable;
	}

	/**
	 * Returns the scroll position and the state to their defaults so the dialog can be shown
	 * again.
	 */
	public void reset()
	{
		cursor = 0;
		state = defaultState;
	}

	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	public void setText(String text)
	{
		setText(text, " ");
	}

	public void setText(String text, String separator)
	{
		lines = TextWrapper.splitText(text, separator, width, 0);
		cursor = 0;
	}

	protected void scroll(int direction)
	{
		// The position is clamped to 0..lines-1, so an empty text keeps 0.
		if (scrollable)
			cursor = Math.max(0, Math.min(lines.size() - 1, cursor + direction));
	}

	public void paint()
	{
		if (title != null)
		{
			GameGraphics.setColor(0x505060);
			GameGraphics.fillRect(x, y, width, height);
			TextWrapper.drawText(title, x + width / 2, y + height / 2, 3, 1);
		}
		int lineHeight = ApplicationData.defaultFont.getCellHeight();
		int top = y + height + 6;
		// With the box at y 44, a height of 24, 12-pixel lines and a 320-pixel screen, the text
		// starts at 74 and 18 lines fit.
		for (int i = cursor; i < lines.size() && top + (i - cursor + 1) * lineHeight < ApplicationData.screenHeight - 24; i++)
			TextWrapper.drawText((String) lines.elementAt(i), x, top + (i - cursor) * lineHeight, 20, 0);
	}
}
