/*
 * Draws a gauge panel with five bars that fill by power level, two arrow marks, and four trails of
 * ten cells around the centre. Each trail cell holds a colour index, which drawGauge paints and
 * then lowers by one. Each call also writes a fresh index into the writeIndex cell of all four
 * trails and advances writeIndex, so the trails move one step per draw. setPosition recentres the
 * panel and blanks every cell.
 */
package Tools;

import javax.microedition.lcdui.Graphics;

public final class PowerGauge {
	private int x = 40, y = 64;
	private int w = 104, h = 44;
	private int cx = this.x + this.w / 2;
	private int cy = this.y + this.h / 2;
	private int[] barH = { 5, 9, 13, 17, 21 };
	private int barW = 4;
	private int barDist = 2;
	private int barY = this.y + 32;
	private final int[] limits = { 20, 40, 60, 80, 100 };
	private int startX;
	private int startY;
	private int[] colors = { 0xff0000, 0x00ff00, 0x0000ff };
	private int writeIndex = 0;
	private int valCount = 10;
	/**
	 * Until setPosition runs the cells hold 0, so the first draw paints each one in colors[0]
	 * before it goes dark.
	 */
	private int[][] queue = new int[4][valCount];
	private int[][] trails = { { 10, 3, 7 }, { 10, 8, 2 }, { 10, 3, 7 },
			{ 10, 8, 2 } };

	public PowerGauge() {
	}

