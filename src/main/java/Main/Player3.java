/*
 * Sprite whose properties all come from static tables indexed by kind, and those tables allow
 * kinds 0 to 13. spawn copies the kind's draw rectangles, anchor rows, hitbox, velocity, start
 * offset, speed and frame sequence onto the sprite, so it must run before update or draw. update
 * runs once per tick. It returns 0 to continue, 1 when hitsWall is true or a sequence is done, and
 * 2 when kinds 10 to 13 stepped a frame. All instances share the tables.
 */
package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player3 extends BaseSprite
{
	public int speed;
	public int imageIndex;
	public int kind;
	private int phase;
	private int counter;
	public int direction;
	public boolean active;
	private static int[][][][] frameSequences;
	private static int[][][] drawRects;
	private static int[][][] anchors;
	private static int[] speeds;
	/**
	 * Public, unlike the other tables; each row holds two low/high pairs with the low value first.
	 */
	public static int[][] hitboxes;
	private static int[][] startOffsets;
	private static int[][] velocities;

	public final void draw(Graphics graphics, Image[] images)
	{
		// The image is picked by the imageIndex set in spawn, so images needs more entries than
		// that index.
		super.draw(graphics, images[this.imageIndex]);
	}

	public final int update()
	{
		int n = 0;
		// The wall test comes first, so a sprite that hits a wall returns 1 whatever its kind and
		// skips its per-kind step.
		if(this.hitsWall())
			n=1;
		else
			switch(this.kind)
			{
				case 8:
				case 9:
					this.cycleFrame();
					switch(this.phase)
					{
					case 1:
						// counter is 0 after spawn and grows by one per tick. Spawned with phase
						// 1, the sprite waits three ticks, then on the fourth switches to velocity
						// (0, -6) and phase 0.
						if(this.counter == 3)
						{
							this.setVelocity(0, -6);
							this.phase = 0;
						}else
							this.counter++;
					}
					break;

				case 10:
				case 11:
				case 12:
				case 13:
					switch(this.state)
					{
						case 1:
							if(this.isSequenceDone())
								n=1;
							else
							{
								this.nextFrame();
								n=2;
							}
							break;
					}
					break;
			}
		return n;
	}

	/**
	 * A kind outside 0 to 13 throws ArrayIndexOutOfBoundsException at the first table lookup.
	 * Example: kind 6 at (50, 100) passes (33, 103) to place and gets velocity (-6, 0) and speed
	 * 2.
	 */
	public final void spawn(int x, int y, int imageIndex, int kind, int phase)
	{
		this.counter = 0;
		this.imageIndex = imageIndex;
		this.kind = kind;
		this.phase	 = phase;
		this.rects = drawRects[this.kind];
		this.parts = anchors[this.kind];
		this.box	 = hitboxes[this.kind];
		this.setVelocity(velocities[this.kind][0], velocities[this.kind][1]);
		switch(this.kind)
		{
		// Kinds 0 to 7 and 11 to 13 share the one-frame sequence; only kinds 8, 9 and 10 get their
		// own.
		default:
			this.place(x + startOffsets[this.kind][0], y + startOffsets[this.kind][1], frameSequences[0]);
			break;

		case 8:
			this.place(x + startOffsets[this.kind][0], y + startOffsets[this.kind][1], frameSequences[1]);
			break;
				case 9:
					this.place(x + startOffsets[this.kind][0], y + startOffsets[this.kind][1], frameSequences[2]);
					break;

				case 10:
					this.place(x + startOffsets[this.kind][0], y + startOffsets[this.kind][1], frameSequences[3]);
					break;
			}
			this.speed = speeds[this.kind];
			this.direction = -1;
			this.active = true;
		}
		static
		{
			// Chosen by spawn's switch, not indexed by kind. Set 0 is one frame, sets 1 and 2 loop
			// four frames over 0 to 2, and set 3 holds two sequences.
			frameSequences = new int[][][][] {
				{
					{{0}
					}
				}, {
					{{0}, {1}, {2}, {1}}
				}, {
					{{0}, {2}, {1}, {2}}
				}, {
					{{2}
					}, {
						{0}, {1}
					}
				}
			};
			drawRects = new int[][][] {
				{
					{2, 4, 5, 8}
				}, {
					{8, 5, 7, 10}
				}, {
					{8, 5, 7, 10}
				}, {
					{15, 5, 7, 10}
				}, {
					{22, 5, 7, 10}
				}, {
					{8, 5, 7, 10}
				}, {
					{3, 3, 7, 7}
				}, {
					{3, 3, 7, 7}
				}, {
					{4, 12, 9, 24}, {
						12, 12, 7, 24
					}, {
						18, 12, 5, 24
					}
				}, {
					{4, 12, 9, 24}, {
						12, 12, 7, 24
					}, {
						18, 12, 5, 24
					}
				}, {
					{15, 31, 14, 32}, {
						4, 38, 9, 39
					}, {
						15, 39, 11, 15
					}
				}, {
					{2, 7, 4, 15}
				}, {
					{7, 7, 6, 15}
				}, {
					{15, 7, 10, 15}
				}
			};
			// For each kind the row count matches drawRects; kinds 8 to 10 have three rows whose
			// last column is 0, 1, 2.
			anchors = new int[][][] {
				{
					{-2, -4, 0}
				}, {
					{-3, -5, 0}
				}, {
					{-3, -5, 0}
				}, {
					{-3, -5, 0}
				}, {
					{-3, -5, 0}
				}, {
					{-3, -5, 0}
				}, {
					{-3, -3, 0}
				}, {
					{-3, -3, 0}
				}, {
					{-4, -12, 0}, {
						-3, -12, 1
					}, {
						-2, -12, 2
					}
				}, {
					{-4, -12, 0}, {
						-3, -12, 1
					}, {
						-2, -12, 2
					}
				}, {
					{-6, -31, 0}, {
						-4, -38, 1
					}, {

						-5, -7, 2
					}
				}, {
					{-2, -7, 0}
				}, {
					{-3, -7, 0}
				}, {
					{-5, -7, 0}
				}
			};
			speeds = new int[] {
				1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 2, 2
			};
			hitboxes = new int[][] {
				{
					-4, 3, -2, 2
				}, {
					-5, 4, -3, 3
				}, {
					-5, 4, -3, 3
				}, {
					-5, 4, -3, 3
				}, {
					-5, 4, -3, 3
				}, {
					-5, 4, -3, 3
				}, {
					-3, 3, -3, 3
				}, {
					-3, 3, -3, 3
				}, {
					-11, 12, -3, 3
				}, {
					-11, 12, -3, 3
				}, {
					-7, 7, -5, 5
				}, {
					-7, 7, -2, 1
				}, {
					-7, 7, -3, 2
				}, {
					-7, 7, -5, 4
				}
			};
			startOffsets = new int[][] {
				{
					0, -14
				}, {
					-4, -13
				}, {
					4, -13
				}, {
					-6, -13
				}, {
					6, -13
				}, {
					0, -15
				}, {
					-17, 3
				}, {
					17, 3
				}, {
					0, 3
				}, {
					0, 3
				}, {
					0, -15
				}, {
					0, -15
				}, {
					0, -15
				}, {
					0, -15
				}
			};
			// These are starting velocities. Kinds 6 to 9 move only along x, kinds 3 and 4
			// diagonally, and the rest only along y. Kind 10 is fastest at (0, -15).
			velocities = new int[][] {
				{
					0, -6
				}, {
					0, -7
				}, {
					0, -7
				}, {
					-2, -8
				}, {
					2, -8
				}, {
					0, -8
				}, {
					-6, 0
				}, {
					6, 0
				}, {
					-6, 0
				}, {
					6, 0
				}, {
					0, -15
				}, {
					0, -7
				}, {
					0, -7
				}, {
					0, -7
				}
			};
		}
	}
