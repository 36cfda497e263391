package com.galrilor.Tools.Text;

import javax.microedition.lcdui.Font;

public final class FontSet {

	/**
	 * Every construction refills the static arrays: index 0 is small, 1 medium, 2 large, all
	 * system face, plain style.
	 */
	public FontSet() {
		fonts = new Font[3];
		fontHeights = new int[3];

		fonts[0] = Font.getFont(0, 0, 8);
		fontHeights[0] = fonts[0].getHeight();

		fonts[1] = Font.getFont(0, 0, 0);
		fontHeights[1] = fonts[1].getHeight();

		fonts[2] = Font.getFont(0, 0, 16);
		fontHeights[2] = fonts[2].getHeight();
	}

	public static Font[] fonts;

	public static int[] fontHeights;
}
