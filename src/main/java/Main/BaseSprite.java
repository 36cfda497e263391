package Main;

import Tools.MathUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 스프라이트 공통 기반 — 상태별 애니메이션, 이동 속도, 화면 경계 판정.
 */
public abstract class BaseSprite {
	public int posX;
	public int posY;
	public int[] box;          // 판정 박스 오프셋 {위, 아래, 왼쪽, 오른쪽}
	public int[] hitBox;

	public int[][][] frameSets = null; // 객체 상태별 애니메이션
	public int[][] sequence = null;// 현재 활성 애니메이션
	public int state; // 현재 상태
	public int frame;// 애니메이션 index
	public int lastFrame;
	public boolean firstTick;// setState 직후 false
	public int[][] rects = null;// 이미지 영역 {x, y, w, h}
	public int[][] parts = null;
	public int typeIndex = 0;  // 종류 인덱스
	public int dx;
	public int dy;

	public BaseSprite() {
		firstTick = true;
	}

	/**
	 * This only drops references. box, rects, parts and frameSets point into shared tables, so
	 * writing into them would change every sprite using that row.
	 */
	public void release() {
		this.sequence = null;
		this.frameSets = null;
		this.rects = null;
		this.parts = null;
		this.hitBox = null;
		this.box = null;
	}

	/**
	 * frameSets[nextState] must be non-null. Clearing firstTick here is what makes Flyer skip its
	 * first update.
	 */
	public final void setState(int nextState) {
		state = nextState;
		frame = 0;
		firstTick = false;
		sequence = frameSets[state];
		lastFrame = sequence.length-1;
	}

	/** 배치 + 애니 프레임 초기화 */

	public final void place(int x, int y, int[][][] frameSets) {
		this.posX = x;
		this.posY = y;
		this.frameSets = frameSets;
		this.setState(0);
	}

	/** 화면 경계를 벗어났는지 판정 */

	public final boolean hitsWall() {
		return MathUtil.isSeparated(posX, posY, this.box, GameData.screenBounds);
	}

	/** 현재 프레임 시퀀스가 완료되었는지 (애니메이션 후속 처리 신호) */
	public final boolean isSequenceDone() {

		// nextFrame has no bound, so if frame passes lastFrame this never returns true again.
		if (frame == lastFrame) {

			return true;

		}
		return false;
	}

	/** 다음 프레임으로 순환 */

	public final void cycleFrame() {
			this.frame=MathUtil.addClamped(this.frame, 1, this.lastFrame, 0, true);		
	}

	/** 단순 다음 프레임 */
	public final void nextFrame() {
		// Callers check isSequenceDone first, so frame stops at lastFrame.
		frame++;
	}

	/** 현재 애니 프레임 그리기 */
	public final void draw(Graphics graphics, Image image) {
		// The image is drawn so that the rects x, y point lands on the sprite position. The parts
		// offsets place the clip window.
		for (int i = 0; i < this.sequence[this.frame].length; i++) {
			graphics.setClip(this.posX + this.parts[this.sequence[this.frame][i]][0],
					this.posY + this.parts[this.sequence[this.frame][i]][1],
					this.rects[this.parts[this.sequence[this.frame][i]][2]][2],
					this.rects[this.parts[this.sequence[this.frame][i]][2]][3]);

			graphics.drawImage(image,
					this.posX - this.rects[this.parts[this.sequence[this.frame][i]][2]][0],
					this.posY - this.rects[this.parts[this.sequence[this.frame][i]][2]][1], 0);
		}
	}

	/** velocity move */
	public void move() {
		this.posX = this.posX + this.dx;
		this.posY = this.posY + this.dy;
	}

	/** 속도 설정 (방향은 외부 로직이 set) */
	public final void setVelocity(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/** 특정 지점까지 일정 속도로 이동하도록 방향 보정 */
	public final void slideBy(int px, int py) {
		// computeDirection leaves its result in MathUtil.dirX and dirY, so the call must come
		// first. The speed is fixed at 6.
		MathUtil.computeDirection(this.posX, this.posY, px, py, 6);
		this.setVelocity(MathUtil.dirX, MathUtil.dirY);
	}
}
