/*
 * Base class for full-screen UI states, with one static current screen. A switch requested through
 * show only marks the current screen done with a pending next screen, which the loop collects
 * through isDone, getNext and setCurrent. Drawing fills a black backdrop, calls the paint hook and
 * then draws the two soft key images in the bottom corners. Keys and pointer presses all lead to
 * select or back, which try the onSelect and onMenuKey hooks before falling back to handleCommand.
 */
package dormerix.ui;

import dormerix.a.ApplicationData;
import dormerix.a.PointerEvent;
import dormerix.a.TextWrapper;
import dormerix.graphics.GameGraphics;
import dormerix.graphics.GameImage;

import javax.microedition.lcdui.Canvas;

public class Screen2
{
	public static final int CMD_OK = 0;
	public static final int CMD_BACK = 1;

	private static Screen2 current = null;

	protected boolean done = false;
	protected Screen2 nextScreen = null;
	protected Screen2 parent = null;
	// first text line shown by scrolling screens
	protected int cursor = 0;
	protected int state = 0;
	protected int defaultState = 0;

	private GameImage softLeft;
	private GameImage softLeftSelected;
	private GameImage softRight;
	private GameImage softRightSelected;
	private boolean leftHeld = false;
	private boolean rightHeld = false;

	public static Screen2 getCurrent()
	{
		return current;
	}

	// the frame loop's own switch
	public static void setCurrent(Screen2 screen)
	{
		current = screen;
	}

	// makes the screen current: at the end of this frame, or at once when none is current
	public static void show(Screen2 screen)
	{
		if (current == null)
		{
			current = screen;
			if (screen != null)
				screen.onShow();
		} else
		{
			// In this deferred branch onShow is not called; only the pending screen and the done
			// flag are set.
			current.nextScreen = screen;
			current.done = true;
		}
	}

	public void setParent(Screen2 parent)
	{
		this.parent = parent;
	}

	public boolean isDone()
	{
		return done;
	}

	public Screen2 getNext()
	{
		// Clearing both fields hands the switch over once, so a second call returns null.
		done = false;
		Screen2 next = nextScreen;
		nextScreen = null;
		return next;
	}

	public void onShow()
	{
		leftHeld = rightHeld = false;
	}

	public void setSoftButtons(GameImage left, GameImage leftSelected, GameImage right, GameImage rightSelected)
	{
		softLeft = left;
		softLeftSelected = leftSelected;
		softRight = right;
		softRightSelected = rightSelected;
	}

	public Object findCommand(int command)
	{
		// Any value other than CMD_OK, not only CMD_BACK, yields the right soft key image.
		return command == CMD_OK ? softLeft : softRight;
	}

	public void beginFrame()
	{
		GameGraphics.setClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}

	public void updateLogic()
	{
		update();
	}

	public void update()
	{
	}

	public void update(int deltaTimeMillis)
	{
		onTick(deltaTimeMillis);
	}

	public void onTick(int deltaTimeMillis)
	{
	}

	public void draw()
	{
		renderBackdrop();
		paint();
		// 36 and 40 equal the MIDP anchor sums BOTTOM|LEFT and BOTTOM|RIGHT; a held soft key draws
		// its selected image.
		GameGraphics.drawImage(leftHeld ? softLeftSelected : softLeft, 0, ApplicationData.screenHeight, 36);
		GameGraphics.drawImage(rightHeld ? softRightSelected : softRight, ApplicationData.screenWidth, ApplicationData.screenHeight, 40);
	}

	public void renderBackdrop()
	{
		GameGraphics.setColor(0);
		GameGraphics.fillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}

	public void paint()
	{
	}

	public boolean handleKey(TextWrapper key)
	{
		// Soft keys react to both press and release so the held flag follows the key, but they act
		// only on press.
		if (key.value == ApplicationData.softKeyLeft)
		{
			leftHeld = key.selected;
			if (key.selected)
				select();
			return true;
		}
		if (key.value == ApplicationData.softKeyRight)
		{
			rightHeld = key.selected;
			if (key.selected)
				back();
			return true;
		}
		if (!key.selected)
			return false;
		switch (key.value)
		{
		case Canvas.FIRE:
			// FIRE gives onAction the first chance and falls back to select.
			if (!onAction())
				select();
			return true;
		case Canvas.UP:
			scroll(-1);
			return true;
		case Canvas.DOWN:
			scroll(1);
			return true;
		}
		return false;
	}

	public boolean handlePointer(PointerEvent e)
	{
		return onTouch(e);
	}

	// a press on the soft key bar acts as that soft key
	public boolean onTouch(PointerEvent e)
	{
		// With a screen height of 320 and a left image 20 high, barTop is 300; with no images
		// barTop is 320, so no press can reach the bar.
		int barTop = ApplicationData.screenHeight - (softLeft != null ? softLeft.getHeight() : softRight != null ? softRight.getHeight() : 0);
		if (e.type != 1 || e.y < barTop)
			return false;
		if (e.x < ApplicationData.screenWidth / 2 && softLeft != null)
			select();
		else if (e.x >= ApplicationData.screenWidth / 2 && softRight != null)
			back();
		// A press on a half with no soft key is still consumed.
		return true;
	}

	protected void scroll(int direction)
	{
		// The cursor stops at 0 but has no upper bound here.
		cursor = Math.max(0, cursor + direction);
	}

	protected void select()
	{
		if (!onSelect())
			handleCommand(CMD_OK, false);
	}

	protected void back()
	{
		if (!onMenuKey())
			handleCommand(CMD_BACK, true);
	}

	public boolean onSelect()
	{
		return false;
	}

	public boolean onMenuKey()
	{
		return false;
	}

	public boolean onAction()
	{
		return false;
	}

	// the back command returns to the parent screen, or to the next screen the screen opens
	public boolean handleCommand(int command, boolean backHit)
	{
		// select passes false, so in this base class only back can switch screens.
		if (!backHit)
			return false;
		if (parent != null)
		{
			show(parent);
			return true;
		}
		return openNextScreen();
	}

	public boolean openNextScreen()
	{
		// Returns false, so back on a screen with no parent does nothing.
		return false;
	}
}
