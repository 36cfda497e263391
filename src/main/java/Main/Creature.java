package Main;

import Tools.MathUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 몬스터 — 이동 패턴, 히트 판정 및 HP 관리 담당 */
public final class Creature extends BaseSprite {
	public boolean active;
	public int health;
	
	/** 출현 몬스터 종류 */
	public int kind;

	/** 이동 패턴 6~9의 방향 전환 카운터 */
	private int timer = 0;

	/** update()가 3을 반환하는 주기 제어 */
	private int interval;      // 첫 반환까지 대기 프레임 수
	private int pauseInterval; // 이후 반환 사이 간격
	private int cycleCount;    // 반환 횟수
	private int cycleStep;     // 현재 반환 횟수
	private int frameTimer;    // 대기 타이머
	private int subTimer;      // 간격 타이머
	/** 이동 패턴 (0~9) */
	private int patrolMode;
	private int[][] glyphParts;

	private int variant;
	public int[][] frameTable;
	private int hitFrameGroup;
	private int[][] hitFrames;

	private static final int[][][] FRAMES = {
			// Type 0 frames
			{
					{0, 0, 22, 22, -11, -12},
					{22, 0, 23, 25, -11, -12},
					{45, 0, 24, 25, -11, -12},
					{69, 1, 24, 23, -10, -10},
					{93, 3, 19, 19, -9, -9}
			},
			// Type 1 frames
			{
					{0, 0, 44, 42, -22, -23},
					{ 44, 0, 53, 49, -26, -31},
					{ 0, 42, 49, 47, -22, -31},
					{ 49, 49, 45, 45, -19, -34},
					{ 0, 89, 45, 37, -17, -32},
					{ 48, 94, 31, 32, -11, -34}
			},
			// Type 2 frames
			{
					{0, 12, 8, 8, -4, -4}, 
					{0, 0, 12, 12, -6, -6},
					{12, 5, 14, 14, -7, -7},
					{26, 5, 14, 14, -7, -7},
					{40, 0, 14, 14, -7, -7},
					{54, 0, 20, 20, -10, -10}
			}
	};

	public final void release() {
		super.release();
		glyphParts = null;
		frameTable = null;
		hitFrames = null;
	}

	/**
	 * Instances are reused, so the counters are reset first. timer must be 0 before
	 * applyPatrolMove, so that modes 6 to 9 start moving horizontally. properties[2] is 1-based: a
	 * value of 1 selects table row 0.
	 */
	public final void load(int[] properties, SpriteTables templates, int idx) {
		timer = 0;
		frameTimer=0;subTimer=0;cycleStep=0;

	
		typeIndex = properties[2] -1;
		patrolMode = properties[4];
        
		kind = properties[5];
		
		interval = templates.fireCycles[properties[6]][0];
		pauseInterval = templates.fireCycles[properties[6]][1];
		cycleCount = templates.fireCycles[properties[6]][2];
		
		// Starting frameTimer at interval makes the first state-0 tick that reaches the cycle
		// check return 3 at once. Example: fireCycles row {20, 4, 3} gives three returns 4 ticks
		// apart, then 20 ticks before the next burst.
		frameTimer=interval;
		
		this.box=templates.hitBoxes[typeIndex];		
		// The creature spawns just outside one edge: 0 top, 1 bottom, 2 left, 3 right.
		// properties[3] gives its place along that edge. Example: type 0 (box {-13, 13, -13, 13})
		// on edge 0 gets posY = screenBounds[0] - 13, so the bottom of its box sits on the top
		// bound.
		switch (properties[1]) {
		case 0:
			this.posX = properties[3];
			this.posY = GameData.screenBounds[0] - this.box[1];
			break;
		case 1:
			this.posX = properties[3];
			this.posY = GameData.screenBounds[1] - this.box[0];
			break;
		case 2:
			this.posX = GameData.screenBounds[2] - this.box[3];
			this.posY = properties[3];
			break;
		case 3:
			this.posX = GameData.screenBounds[3] - this.box[2];
			this.posY = properties[3];
			break;
		}

		applyPatrolMove();

		// Types 0 to 3 use FRAMES[0] and hitFrames[0]. Types 4 to 7 use FRAMES[1] and
		// hitFrames[1].
		switch (typeIndex) {
		case 0:
		case 1:
		case 2:
		case 3:
			variant = 0;
			hitFrameGroup = 0;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			variant = 1;
			hitFrameGroup = 1;
			break;
		}

		hitFrames = templates.hitFrames[hitFrameGroup];
		frameTable = FRAMES[variant];
		health=templates.startHealth[typeIndex];

		rects = templates.rects[typeIndex];
		parts = templates.offsets[typeIndex];
		glyphParts=templates.glyphParts[typeIndex];

		// Slot index is the state number: 0 moving, 1 pushed back, 2 hit, 3 death, 4 death with
		// FRAMES[2].
		frameSets = new int[5][][]; // 이동중 0

		frameSets[1] = templates.frames[2]; // 밀림 1
		frameSets[4] = templates.frames[7]; // 죽음 4

		switch (typeIndex) {
		case 0:
		case 1:
		case 2:
			frameSets[0] = templates.frames[0];
			frameSets[2] = templates.frames[3];
			frameSets[3] = templates.frames[5];
			break;
		// Type 3 has no glyphParts rows, so its moving frames must not use 300-range parts.
		// frames[1] holds only part 0.
		case 3:
			frameSets[0] = templates.frames[1];
			frameSets[2] = templates.frames[3];
			frameSets[3] = templates.frames[5];
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			frameSets[0] = templates.frames[0];
			frameSets[2] = templates.frames[4];
			frameSets[3] = templates.frames[6];
			break;
		}

		// This call must come after frameSets is filled, because setState reads frameSets[0].
		this.setState(0);
	}

