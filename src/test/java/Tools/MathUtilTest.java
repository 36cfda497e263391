/*
 * Tests MathUtil's clamps, box tests and direction and step math with fixed numbers. Boxes are
 * offset arrays read relative to a position, and touching edges count as contact. computeDirection
 * returns its result through the static dirX and dirY, so each direction call reads them at once.
 * computeStep returns a new array.
 */
package Tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {
	/**
	 * Read against the tests below, SCREEN spans 0 to 239 in x and 0 to 319 in y.
	 */
	private static final int[] SCREEN = { 0, 319, 0, 239 };
	private static final int[] UNIT = { -1, 1, -1, 1 };

	private static int[] direction(int x2, int y2, int speed) {
		MathUtil.computeDirection(0, 0, x2, y2, speed);
		return new int[] { MathUtil.dirX, MathUtil.dirY };
	}

	@Test
	public void clampsResetOnlyPastTheLimitWithTheFlag() {
		// With the flag, passing the limit (9 + 3 > 10) resets to the other bound, 0; landing
		// exactly on 10 does not reset, and without the flag the value stops at 10.
		assertEquals(0, MathUtil.addClamped(9, 3, 10, 0, true));
		assertEquals(10, MathUtil.addClamped(9, 1, 10, 0, true));
		assertEquals(10, MathUtil.addClamped(9, 3, 10, 0, false));
		assertEquals(5, MathUtil.subClamped(1, 3, 0, 5, true));
		assertEquals(0, MathUtil.subClamped(3, 3, 0, 5, true));
		assertEquals(0, MathUtil.subClamped(1, 3, 0, 5, false));
	}

	@Test
	public void touchingEdgesAreNeitherSeparatedNorApart() {
		// A box reaching 1 each way at x 240 touches the edge 239, so it is not separated; at 241
		// it is.
		assertFalse(MathUtil.isSeparated(240, 160, UNIT, SCREEN));
		assertTrue(MathUtil.isSeparated(241, 160, UNIT, SCREEN));
		assertFalse(MathUtil.isSeparated(-1, 160, UNIT, SCREEN));
		assertTrue(MathUtil.isSeparated(-2, 160, UNIT, SCREEN));
		assertFalse(MathUtil.isSeparated(120, 320, UNIT, SCREEN));
		assertTrue(MathUtil.isSeparated(120, 321, UNIT, SCREEN));
		assertTrue(MathUtil.isSeparated(120, -2, UNIT, SCREEN));

		// At (3, 0) the boxes reach 1 and 2, leaving a gap of 1, so they do not overlap; at (2, 2)
		// they share edges and do.
		assertTrue(MathUtil.overlaps(0, 0, UNIT, 2, 2, UNIT));
		assertFalse(MathUtil.overlaps(0, 0, UNIT, 3, 0, UNIT));
		assertFalse(MathUtil.overlaps(0, 0, UNIT, 0, -3, UNIT));
		// The rect is read as x, y, width and height: at (6, 6) the box reaches down to 5,
		// touching 1 + 4.
		int[] rect = { 1, 1, 4, 4 };
		assertTrue(MathUtil.overlapsOffset(0, 0, UNIT, 0, 0, rect));
		assertTrue(MathUtil.overlapsOffset(6, 6, UNIT, 0, 0, rect));
		assertFalse(MathUtil.overlapsOffset(7, 3, UNIT, 0, 0, rect));
		assertFalse(MathUtil.overlapsOffset(3, -1, UNIT, 0, 0, rect));
	}

	@Test
	public void directionGivesTheLongAxisTheSpeedInEachQuadrant() {
		// The long axis gets the full speed and the short one a share: (10, 5) at speed 2 gives x
		// 2 and y 2 × 5 / 10 = 1. A zero offset gives (-2, 0).
		assertArrayEquals(new int[] { 2, 1 }, direction(10, 5, 2));
		assertArrayEquals(new int[] { -2, 1 }, direction(-10, 5, 2));
		assertArrayEquals(new int[] { 2, -1 }, direction(10, -5, 2));
		assertArrayEquals(new int[] { -2, -1 }, direction(-10, -5, 2));
		assertArrayEquals(new int[] { 1, 2 }, direction(5, 10, 2));
		assertArrayEquals(new int[] { -1, -2 }, direction(-5, -10, 2));
		assertArrayEquals(new int[] { 0, 6 }, direction(0, 50, 6));
		assertArrayEquals(new int[] { 0, -6 }, direction(0, -50, 6));
		assertArrayEquals(new int[] { -6, 0 }, direction(-50, 0, 6));
		assertArrayEquals(new int[] { 2, 0 }, direction(1, 0, 2));
		assertArrayEquals(new int[] { -2, 0 }, direction(0, 0, 2));
	}

	@Test
	public void stepIsScaledBySpeedAndZeroWhenShorterThanIt() {
		// Results are not a plain division: (10, 5) at 2 gives (8, 4) but (50, 20) at 5 gives (10,
		// 4), and a target (1, 1) nearer than speed 2 gives (0, 0).
		assertArrayEquals(new int[] { 8, 4 }, MathUtil.computeStep(0, 0, 10, 5, 2));
		assertArrayEquals(new int[] { -8, 4 }, MathUtil.computeStep(0, 0, -10, 5, 2));
		assertArrayEquals(new int[] { 4, -8 }, MathUtil.computeStep(0, 0, 5, -10, 2));
		assertArrayEquals(new int[] { -4, -8 }, MathUtil.computeStep(0, 0, -5, -10, 2));
		assertArrayEquals(new int[] { 9, 3 }, MathUtil.computeStep(0, 0, 9, 3, 3));
		assertArrayEquals(new int[] { 10, 4 }, MathUtil.computeStep(0, 0, 50, 20, 5));
		assertArrayEquals(new int[] { 3, 1 }, MathUtil.computeStep(0, 0, 60, 30, 6));
		assertArrayEquals(new int[] { -3, -1 }, MathUtil.computeStep(0, 0, -60, -30, 6));
		assertArrayEquals(new int[] { 1, 0 }, MathUtil.computeStep(0, 0, 10, 0, 1));
		assertArrayEquals(new int[] { 0, 0 }, MathUtil.computeStep(0, 0, 1, 1, 2));
	}
}
