/*
 * Runs one enemy. init copies a type's health, hit boxes and animation tables from LevelData, and
 * it must run before the other methods because they read what it sets. Each tick, update advances
 * a scripted movement timer and a small state machine. render draws the current frame's parts and
 * a health bar. checkHit applies damage, moving the actor into the hit or death states that update
 * then plays out and scores.
 */
package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Tools.MathUtil;

public final class Actor extends BaseSprite {
    /**
     * Script clock for update's movement. It only advances while Player2.effectPlaying is false,
     * and update rewinds it at set values to loop the pattern.
     */
    public int animTimer;
    /**
     * Starts at startHealth[type] and only ever decreases; it may go below zero.
     */
    public int health;
    public int[][] anchors;

    /**
     * Rows of GameData.sheets[4], shared by all actors. Columns 0–1 are the source position in
     * partSheet, 2–3 the size and 4–5 the offset from posX/posY.
     */
    private int[][] partFrames;
    /**
     * This type's hitFrames row, used for part ids 100 and up.
     */
    private int[][] hitFrames;
    /**
     * checkHit tests these in order and stops at the first overlap, so one call deals damage at
     * most once.
     */
    private int[][] hitBoxes;
    /**
     * health starts here and only falls, so health > 0 in render implies this is positive and the
     * bar division never divides by zero.
     */
    private int maxHealth;
    /**
     * Per-type bar offsets from posX, one entry per type 0 to 5; barWidths gives the full outline
     * width.
     */
    int[] barX = { -26, -21, -26, -78, -39, -62 };
    int[] barY = { -20, -24, -20, -36, -31, -48 }; 
    int[] barWidths = { 52, 42, 52, 156, 80, 124 };

    /**
     * Each row is { source x, source y, width, height } within effectSheet.
     */
    private static final int[][] effectRects = { // indexed by effectOffsets[idx][2]
        {  0,  0, 21, 22 },
        { 21,  0, 17, 22 },
        { 38,  0, 14, 20 },
    };

    private static final int[][] effectOffsets = { // { relX, relY, rectIndex }, indexed by (part % 400)
        { -8, -22, 0 },
        { -8, -26, 1 },
        { -9, -32, 2 },
    };

    public Actor() {}
    
    /**
     * animIndices row entries 0–4 pick the five frame sets, 5–7 the rect, part-offset and
     * hit-frame tables, and 8–10 the start position and timer. The (0, 3) velocity is the entry
     * move, kept until the script reaches a velocity-changing value.
     */
    public final void init(LevelData ld, int type) {
        typeIndex = type;
        health = ld.startHealth[typeIndex];
        maxHealth = health;
        hitBoxes = ld.hitBoxes[typeIndex];
        anchors = ld.anchors[typeIndex];
        setVelocity(0, 3);
        frameSets = new int[5][][];
        for (int i = 0; i < 5; i++) {
            frameSets[i] = ld.frameSets[ld.animIndices[typeIndex][i]];
        }
        rects = ld.frameRects[ld.animIndices[typeIndex][5]];
        parts = ld.frameOffsets[ld.animIndices[typeIndex][6]];
        hitFrames = ld.hitFrames[ld.animIndices[typeIndex][7]];
        posX = ld.animIndices[typeIndex][8];
        posY = ld.animIndices[typeIndex][9];
        animTimer = ld.animIndices[typeIndex][10];
        partFrames = GameData.sheets[4];
        setState(0);
    }

