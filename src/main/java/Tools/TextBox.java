/*
 * Breaks text into lines that fit a pixel width and paints them. If all lines fit on one page they
 * are centred; otherwise the page chosen by currentPage is drawn left-aligned. The layout is
 * cached: paint rewraps only when needsLayout is set, so new text is ignored until requestLayout
 * is called. A rewrap resets currentPage to 0.
 */
package Tools;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBox
{
	public boolean needsLayout = true;

	public int linesPerPage;

	public int lineCount;

	public int lastPage;

	public int currentPage;

	public String[] lines;

	public Vector lineBuffer = new Vector();

	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	public int lineHeight;

	public boolean singlePage;

	public final void requestLayout()
	{
		this.needsLayout = true;
	}

	public final void paint(Graphics g, String text, int x, int y, int width, int height)
	{
		g.setFont(this.font);
		g.setClip(x, y, width, height);
		if(this.needsLayout)
		{
			this.needsLayout = false;
			this.lineHeight = this.font.getHeight();
			this.linesPerPage = height/this.lineHeight;
			this.wrapText(text, this.font, width, ",.?! ");
			if(this.lines.length <= this.linesPerPage)
			{
				this.singlePage = true;
				this.currentPage = 0;
				this.lastPage = 0;
			}else
			{
				this.singlePage = false;
				this.currentPage = 0;
				// Pages round up: 7 lines at 3 per page make 2 + 1 pages, so lastPage is 2.
				this.lastPage = (this.lines.length / this.linesPerPage + (this.lines.length % this.linesPerPage != 0 ? 1 : 0)) - 1;
			}
		}
		if(this.singlePage)
		{
			for(int i = 0; i < this.lineCount; i++)
				g.drawString(this.lines[i], x + width / 2, y + (height - this.lineHeight * this.lineCount) / 2 + i * this.lineHeight, Graphics.TOP|Graphics.HCENTER);

		}else
		{
			for(int j = this.currentPage * this.linesPerPage; j < Math.min(this.currentPage * this.linesPerPage + this.linesPerPage, this.lineCount); j++)
				g.drawString(this.lines[j], x, y + this.lineHeight * (j - this.currentPage * this.linesPerPage), 0);

		}
	}

	/**
	 * maxRight carries the previous line's length as the first guess. The search moves j up while
	 * the prefix fits, or down while it does not, and stops where j characters fit but j + 1 do
	 * not.
	 */
	private void wrapText(String text, Font font, int max, String breakChars)
	{
		this.lineBuffer.removeAllElements();
		String remainingText = text;
		int maxRight = 1;
		int j =0;
		try
		{
			while(!remainingText.equals(""))
			{
				// A newline is used as the break only when the text before it fits. A newline at
				// position 0 gives an empty line and is then dropped.
				if((j = remainingText.indexOf("\n"))>0 && font.stringWidth(remainingText.substring(0, j)) > max) {
					j = -1; //break on \n only if there are <= max pixels before
				}
				if(j==-1)
				{
					j = maxRight;
					if(maxRight > remainingText.length())
					{
						j = remainingText.length();

					}else
					{
						j = maxRight;
						int l = font.stringWidth(remainingText.substring(0, j)) <= max ? 1 : -1;
						if(j < remainingText.length())
							do
							{
								if(font.stringWidth(remainingText.substring(0, j)) <= max && font.stringWidth(remainingText.substring(0, j + 1)) > max || (j += l) == remainingText.length())
									break;
							} while(true);
					}

					// The cut backs up to just after the last break character, which stays on the
					// line: if "Hello wor" is the widest fit of "Hello world", the line is "Hello
					// ". With no break character the cut stays where the search put it.
					if(!breakChars.equals(""))
					{
						int k = j;
						if(j < remainingText.length())
						{
							do
							{
								if(breakChars.indexOf(remainingText.substring(j - 1, j)) != -1)
									break;
							} while(--j != 0);
							if(j == 0)
								j = k;
						}
					}
				}
				maxRight = j;
				this.lineBuffer.addElement(remainingText.substring(0, j));
				if(j == remainingText.length())
				{
					remainingText = "";

				}else
				{
					remainingText = remainingText.substring(j);
					if(remainingText.substring(0, 1).equals("\n"))
						remainingText = remainingText.substring(1);

				}
			}
		}catch(Exception e)
		{
			System.out.println("getsubsection:" + e);
		}

		this.lines = new String[this.lineBuffer.size()];
		for(int k = 0; k < this.lines.length; k++)
			this.lines[k] = (String)this.lineBuffer.elementAt(k);

		this.lineCount = this.lines.length;
	}
}
