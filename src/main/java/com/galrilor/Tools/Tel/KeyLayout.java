/*
 * Holds a screen region's size and a device's key codes, all read from one int array. It maps raw
 * key codes onto the fixed codes 1000 to 1005 and fills the region with a background color.
 */
package com.galrilor.Tools.Tel;

import javax.microedition.lcdui.Graphics;

public final class KeyLayout {

	public int x;

	public int width;
	public int halfWidth;
	public int height;
	public int halfHeight;
	public int softKeyLayout;

	private int keyUp;
	private int keyDown;
	private int keyLeft;
	private int keyRight;
	private int keySoftLeft;
	private int keySoftRight;

	/**
	 * Needs at least 10 entries: x, width, height, then key codes for up, down, left, right, the
	 * soft-key label layout at 7, and soft keys at 8 and 9.
	 */
	public KeyLayout(int[] layout) {
		this.x = layout[0];
		this.width = layout[1];
		// Integer halving rounds down, so a width of 177 gives 88.
		this.halfWidth = this.width / 2;
		this.height = layout[2];
		this.halfHeight = this.height / 2;
		this.keyUp = layout[3];
		this.keyDown = layout[4];
		this.keyLeft = layout[5];
		this.keyRight = layout[6];
		this.softKeyLayout = layout[7];
		this.keySoftLeft = layout[8];
		this.keySoftRight = layout[9];
	}

	/**
	 * Soft keys are tested before directions, so a code equal to both keySoftLeft and keyUp
	 * returns 1000. A code matching no field passes through unchanged.
	 */
	public final int mapKey(int realKeyCode) {
		if (realKeyCode == this.keySoftLeft)
			return 1000;
		if (realKeyCode == this.keySoftRight)
			return 1001;
		if (realKeyCode == this.keyUp)
			return 1002;
		if (realKeyCode == this.keyDown)
			return 1003;
		if (realKeyCode == this.keyLeft)
			return 1004;
		if (realKeyCode == this.keyRight)
			return 1005;
		return realKeyCode;
	}

	private void clipToRegion(Graphics g) {
		// The clip starts at 0,0 rather than at x, so the fill covers width by height from the
		// top-left corner.
		g.setClip(0, 0, this.width, this.height);
	}

	public final void fillBackground(Graphics g, int bkgColor) {
		clipToRegion(g);
		g.setColor(bkgColor);
		g.fillRect(0, 0, this.width, this.height);
	}

}
