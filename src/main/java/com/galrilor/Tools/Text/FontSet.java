/*
 * Loads the three plain system fonts and their heights into static arrays. Each construction
 * replaces the arrays that every caller reads statically.
 */
package com.galrilor.Tools.Text;

import javax.microedition.lcdui.Font;

public final class FontSet {

	/**
	 * Every construction refills the static arrays: index 0 is small, 1 medium, 2 large.
	 */
	public FontSet() {
		fonts = new Font[3];
		fontHeights = new int[3];

		fonts[0] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeights[0] = fonts[0].getHeight();

		fonts[1] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		fontHeights[1] = fonts[1].getHeight();

		fonts[2] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		fontHeights[2] = fonts[2].getHeight();
	}

	/**
	 * Null until the first FontSet is constructed.
	 */
	public static Font[] fonts;

	public static int[] fontHeights;
}