	public final void drawGauge(Graphics g, int pwr) {
		g.setColor(0x000000);
		g.fillRoundRect(this.x, this.y, this.w, this.h, 13, 13);
		// The bars span 5 * 4 + 4 * 2 = 28 pixels centred on the panel, each 6 pixels right of the
		// last. With the default x of 40 and width 104 they start at 78, 84, 90, 96 and 102. All
		// bottoms sit at barY + 1.
		for (int i = 0; i < this.barH.length; i++) {
			g.setColor(0x8A8A8A);
			g.drawRect(this.x + this.w / 2
					- (this.barW * this.barH.length + this.barDist
							* (this.barH.length - 1)) / 2 + i
					* (this.barW + this.barDist), barY + 1 - this.barH[i],
					this.barW, this.barH[i]);

			// A bar fills once pwr reaches its limit, so pwr 55 fills only bars 0 and 1.
			if (pwr >= this.limits[i]) {
				g.setColor(0xFFFFFF);
				g
						.fillRect(this.x
								+ this.w
								/ 2
								- (this.barW * this.barH.length + this.barDist
										* (this.barH.length - 1)) / 2 + i
								* (this.barW + this.barDist) + 1, barY
								- this.barH[i] + 1 + 1, this.barW - 1,
								this.barH[i] - 1);
			}
		}
		g.setColor(0x00ff00);
		// Three lines draw a left-pointing arrow with its tip at x + 15; the next three mirror it,
		// pointing right, at x + w - 15.
		g.drawLine(x + 15, y + h / 2, x + 15 + 7, y + h / 2 - 4);
		g.drawLine(x + 15, y + h / 2, x + 15 + 7, y + h / 2 + 4);
		g.drawLine(x + 15 + 4, y + h / 2, x + 15 + 4 + 7, y + h / 2);

		g.drawLine(x + w - 15, y + h / 2, x + w - 15 - 7, y + h / 2 - 4);
		g.drawLine(x + w - 15, y + h / 2, x + w - 15 - 7, y + h / 2 + 4);
		g.drawLine(x + w - 15 - 4, y + h / 2, x + w - 15 - 4 - 7, y + h / 2);

		this.startX = cx - 1 - 4;
		// A trail runs trails[k][1] cells, then turns. The shift of [2] cells, 10 minus [1], makes
		// it end beside the centre. Trails 0 to 3 use trails rows 1, 2, 3, 0.
		this.startY = cy - 1 - 4 - trails[1][2] * 6;
		// Cells are 4 by 4 and 6 pixels apart. With row {10, 8, 2}, this trail starts at cy - 17,
		// runs eight cells left, then two down, so its last cell sits at cy - 5.
		for (int i = 0; i < valCount; i++) {
			g.setColor(0x8A8A8A);
			if (i < trails[1][1])
				g.drawRect(startX - i * 6, startY, 4, 4);
			else
				g.drawRect(startX - (trails[1][1] - 1) * 6, startY + (i - (trails[1][1] - 1)) * 6, 4, 4);

			// A cell given index 2 shows colors[2], colors[1] and colors[0] on the next three
			// draws, then goes dark at -1.
			if (this.queue[0][i] > -1) {
				g.setColor(this.colors[this.queue[0][i]]);
				this.queue[0][i]--;
				if (i < trails[1][1])
					g.fillRect(this.startX - 6 * i + 1, this.startY + 1, barW - 1, barW - 1);
				else
					g.fillRect(this.startX - (trails[1][1] - 1) * 6 + 1, this.startY + (i - (trails[1][1] - 1)) * 6 + 1, barW - 1, barW - 1);

			}
		}
		this.startX = cx - 1 - 4 - trails[2][2] * 6;
		this.startY = cy + 1;
		for (int i = 0; i < valCount; i++) {
			g.setColor(0x8A8A8A);
			if (i < trails[2][1])
				g.drawRect(startX, startY + i * 6, 4, 4);
			else
				g.drawRect(startX + (i - (trails[2][1] - 1)) * 6, startY + (trails[2][1] - 1) * 6, 4, 4);
			if (this.queue[1][i] > -1) {
				g.setColor(this.colors[this.queue[1][i]]);
				this.queue[1][i]--;
				if (i < trails[2][1])
					g.fillRect(this.startX + 1, this.startY + 6 * i + 1, barW - 1, barW - 1);
				else
					g.fillRect(this.startX + (i - (trails[2][1] - 1)) * 6 + 1, this.startY + (trails[2][1] - 1) * 6 + 1, barW - 1, barW - 1);

			}
		}
		this.startX = cx + 1;
		this.startY = cy + 1 + trails[3][2] * 6;
		for (int i = 0; i < valCount; i++) {
			g.setColor(0x8A8A8A);
			if (i < trails[3][1])
				g.drawRect(startX + i * 6, startY, 4, 4);
			else
				g.drawRect(startX + (trails[3][1] - 1) * 6, startY - (i - (trails[3][1] - 1)) * 6, 4, 4);
			if (this.queue[2][i] > -1) {
				g.setColor(this.colors[this.queue[2][i]]);
				this.queue[2][i]--;
				if (i < trails[3][1])
					g.fillRect(this.startX + 6 * i + 1, this.startY + 1, barW - 1, barW - 1);
				else
					g.fillRect(this.startX + (trails[3][1] - 1) * 6 + 1, this.startY - (i - (trails[3][1] - 1)) * 6 + 1, barW - 1, barW - 1);
			}
		}
		this.startX = cx + 1 + trails[0][2] * 6;
		this.startY = cy - 1 - 4;
		for (int i = 0; i < valCount; i++) {
			g.setColor(0x8A8A8A);
			if (i < trails[0][1])
				g.drawRect(startX, startY - i * 6, 4, 4);
			else
				g.drawRect(startX - (i - (trails[0][1] - 1)) * 6, startY - (trails[0][1] - 1) * 6, 4, 4);

			if (this.queue[3][i] > -1) {
				g.setColor(this.colors[this.queue[3][i]]);
				this.queue[3][i]--;
				if (i < trails[0][1])
					g.fillRect(this.startX + 1, this.startY - i * 6 + 1, barW - 1, barW - 1);
				else
					g.fillRect(this.startX - (i - (trails[0][1] - 1)) * 6 + 1, this.startY - (trails[0][1] - 1) * 6 + 1, barW - 1, barW - 1);

			}
		}
		// Written after the loops, so the new cells first show on the next call.
		for (int i = 0; i < this.queue.length; i++)
			this.queue[i][this.writeIndex] = colors.length - 1;

		writeIndex++;
		if (writeIndex == valCount) {
			writeIndex = 0;
		}
	}

	public final void setPosition(int x, int y)
	{
		this.x = x - this.w / 2;
		this.y = y - this.h / 2;
		barY = this.y + 32;
		cx = this.x + this.w / 2;
		cy = this.y + this.h / 2;
		writeIndex = 0;
		// -1 marks a dark cell, so nothing lights until drawGauge writes again.
		for (int i = 0; i < queue.length; i++) {
			for (int j = 0; j < queue[i].length; j++) {
				queue[i][j]=-1;
			}
		}
	}
}