	/**
	 * The hundreds of each part code pick the layer. 300+n draws glyphParts[n] from glyphImg. 200+n
	 * draws frameTable[n] from frameImages[variant]. 100+n draws hitFrames[n] from hitImg. Codes
	 * below 100 draw parts[n] from baseImg. n must stay inside the matching table.
	 */
	public final void paint(Graphics graphics, Image baseImg, Image hitImg, Image[] frameImages, Image glyphImg) {
		// 파트 번호 범위에 따라 그릴 이미지 선택 (베이스, 오버레이, 하단 레이어 등)
		for (int i = 0; i < sequence[frame].length; i++) {
			if (this.sequence[frame][i] >= 300) {
				graphics.setClip(posX + glyphParts[this.sequence[frame][i] % 300][0],
						posY + glyphParts[this.sequence[frame][i] % 300][1],
						GameData.glyphRects[glyphParts[this.sequence[frame][i] % 300][2]][2],
						GameData.glyphRects[glyphParts[this.sequence[frame][i] % 300][2]][3]);
				graphics.drawImage(glyphImg,
						posX + glyphParts[this.sequence[frame][i] % 300][0]
								- GameData.glyphRects[glyphParts[this.sequence[frame][i] % 300][2]][0],
						posY + glyphParts[this.sequence[frame][i] % 300][1]
								- GameData.glyphRects[glyphParts[this.sequence[frame][i] % 300][2]][1],
						0);
			} else if (this.sequence[frame][i] >= 200) {
				// frameTable rows are {imgX, imgY, w, h, offX, offY}. Example: with {22, 0, 23,
				// 25, -11, -12} the clip starts at (posX - 11, posY - 12), and image columns 22 to
				// 44 show.
				graphics.setClip(this.posX + this.frameTable[this.sequence[frame][i] % 200][4],
						this.posY + this.frameTable[this.sequence[frame][i] % 200][5],
						this.frameTable[this.sequence[frame][i] % 200][2],
						this.frameTable[this.sequence[frame][i] % 200][3]);
				graphics.drawImage(frameImages[variant],
						posX + frameTable[this.sequence[frame][i] % 200][4] - frameTable[this.sequence[frame][i] % 200][0],
						posY + frameTable[this.sequence[frame][i] % 200][5] - frameTable[this.sequence[frame][i] % 200][1],
						0);
			} else if (this.sequence[frame][i] >= 100) {
				graphics.setClip(posX + hitFrames[this.sequence[frame][i] % 100][1],
						posY + hitFrames[this.sequence[frame][i] % 100][2],
						GameData.frameRects[hitFrames[this.sequence[frame][i] % 100][0]][2],
						GameData.frameRects[hitFrames[this.sequence[frame][i] % 100][0]][3]);
				graphics.drawImage(hitImg,
						posX + hitFrames[this.sequence[frame][i] % 100][1]
								- GameData.frameRects[hitFrames[this.sequence[frame][i] % 100][0]][0],
						posY + hitFrames[this.sequence[frame][i] % 100][2]
								- GameData.frameRects[hitFrames[this.sequence[frame][i] % 100][0]][1],
						0);
			} else {
				graphics.setClip(this.posX + this.parts[this.sequence[this.frame][i]][0],
						this.posY + this.parts[this.sequence[this.frame][i]][1],
						this.rects[this.parts[this.sequence[this.frame][i]][2]][2],
						this.rects[this.parts[this.sequence[this.frame][i]][2]][3]);
				graphics.drawImage(baseImg,
						this.posX - this.rects[this.parts[this.sequence[this.frame][i]][2]][0],
						this.posY - this.rects[this.parts[this.sequence[this.frame][i]][2]][1], 0);
			}

		}
	}

