/*
 * Tests line wrapping and paging in TextBox and PagedTextBox by painting into an off-screen 240 by
 * 320 image. Box heights are set as multiples of the font height, so the line counts per page are
 * exact. Both boxes keep their layout between paints until requestLayout or invalidate is called.
 */
package Tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Main.HostTest;

import com.galrilor.Tools.Text.FontSet;
import com.galrilor.Tools.Text.PagedTextBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class TextBoxTest extends HostTest {
	private Graphics g;

	@Before
	public void makeGraphics() {
		g = Image.createImage(240, 320).getGraphics();
	}

	private String[] wrap(String text, int width, int lines) {
		TextBox box = new TextBox();
		// The height of lines font heights sets how many lines fit on a page.
		box.paint(g, text, 0, 0, width, box.font.getHeight() * lines);
		return box.lines;
	}

	@Test
	public void textBoxWrapsAfterBreakCharactersAndAtNewlines() {
		TextBox box = new TextBox();
		// The width fits "aaa bbb c", so "ccc" cannot join the first line; the break comes after
		// the space, which stays on that line.
		int width = box.font.stringWidth("aaa bbb c");
		assertArrayEquals(new String[] { "aaa bbb ", "ccc" }, wrap("aaa bbb ccc", width, 5));
		assertArrayEquals(new String[] { "ab", "cd" }, wrap("ab\ncd", 200, 5));
		// A leading newline gives an empty first line, and a word wider than the box is cut at
		// "abcd".
		assertArrayEquals(new String[] { "", "ab" }, wrap("\nab", 200, 5));
		int narrow = box.font.stringWidth("abcd");
		assertEquals("abcd", wrap("abcdefgh", narrow, 5)[0]);
	}

	@Test
	public void textBoxCountsPagesRoundedUp() {
		TextBox box = new TextBox();
		int h = box.font.getHeight();
		// Seven lines at three per page need three pages, so lastPage is 2; requestLayout makes
		// the next paint measure the new text.
		box.paint(g, "1\n2\n3\n4\n5\n6\n7", 0, 0, 200, h * 3);
		assertFalse(box.singlePage);
		assertEquals(2, box.lastPage);
		box.requestLayout();
		box.paint(g, "1\n2\n3", 0, 0, 200, h * 3);
		assertTrue(box.singlePage);
		assertEquals(0, box.lastPage);
	}

	@Test
	public void pagedTextBoxReservesALineAndStopsAtBothEnds() {
		PagedTextBox box = new PagedTextBox();
		int h = FontSet.fontHeights[1];
		// A height of four lines keeps one line back, leaving three; pageCount 2 is the last page
		// index, where nextPage stops.
		box.paint(g, 1, "1\n2\n3\n4\n5\n6\n7", 0, 0, 200, h * 4, 0, false, true, false);
		assertEquals(3, box.linesPerPage);
		assertEquals(2, box.pageCount);
		assertFalse(box.hasPrevPage);
		assertTrue(box.hasNextPage);
		box.prevPage();
		assertEquals(0, box.currentPage);
		box.nextPage();
		box.nextPage();
		box.nextPage();
		assertEquals(2, box.currentPage);
		// The text is kept until invalidate, so this paint only updates the page flags for page 2.
		box.paint(g, 1, "ignored until invalidate", 0, 0, 200, h * 4, 0, true, true, false);
		assertTrue(box.hasPrevPage);
		assertFalse(box.hasNextPage);

		box.invalidate();
		box.paint(g, 1, "1\n2\n3", 0, 0, 200, h * 4, 0, false, true, true);
		assertEquals(3, box.linesPerPage);
		assertTrue(box.singlePage);
		box.nextPage();
		assertEquals(0, box.currentPage);
		assertFalse(box.hasNextPage);

		box.invalidate();
		box.paint(g, 1, "1\n2\n3", 0, 0, 200, h, 0, false, true, false);
		assertEquals(2, box.pageCount);
	}
}
