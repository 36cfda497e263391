package Main;

import Tools.MathUtil;

/** 날아다니는 새끼 몬스터 — mode 1이면 생성 40틱 후 고정 지점(88, 190)을 향해 방향을 바꿈 */
public final class Flyer extends BaseSprite {
	public boolean active;

	/** 몬스터 종류 */
	private int kind;

	/** 새끼 몬스터 성장 단계 */
	private int level;

	/** 미사일 동작 모드 (0: 직진, 1: 추적) */
	public int mode;

	/** 추적 전환 타이머 */
	public int timer;

	/** 미사일 속도 */
	public int speed = 5;

	/** 성장 단계별 속도 테이블 */
	private static int[] SPEEDS = { 20, 40, 80 };

	/** 성장 단계별 판정 박스 */
	private static int[][] BOXES = { { -3, 2, -3, 2 }, // 0
			{ -3, 3, -3, 3 }, // 1
			{ -6, 5, -5, 5 } // 2
	};

	/** 목표 지점을 향한 속도 벡터 */
	private int[] target;

	/** 그리기 프레임 테이블 */
	private static int[][][][][] SPRITE_TABLES = {
			// type 0
			{
					// level 0
					{
							// state 0
							{
									// 그리기 프레임
									{ 0 } } },
					{
							// level 1
							// state 0
							{
									// 그리기 프레임
									{ 1 } } },
					{
							// level 2
							// state 0
							{
									// 그리기 프레임
									{ 2 } } }

			} };

	/** 이미지 영역 */
	private static int[][][] RANGES = {
			// type 0
			{ { 3, 3, 6, 6 }, { 9, 3, 7, 7 }, { 5, 13, 11, 12 } } };

	/** 이미지 오프셋 */
	private static int[][][] OFFSETS = {
			// type 0
			{ { -3, -3, 0 }, { -3, -3, 1 }, { -5, -6, 2 } } };



	/**
	 * setState clears firstTick, so the first update after configure only sets it again. Movement
	 * starts on the next call. Returns 1 once hitsWall is true.
	 */
	public final int update() {
		boolean dead = false;
	

		if(this.firstTick)
		{
			move();
			if (this.hitsWall()) {
				dead = true;
			} else {
				cycleFrame();
				switch(mode)
				{
				// Mode 1 retargets only once, after 40 moving ticks. It aims at (88, 190) with
				// step 5, then drops to mode 0, so the timer stops counting.
				case 1:
					this.timer++;
					if (timer == 40)
					{
						target = MathUtil.computeStep(posX, posY, 88,190, 5);
						setVelocity(target[0], target[1]);
						mode=0;
					}
					break;
				}

			}		
		}
		else
			this.firstTick=true;

		return dead ? 1: 0;

	}



	/** 새끼 미사일이 생성됨 */
	public final Flyer configure(int x, int y, int lType, int lLevel, int lMode) {
		// lType must be 0 and lLevel 0 to 2, the sizes of the static tables.
		this.timer = 0;
		kind = lType;
		level = lLevel;
		mode = lMode;
		rects=RANGES[lType];
		parts=OFFSETS[lType];
		box=BOXES[lLevel];
		speed=SPEEDS[lLevel];
		super.place(x, y, SPRITE_TABLES[lType][lLevel]);

		return this;
	}
}