	public final int update() {

		// Returns 1 when the creature crosses a wall or its death animation ends, 3 on the timed
		// cycle below, and 0 otherwise.
		switch (state) {
		case 0:
			move();
			if (hitsWall()) {
				return 1;
			} else if (!Player2.effectPlaying) {

				cycleFrame();
				frameTimer++;
				if (frameTimer >= interval) {
					if(cycleStep == 0)
					{
						cycleStep++;
						if(cycleStep >= cycleCount) {
							frameTimer=0;
							cycleStep=0;
						}
						return	3;
					}
					else if(cycleStep < cycleCount) {
						subTimer++;
						if(subTimer >= pauseInterval) {
							cycleStep++;
							subTimer=0;
							if(cycleStep >= cycleCount) {
								frameTimer=0;
								cycleStep=0;
							}
							return	3;
						}
					}

				}

			}
			break;
		case 1://밀리기
			move();

			if (hitsWall()) {
				return 1;
			} 
			else if(isSequenceDone()){
				setState(0);
			}
			else
			{
				nextFrame();				
			}
			break;//밀리기

		case 2://일반공격 맞음
			move();

			if (hitsWall()) {
				return 1;
			} 
			else if (isSequenceDone()) {
				// The damage of 2 is applied only once, when the hit animation finishes.
				health-=2;
				if(health <= 0)
				{
					setState(3);//죽음
				}
				else
				{
					setState(0);
				}
			}
			else
			{
				nextFrame();				
			}
			break;//일반공격 맞음
		case 3:
		case 4:
			if (isSequenceDone()) {
				// Both death states add 20 before the creature is reported gone.
				Player2.score += 20;
				return 1;

			} else {
				nextFrame();
			}
			break;
		}
		return 0;
	}

	public final void move() {
		if (!Player2.effectPlaying) {

			switch (patrolMode) {
			case 6:
			case 7:
			case 8:
			case 9:

				// Modes 6 to 9 move horizontally for 18 ticks, then vertically. Once timer stays
				// at 18, applyPatrolMove runs every tick with the same result.
				if (timer < 18) {
					timer++;
				} else {
					applyPatrolMove();
				}
				break;

			}
			super.move();
		}
	}

	private void applyPatrolMove() {
		switch (patrolMode) {
		case 0:
			setVelocity(0, 2);
			break;

		case 1:
			setVelocity(0, -2);
			break;
		case 2:
			setVelocity(2, 0);
			break;
		case 3:
			setVelocity(-2, 0);
			break;

		case 4:
			setVelocity(6, 6);
			break;
		case 5:
			setVelocity(-6, 6);
			break;

		case 6:
			if (timer < 18) {
				setVelocity(4, 0);
			} else {
				setVelocity(0, 4);
			}
			break;
		case 7:
			if (timer < 18) {
				setVelocity(-4, 0);
			} else {
				setVelocity(0, 4);
			}
			break;
		case 8:
			if (timer < 18) {
				setVelocity(4, 0);
			} else {
				setVelocity(0, -4);
			}
			break;
		case 9:
			if (timer < 18) {
				setVelocity(-4, 0);
			} else {
				setVelocity(0, -4);
			}
			break;
		}
	}

	/**
	 * Creatures in states 3 and 4 ignore hits. An overlapping hit returns 1 even in states 1 and
	 * 2; there only health drops and no animation restarts. With special set, a kill switches to
	 * FRAMES[2] and state 4.
	 */
	public final int takeHit(int effectX, int effectY, int[] effectBox, int effectPower, boolean special) {
		if (state != 3 && state != 4) {
			if (MathUtil.overlaps(effectX, effectY, effectBox, posX, posY, this.box)) {
				health-=effectPower;
				if(health <= 0)
				{
					if(special)
					{
						variant = 2;
						this.frameTable = FRAMES[2];
						setState(4);
					}
					else
					{
						setState(3);
					}
				}
				else if(this.state==0)
				{
					setState(1);
				}
				else 
				{
					return 1;
				}
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

}
