/*
 * Wraps a text into lines that fit a width and draws them in a clipped box. A text that fits is
 * drawn whole and vertically centred; a longer one is drawn a page at a time, with an "n/m" label
 * and arrows on the bottom row. The constructor builds a FontSet so the static fonts exist before
 * paint uses them. paint lays out only while needsLayout is set, so callers must call invalidate
 * after changing the text, font or size. prevPage and nextPage move currentPage between 0 and
 * pageCount.
 */
package com.galrilor.Tools.Text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedTextBox {

	public PagedTextBox() {
		new FontSet();
	}

	public int currentPage;

	/**
	 * Index of the last page, not a count: three pages give 2, a single page gives 0.
	 */
	public int pageCount;
	public boolean hasPrevPage;
	public boolean hasNextPage;

	public int linesPerPage;
	public int lineHeight;
	public Vector lineList = new Vector();
	/**
	 * Starts true so the first paint wraps the text.
	 */
	public boolean needsLayout = true;
	public String lines[];
	public int lineCount;
	public boolean singlePage;

	public final void invalidate() {
		this.needsLayout = true;
	}

	public final void prevPage() {
		if ((!this.singlePage) && (this.currentPage > 0))
			this.currentPage -= 1;
	}

	public final void nextPage() {
		// pageCount is the last index, so the < test stops on the final page.
		if ((!this.singlePage) && (this.currentPage < this.pageCount))
			this.currentPage += 1;
	}

	public final void paint(Graphics g, int fontNdx, String text, int x,
			int y, int width, int height, int color, boolean hasFrame,
			boolean centered, boolean hasGlow) {
		g.setFont(FontSet.fonts[fontNdx]);
		g.setClip(x, y, width, height);
		if (this.needsLayout) {
			this.needsLayout = false;
			this.lineHeight = FontSet.fonts[fontNdx].getHeight();
			// For example, height 60 with a line height of 14 gives 4 lines.
			this.linesPerPage = (height / this.lineHeight);
			if (hasGlow)
				this.linesPerPage -= 1;
			wrapLines(text, FontSet.fonts[fontNdx], width, ",.?! ");
			if (this.lines.length <= this.linesPerPage) {
				this.singlePage = true;
				this.currentPage = 0;
				this.pageCount = 0;
			} else {
				this.singlePage = false;
				this.currentPage = 0;
				// One line goes to the page label on the bottom row; with glow that line was
				// already taken above. Example: 60 / 14 = 4, leaving 3 lines a page.
				if (!hasGlow)
					this.linesPerPage -= 1;
				// A box too low for that still shows one line a page.
				this.linesPerPage = Math.max(1, this.linesPerPage);
				// Ceiling division, then minus one for the last index: 10 lines at 3 a page give 4
				// pages and pageCount 3.
				this.pageCount = ((this.lines.length / this.linesPerPage) + (this.lines.length % this.linesPerPage != 0 ? 1
						: 0));
				this.pageCount -= 1;
			}
		}

		if (hasFrame) {
			g.setColor(0);
			// The frame spans every wrapped line, centred the same way as unframed, non-glow text.
			g.fillRect(x, y + (height - this.lineHeight * this.lineCount) / 2,
					width - 1, this.lineHeight * this.lineCount - 2);
			g.setColor(16776960);
			g.drawRect(x, y + (height - this.lineHeight * this.lineCount) / 2,
					width - 1, this.lineHeight * this.lineCount - 2);
		}

		g.setColor(color);

		int p = 0;
		int end = 0;
		if (this.singlePage) {
			if (hasGlow) {
				// Anchor 0 is TOP|LEFT. Glow centers the block as if it had one more line, e.g. 3
				// lines of 10 in 60 start at 10 instead of 15.
				if (centered) {
					for (int i = 0; i < this.lineCount; i++) {
						g.drawString(
								this.lines[i],
								x + width / 2,
								y
										+ (height - this.lineHeight
												* (this.lineCount + 1)) / 2 + i
										* this.lineHeight, Graphics.HCENTER | Graphics.TOP);
					}
				} else {
					for (int i = 0; i < this.lineCount; i++) {
						g.drawString(
								this.lines[i],
								x,
								y
										+ (height - this.lineHeight
												* (this.lineCount + 1)) / 2 + i
										* this.lineHeight, 0);
					}
				}
			}

			else if (centered) {
				for (int i = 0; i < this.lineCount; i++) {
					g.drawString(
							this.lines[i],
							x + width / 2,
							y + (height - this.lineHeight * this.lineCount)
									/ 2 + i * this.lineHeight, Graphics.HCENTER | Graphics.TOP);
				}
			}

			else {
				for (int i = 0; i < this.lineCount; i++)
					g.drawString(
							this.lines[i],
							x,
							y + (height - this.lineHeight * this.lineCount)
									/ 2 + i * this.lineHeight, 0);
			}

		}

		else {
			p = this.currentPage * this.linesPerPage;
			end = Math.min(p + this.linesPerPage, this.lineCount);
			for (int i = p; i < end; i++) {
				g.drawString(this.lines[i], x, y + this.lineHeight
						* (i - this.currentPage * this.linesPerPage), 0);
			}
		}

		// Recomputed on every paint, so callers can read them after drawing to know which page
		// keys apply.
		this.hasPrevPage = !this.singlePage && this.currentPage != 0;
		this.hasNextPage = !this.singlePage && this.currentPage != this.pageCount;
		if (!this.singlePage) {
			g.setColor(16711680);
			int textW = FontSet.fonts[fontNdx]
					.stringWidth((this.currentPage + 1) + "/"
							+ (this.pageCount + 1));
			// The arrows sit 16 px beyond each side of the "n/m" label: up on the left for the
			// previous page, down on the right for the next.
			int tLeft = x + width / 2 - textW / 2 - 16;
			int tRight = x + width / 2 + textW / 2 + 16;
			// The label baseline sits on the box's bottom row, and each arrow runs 10 px up from
			// that row.
			p = y + height;
			if (this.hasPrevPage) {
				g.drawLine(tLeft, p - 1 - 10, tLeft, p - 1);
				g.drawLine(tLeft, p - 1 - 10, tLeft - 4, p - 5);
				g.drawLine(tLeft, p - 1 - 10, tLeft + 4, p - 5);
			}
			if (this.hasNextPage) {
				g.drawLine(tRight, p - 1, tRight, p - 1 - 10);
				g.drawLine(tRight, p - 1, tRight - 4, p - 5);
				g.drawLine(tRight, p - 1, tRight + 4, p - 5);
			}
			g.drawString((this.currentPage + 1) + "/" + (this.pageCount + 1), x
					+ width / 2, p - 1, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	/**
	 * Splits the text into lines no wider than szLim and stores them in lines and lineCount. A
	 * line runs to the next newline if that prefix fits. Otherwise the search starts from the
	 * previous line's length and steps one character at a time until the prefix fits but one more
	 * character would not. It then backs off to the last break character so words stay whole.
	 */
	private void wrapLines(String strInput, Font fontInput, int szLim,
			String strBreak) {
		this.lineList.removeAllElements();
		String remainingText = strInput;
		// The first line's search starts from a single character.
		int last_end_index = 1;

		int break_dir = 0;
		try {
			int end_index = 0;
			while (!remainingText.equals("")) {
				// A newline at position 0 yields an empty line, so "\n\n" produces blank lines.
				if (((end_index = remainingText.indexOf("\n")) > 0)
						&& (fontInput.stringWidth(remainingText.substring(0,
								end_index)) > szLim))
					end_index = -1;
				if (end_index == -1) {
					end_index = last_end_index;
					// Remaining text shorter than the starting guess is taken whole.
					if (end_index > remainingText.length()) {
						end_index = remainingText.length();
					}

					else {
						// -1 shrinks the prefix while it is too wide; +1 grows it while one more
						// character still fits. The loop also stops at the end of the text.
						break_dir = fontInput.stringWidth(remainingText.substring(0,
								last_end_index)) > szLim ? -1 : 1;

						if (end_index < remainingText.length())
							while (((fontInput.stringWidth(remainingText.substring(0,
									end_index)) > szLim) || (fontInput
									.stringWidth(remainingText
											.substring(0, end_index + 1)) <= szLim))
									&& ((end_index += break_dir) != remainingText
											.length()))
								;
					}
					if (!strBreak.equals(""))
						if (end_index < remainingText.length()) {
							int temp_end_index = end_index;
							// Walks back to the last character found in strBreak and keeps it on
							// this line. Example: "hello wo" becomes "hello ". With no break
							// character, the width cut stands.
							do {
								if (strBreak.indexOf(remainingText.substring(
										end_index - 1, end_index)) != -1)
									break;
							} while ((--end_index != 0));

							if (end_index == 0)
								end_index = temp_end_index;
						}
				}
				last_end_index = end_index;
				this.lineList.addElement(remainingText.substring(0, end_index));

				if (end_index == remainingText.length()) {
					remainingText = "";
				} else {
					remainingText = remainingText.substring(end_index);

					// A newline ending the line is consumed so the next line does not start with
					// it.
					if (remainingText.substring(0, 1).equals("\n"))
						remainingText = remainingText.substring(1);
				}
			}
		} catch (Exception e) {
			System.out.println("getsubsection:" + e);
		}
		// Any exception above ends wrapping early; the array then holds whatever lines were
		// collected.
		this.lines = new String[this.lineList.size()];
		for (int i = 0; i < this.lines.length; i++)
			this.lines[i] = ((String) this.lineList.elementAt(i));
		this.lineCount = this.lines.length;
	}
}
