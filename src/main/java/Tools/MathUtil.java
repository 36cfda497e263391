/*
 * Static helpers for random integers, bounded add and subtract, box overlap tests and per-tick
 * movement toward a target. computeDirection leaves its answer in the shared fields dirX and dirY,
 * so callers must read them before the next call overwrites them. computeStep returns a new array
 * and keeps no state.
 */
package Tools;

import java.util.Random;

public final class MathUtil
{
	public static Random random;
	private static int dx;
	private static int dy;
	private static int absDx;
	private static int absDy;
	private static int steps;
	public static int dirX;
	public static int dirY;

	public MathUtil()
	{
	}

	/**
	 * nextInt() % n lies between -(n-1) and n-1, and abs folds that into 0 to n-1: -7 % 5 = -2
	 * gives 2. An n of 0 throws ArithmeticException.
	 */
	public static int randomInt(int n)
	{
		return Math.abs(random.nextInt() % n);
	}

	/**
	 * With wrap set, going past maxVal resets instead of clamping: (9, 3, 10, 0) gives 0 with wrap
	 * and 10 without.
	 */
	public static int addClamped(int a, int b, int maxVal, int resetVal, boolean wrap)
	{
		if(wrap)
		{
			if(a + b > maxVal)
				return resetVal;
			return a + b;
		} else
		{
			return Math.min(maxVal, a + b);
		}
	}

	/**
	 * This mirrors addClamped: (1, 3, 0, 5) gives 5 with wrap and 0 without.
	 */
	public static int subClamped(int a, int b, int minVal, int resetVal, boolean wrap)
	{
		if(wrap)
		{
			if(a - b < minVal)
				return resetVal;
			return a - b;
		} else
		{
			return Math.max(minVal, a - b);
		}
	}

	/**
	 * box holds offsets from (x, y): [0] and [1] are added to y, [2] and [3] to x. bounds holds
	 * absolute edges in the same order. Edges that only touch count as not separated.
	 */
	public static boolean isSeparated(int x, int y, int box[], int bounds[])
	{
		if(x + box[2] > bounds[3])
			return true;
		if(x + box[3] < bounds[2])
			return true;
		if(y + box[0] > bounds[1])
			return true;
		return y + box[1] < bounds[0];
	}

	/**
	 * Both boxes are offsets in that layout, and touching edges count as overlapping.
	 * overlapsOffset reads box2 as {x, y, width, height} instead.
	 */
	public static boolean overlaps(int x1, int y1, int box1[], int x2, int y2, int box2[])
	{
		if(x1 + box1[2] > x2 + box2[3])
			return false;
		if(x1 + box1[3] < x2 + box2[2])
			return false;
		if(y1 + box1[0] > y2 + box2[1])
			return false;
		return y1 + box1[1] >= y2 + box2[0];
	}

	/**
	 * box2 spans from x2 + box2[0] across box2[2], and from y2 + box2[1] down box2[3]. Example:
	 * box2 {0, 0, 10, 10} at (5, 5) covers x 5 to 15, so box1 {-1, 1, -1, 1} at (16, 8) touches it
	 * at x 15 and counts as overlapping.
	 */
	public static boolean overlapsOffset(int x1, int y1, int box1[], int x2, int y2, int box2[])
	{
		if(x1 + box1[2] > x2 + box2[0] + box2[2])
			return false;
		if(x1 + box1[3] < x2 + box2[0])
			return false;
		if(y1 + box1[0] > y2 + box2[1] + box2[3])
			return false;
		return y1 + box1[1] >= y2 + box2[1];
	}

