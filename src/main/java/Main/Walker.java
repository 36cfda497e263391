/*
 * Moves a mob diagonally at 2 pixels per axis inside GameData.screenBounds. setup places it and
 * picks one of four diagonals; each update ages it, swaps the tables of variants 1 and 2 every 120
 * ticks, then lets bounceOffEdges either reflect the velocity or allow move().
 */
package Main;

import Tools.MathUtil;

/**
 * 화면 안을 대각선으로 튕겨 다니는 몹. 600틱 후 update()가 1을 반환해 종료하며,
 * 120틱마다 variant 1과 2를 서로 바꾼다.
 */
public final class Walker extends BaseSprite {
	public boolean active;

	/** 대각선 이동 방향 (0~3) */
	private int direction = 0;

	/** 생성 후 경과 틱 */
	private int age = 0;

	public int variant;

	/**
	 * Per-variant box offsets {top, bottom, left, right}, added to posX or posY and compared with
	 * the matching screenBounds edge.
	 */
	public static int[][] BOUNDS = {
			{ -6, 5, -10, 10 },
			{ -6, 5, -7, 6 },
			{ -6, 5, -7, 6 },
			{ -5, 5, -6, 5 },
			{ -5, 5, -6, 5 }
	};

	public static int[][][][] FRAME_SETS = {
			{ { { 0 } } },
			{ { { 0 } } },
			{ { { 0 } } },
			{ { { 0 } } },
			{ { { 0 } } }
	};

	/** 스프라이트 이미지 영역 — [x,y,w,h] */
	private static int[][][] DRAW_RECTS = {
			{ { 10, 6, 21, 12 } }, {
				{28, 6, 14, 12 } },
				{  {42, 6, 14, 12 } },
				{  {55, 6, 12, 11 } },
				{  {67, 6, 12, 11 } }
	};

	/** 오프셋 + DRAW_RECTS 인덱스 */
	private static int[][][] PART_OFFSETS = {
			{ {-10, -6, 0 } }, { {-7, -6, 0 } }, { {-7, -6, 0 } }, { {-6, -6, 0 } }, { {-6, -6, 0 } }
	};

	public final void setup(int x, int y, int variant) {
		this.variant=variant;
		super.place(x, y, FRAME_SETS[this.variant]);

				this.box=BOUNDS[this.variant];
				this.rects=DRAW_RECTS[this.variant];
				this.parts=PART_OFFSETS[this.variant];

		// Directions: 0 right-up, 1 left-up, 2 left-down, 3 right-down, with y growing downward.
		direction = MathUtil.randomInt(4);

		switch (direction) {
		case 0:
			setVelocity(2, -2);
			break;
		case 1:
			setVelocity(-2, -2);
			break;
		case 2:
			setVelocity(-2, 2);
			break;
		case 3:
			setVelocity(2, 2);
			break;
		}
		age = 0;

	}

	public final int update() {
		age++;
		if (age == 600) {
			return 1;
		}
		// Variants 0, 3 and 4 never swap. Example: variant 1 becomes 2 at age 120 and 1 again at
		// 240.
		if (age % 120 == 0 && (variant == 1 || variant == 2)) {
			switch (variant) {
			case 2:
				variant=1;
				break;
			case 1:
				variant=2;
				break;
			}
			// place keeps the position but resets state and frame to 0.
			this.place(posX, posY,FRAME_SETS[variant]);

			this.box=BOUNDS[variant];
			this.rects=DRAW_RECTS[variant];
			this.parts=PART_OFFSETS[variant];

		}



		// On a tick that reflects, the sprite stays still; the new velocity applies from the next
		// tick.
		if (bounceOffEdges()) {
			move();
		}
		return 0;
	}

	/** 화면 경계 충돌 체크 후 반전(반사) */
	private boolean bounceOffEdges() {
		switch (direction) {
		case 0:
			// The x edge is checked first, so a corner hit flips only the horizontal part this
			// tick and the vertical part on a later tick.
			if (posX + this.box[3] > GameData.screenBounds[3]) {
				direction = 1;
				setVelocity(-2, -2);
				return false;
			}
			if (posY + this.box[0] < GameData.screenBounds[0]) {
				direction = 3;
				setVelocity(2, 2);
				return false;
			}
			return true;
		case 1:
			if (posX + this.box[2] < GameData.screenBounds[2]) {
				direction = 0;
				setVelocity(2, -2);
				return false;
			}
			if (posY + this.box[0] < GameData.screenBounds[0]) {
				direction = 2;
				setVelocity(-2, 2);
				return false;
			}
			return true;
		case 2:
			if (posX + this.box[2] < GameData.screenBounds[2]) {
				direction = 3;
				setVelocity(2, 2);
				return false;
			}
			if (posY + this.box[1] > GameData.screenBounds[1]) {
				direction = 1;
				setVelocity(-2, -2);
				return false;
			}
			return true;
		case 3:
			if (posX + this.box[3] > GameData.screenBounds[3]) {
				direction = 2;
				setVelocity(-2, 2);
				return false;
			}
			if (posY + this.box[1] > GameData.screenBounds[1]) {
				direction = 0;
				setVelocity(2, -2);
				return false;
			}
			return true;
		}
		return true;
	}
}