    public final int update() {
        // For types 0–2, x velocity is -3 for 15 ticks from 40, +3 for 30 from 55 and -3 for 15
        // from 85, then 100 stops and restarts at 0. 139 is reached only from a start timer above
        // 100: the entry move runs until then, and 39 becomes 40 on this same tick.
        switch (typeIndex) {
            case 0:
            case 1:
            case 2:
                switch (animTimer) {
                    case 40:
                        setVelocity(-3, 0);
                        break;
                    case 55:
                        setVelocity(3, 0);
                        break;
                    case 85:
                        setVelocity(-3, 0);
                        break;
                    case 100:
                        setVelocity(0, 0);
                        animTimer = 0;
                        break;
                    case 139:
                        setVelocity(0, 0);
                        animTimer = 39;
                        break;
                }
                break;
            // As above, but the entry ends at 147 and jumps to 35, so four ticks pass before the
            // sway starts at 40.
            case 3:
            case 5:
                switch (animTimer) {
                    case 40:
                        setVelocity(-3, 0);
                        break;
                    case 55:
                        setVelocity(3, 0);
                        break;
                    case 85:
                        setVelocity(-3, 0);
                        break;
                    case 100:
                        setVelocity(0, 0);
                        animTimer = 0;
                        break;
                    case 147:
                        setVelocity(0, 0);
                        animTimer = 35;
                        break;
                }
                break;
            // At 60 a coin flip either restarts at 0 or starts a dive: 20 ticks at +6 on y, a
            // pause, then 20 ticks at -6 from 95 and a restart at 115. The switch runs before the
            // timer advances, so a timer held at 60 during an effect rolls again each tick.
            case 4:
                switch (animTimer) {
                    case 60:
	                    if (MathUtil.randomInt(100) < 50) {
	                        animTimer = 0;
	                        setVelocity(0, 0);
	                    } else {
	                        setVelocity(0, 6);
	                    }
	                    break;
                    case 80:
                        setVelocity(0, 0);
                        break;
                    case 95:
                        setVelocity(0, -6);
                        break;
                    case 115:
                        setVelocity(0, 0);
                        animTimer = 0;
                        break;
                    case 152:
                        setVelocity(0, 0);
                        animTimer = 35;
                        break;
                }
                break;
        }

        // Freezes movement and script timing during a player effect, while the frame animation
        // below keeps running.
        if (!Player2.effectPlaying) {
            animTimer++;
            move();
        }

        // States 0 and 3 loop their frames. States 1 and 2 play once and then go to 0 or 3. State
        // 4 plays once while draining health.
        switch (state) {
            case 0:
                cycleFrame();
                break;
            case 1:
                if (!isSequenceDone()) {
                    nextFrame();
                } else {
                    setState(0);
                }
                break;
            case 2:
                if (!isSequenceDone()) {
                    nextFrame();
                } else {
                    setState(3);
                    switch (typeIndex) {
                        // Score is awarded once, on the tick the death sequence ends, because
                        // update and checkHit never leave state 3.
                        case 0: case 2: Player2.score += 60; break;
                        case 1: Player2.score += 60; break;
                        default: Player2.score += 200; break;
                    }
                }
                break;
            case 3:
                cycleFrame();
                break;
            case 4:
                if (!isSequenceDone()) {
                    nextFrame();
                    // Drain is per advanced frame: 1 for types 0–2, 2 for others. Reaching zero
                    // cuts the sequence short into death.
                    switch (typeIndex) {
                        case 0: case 1: case 2:
                            health--;
                            break;
                        default:
                            health -= 2;
                            break;
                    }
                    if (health <= 0) {
                        setState(2);
                    }
                } else {
                    setState(0);
                }
                break;
        }
        return 0;
    }