	/**
	 * Steps from (x1, y1) toward (x2, y2). The axis with the larger gap gets speed, and the other
	 * gets its gap divided by steps, the count of speed-sized steps on the larger axis, truncated.
	 * Example: (0, 0) to (10, 5) at speed 2 gives (2, 1); to (10, 3) it gives (2, 0), since 3 / 5
	 * is 0.
	 */
	public static void computeDirection(int x1, int y1, int x2, int y2, int speed)
	{
		dx = x1 - x2;
		dy = y1 - y2;
		absDx = Math.abs(dx);
		absDy = Math.abs(dy);
		steps = 0;
		dirX = 0;
		dirY = 0;
		if(dx == 0) {
			if(dy <= 0)
			{
				dirX = 0;
				dirY = speed;
			}else {
				dirX = 0;
				dirY = -speed;
			}
		}
		if(dy == 0)
		{
			if(dx <= 0)
			{
				dirX = speed;
				dirY = 0;
			}else {
				dirX = -speed;
				dirY = 0;
			}
		}
		// Every input lands in one of the four sign cases below, and each case sets both fields;
		// coincident points give (-speed, 0). When the larger gap is under speed, steps is 0 but
		// that axis still gets full speed. A speed of 0 throws ArithmeticException.
		if(dx>=0 && dy>=0) {
			if(absDx >= absDy)
			{
				if((steps = absDx / speed) != 0)
				{
					dirX = -speed;
					dirY = -absDy / steps;
				}else {
					dirX = -speed;
					dirY = 0;
				}
			}else {
				if((steps = absDy / speed) != 0)
					dirX = -absDx / steps;
				else
					dirX = 0;

				dirY = -speed;
			}
		}
		else if(dx>=0 && dy<0)
		{
			if(absDx >= absDy)
			{
				if((steps = absDx / speed) != 0)
				{
					dirX = -speed;
					dirY = absDy / steps;
				}else {
					dirX = -speed;
					dirY = 0;
				}
			}else {
				if((steps = absDy / speed) != 0) {
					dirX = -absDx / steps;
					dirY = speed;
				}else{
					dirX = 0;
					dirY = speed;
				}
			}
		}
		else if(dx<0 && dy<0) {
			if(absDx >= absDy)
			{
				if((steps = absDx / speed) != 0)
				{
					dirX = speed;
					dirY = absDy / steps;
				}else {
					dirX = speed;
					dirY = 0;
				}
			}else {
				if((steps = absDy / speed) != 0) {
					dirX = absDx / steps;
					dirY = speed;
				}else{
					dirX = 0;
					dirY = speed;
				}
			}
		}
		else if(dx<0 && dy>=0) {
			if(absDx >= absDy)
			{
				if((steps = absDx / speed) != 0)
				{
					dirX = speed;
					dirY = -absDy / steps;
				}else {
					dirX = speed;
					dirY = 0;
				}
			}else {
				if((steps = absDy / speed) != 0)
					dirX = absDx / steps;
				else
					dirX = 0;
				dirY = -speed;
			}
		}
	}

	/**
	 * Splits the step as computeDirection does, but when the larger gap is under speed the step
	 * stays (0, 0), so movement stops there.
	 */
	public static int[] computeStep(int x1, int y1, int x2, int y2, int speed)
	{
		int dx = x1 - x2;
		int dy = y1 - y2;
		int absDx = Math.abs(dx);
		int absDy = Math.abs(dy);
		int stepX = 0;
		int stepY = 0;
		if(dx>=0 && dy>=0) {
			if(absDx >= absDy)
			{
				int steps;
				if((steps = absDx / speed) != 0)
				{
					stepX = -speed;
					stepY = -absDy / steps;
				}
			}else {
				int steps;
				if((steps = absDy / speed) != 0)
				{
					stepX = -absDx / steps;
					stepY = -speed;
				}
			}
		}else {
			if(dx>=0 && dy<0) {
				if(absDx >= absDy)
				{
					int steps;
					if((steps = absDx / speed) != 0)
					{
						stepX = -speed;
						stepY = absDy / steps;
					}
				}else {
					int steps;
					if((steps = absDy / speed) != 0) {
						stepX = -absDx / steps;
						stepY = speed;
					}
				}
			}else {
				if(dx<0 && dy<0) {
					if(absDx >= absDy)
					{
						int steps;
						if((steps = absDx / speed) != 0)
						{
							stepX = speed;
							stepY = absDy / steps;
						}
					}else {
						int steps;
						if((steps = absDy / speed) != 0) {
							stepX = absDx / steps;
							stepY = speed;
						}
					}
				}else {
					if(dx<0 && dy>=0) {
						if(absDx >= absDy)
						{
							int steps;
							if((steps = absDx / speed) != 0)
							{
								stepX = speed;
								stepY = -absDy / steps;
							}
						}else {
							int steps;
							if((steps = absDy / speed) != 0) {
								stepX = absDx / steps;
								stepY = -speed;
							}
						}
					}
				}
			}
		}
		// Speed 2 scales by 4, 3 by 3, and 4 or 5 by 2; speed 6 halves; any other speed keeps the
		// raw step. Example: speed 2 toward (10, 5) gives (2, 1), scaled to (8, 4). Speed 6 toward
		// (60, 12) gives (6, 1), halved to (3, 0).
		switch(speed)
		{
			case 2:
				stepX *= 4;
				stepY *= 4;
				break;

			case 3:
				stepX *= 3;
				stepY *= 3;
				break;

			case 4:
			case 5:
				stepX *= 2;
				stepY *= 2;
				break;

			case 6:
				if(Math.abs(stepX) <= 3 && Math.abs(stepY) <= 3)
					break;
				stepX /= 2;
				stepY /= 2;
				break;
		}
		return (new int[] {
			stepX, stepY
		});
	}

	static
	{
		random = new Random();
	}
}