    /**
     * Each id picks its sheet by range: 400 and up effectSheet, 200–399 partSheet, 100–199
     * hitSheet, 0–49 actorSheet, and 50–99 actorSheet mirrored; negative ids draw nothing. Each
     * draw clips to the destination rectangle and offsets the whole sheet so the source region
     * lands in it. Id 401: effectOffsets[1] {-8, -26, 1} and effectRects[1] {21, 0, 17, 22} give a
     * 17×22 clip at (posX-8, posY-26), with the sheet at (posX-29, posY-26).
     */
    public final void render(Graphics g, Image actorSheet, Image partSheet, Image hitSheet, Image effectSheet) {
        for (int i = 0; i < sequence[frame].length; i++) {
            if (sequence[frame][i] >= 400) {
                g.setClip(
                    posX + effectOffsets[sequence[frame][i] % 400][0], // x
                    posY + effectOffsets[sequence[frame][i] % 400][1], // y
                    effectRects[effectOffsets[sequence[frame][i] % 400][2]][2], // width
                    effectRects[effectOffsets[sequence[frame][i] % 400][2]][3] // height
                );
                g.drawImage(
                    effectSheet,
                    posX + effectOffsets[sequence[frame][i] % 400][0] - effectRects[effectOffsets[sequence[frame][i] % 400][2]][0], // x
                    posY + effectOffsets[sequence[frame][i] % 400][1] - effectRects[effectOffsets[sequence[frame][i] % 400][2]][1], // y
                    0
                );
            } else if (sequence[frame][i] >= 200) {
                g.setClip(
                    posX + partFrames[sequence[frame][i] % 200][4], // x
                    posY + partFrames[sequence[frame][i] % 200][5], // y
                    partFrames[sequence[frame][i] % 200][2], // width
                    partFrames[sequence[frame][i] % 200][3] // height
                );
                g.drawImage(
                    partSheet,
                    posX + partFrames[sequence[frame][i] % 200][4] - partFrames[sequence[frame][i] % 200][0], // x
                    posY + partFrames[sequence[frame][i] % 200][5] - partFrames[sequence[frame][i] % 200][1], // y
                    0
                );
            } else if (sequence[frame][i] >= 100) {
                // Column 0 is a rect index into GameData.frameRects; columns 1 and 2 are the
                // offset from the actor.
                g.setClip(
                    posX + hitFrames[sequence[frame][i] % 100][1], // x
                    posY + hitFrames[sequence[frame][i] % 100][2], // y
                    GameData.frameRects[ hitFrames[sequence[frame][i] % 100][0] ][2], // width
                    GameData.frameRects[ hitFrames[sequence[frame][i] % 100][0] ][3] // height
                );
                g.drawImage(
                    hitSheet,
                    posX + hitFrames[sequence[frame][i] % 100][1] - GameData.frameRects[ hitFrames[sequence[frame][i] % 100][0] ][0], // x
                    posY + hitFrames[sequence[frame][i] % 100][2] - GameData.frameRects[ hitFrames[sequence[frame][i] % 100][0] ][1], // y
                    0
                );
            } else if (sequence[frame][i] >= 0) {
                if (sequence[frame][i] < 50) { // normal
                    g.setClip(
                        posX + parts[ sequence[frame][i] ][0], // x
                        posY + parts[ sequence[frame][i] ][1], // y
                        rects[ parts[ sequence[frame][i] ][2] ][2], // width
                        rects[ parts[ sequence[frame][i] ][2] ][3] // height
                    );
                    g.drawImage(
                        actorSheet, 
                        posX + parts[ sequence[frame][i] ][0] - rects[ parts[ sequence[frame][i] ][2] ][0], // x
                        posY + parts[ sequence[frame][i] ][1] - rects[ parts[ sequence[frame][i] ][2] ][1], // y
                        0
                    );
                } else { // mirrored
                    // Reuses parts row id - 50, with the whole sheet drawn horizontally mirrored.
                    g.setClip(
                        posX + parts[ sequence[frame][i] - 50 ][0], // x
                        posY + parts[ sequence[frame][i] - 50 ][1], // y
                        rects[ parts[ sequence[frame][i] - 50 ][2] ][2], // width
                        rects[ parts[ sequence[frame][i] - 50 ][2] ][3] // height
                    );
                    g.drawRegion(
                        actorSheet, 
                        0, // source x
                        0, // source y
                        actorSheet.getWidth(), // Width
                        actorSheet.getHeight(), // Height
                        javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, // flipped
                        posX + parts[ sequence[frame][i] - 50 ][0] - rects[ parts[ sequence[frame][i] - 50 ][2] ][0], // Screen X
                        posY + parts[ sequence[frame][i] - 50 ][1] - rects[ parts[ sequence[frame][i] - 50 ][2] ][1], // Screen Y
                        0
                    );
                }
            }
        }

        // The clip is reset because the part draws leave it on the last part. The fill uses
        // integer division: width 52 at health 3 of 10 gives 52*3/10 = 15 pixels.
        if (health > 0) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0xFF, 0x00, 0x00); // solid red fill
            g.fillRect(
                posX + barX[typeIndex], 
                posY + barY[typeIndex] - 6,
                barWidths[typeIndex] * health / maxHealth,
                3
            );
            g.setColor(0x00, 0xFF, 0xFF); // solid cyan outline
            g.drawRect(
                posX + barX[typeIndex], 
                posY + barY[typeIndex] - 6, 
                barWidths[typeIndex], 
                3
            );
        }
    }

    /**
     * Ignored while dying or dead. A kill starts state 2; otherwise the hit reaction starts only
     * from idle, so a running state 1 or 4 is not restarted. Returns 1 for a hit, 0 for a miss.
     */
    public final int checkHit(int attackX, int attackY, int[] attackBox, int dmg) {
        if (state == 2 || state == 3) return 0;
        for (int i = 0; i < hitBoxes.length; i++) {
            if (MathUtil.overlapsOffset(attackX, attackY, attackBox, posX, posY, hitBoxes[i])) {
                health -= dmg;
                if (health <= 0) {
                    setState(2);
                } else if (state == 0) {
                    setState(1);
                }
                return 1;
            }
        }
        return 0;
    }
}
