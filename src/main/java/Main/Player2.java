/*
 * Runs a player sprite with two forms, 0 and 1, by pointing the BaseSprite fields rects, parts,
 * box, hitBox and the frame sequence at per-form tables in applyForm. enterState uses the static
 * mode to choose between loading a new form and saving it as a checkpoint, restoring that
 * checkpoint from the static saved fields, or only moving back to the start point. Each tick,
 * updateFrame advances the animation by state, moves the sprite and clamps it to
 * GameData.screenBounds. It also fills or drains a charge meter. drawFrames composites each frame
 * from five images with setClip and drawImage, and the key handlers set velocity, start or finish
 * charging, and spend ammo on an overlay effect or a screen flash.
 */
package Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player2
  extends BaseSprite
{  
  /**
   * Rows are {x, y, width, height} source rectangles in warpImg. drawFrames uses width and height
   * for the clip and subtracts x and y from the image anchor.
   */
  private static int[][] warpRects = new int[][] { {
    42, 0, 4, 19 }, { 54, 0, 5, 42 }, { 40, 21, 14, 42 }, { 0, 25, 38, 38 }, { 0, 0, 40, 25 } };
  /**
   * Each row is {dx, dy, warpRects row}. Sequence codes 400..404 select a row as code % 400. For
   * example, 403 gives {-19, -20, 3}, a 38x38 clip at (posX-19, posY-20).
   */
  private static int[][] warpOffsets = new int[][] { {
    -2, -9, 0 }, { -2, -21, 1 }, { -7, -21, 2 }, { -19, -20, 3 }, { -20, -12, 4 } };
  /**
   * Indexes every per-form table, and each of those has exactly two rows, so only 0 and 1 are
   * valid.
   */
  public int form = 0;
  /**
   * Static, so the checkpoint outlives any one instance. loadForm writes it and restoreState reads
   * it back.
   */
  public static int savedForm = 0;
  public int facing = 1;
  /**
   * resetFlags sets this to 179. keyPressed requires it to be at least 0 before it spends ammo.
   */
  public int energy = 89;
  public int phase = 3;
  public int savedPhase = 0;
  public int hitCount = 0;



  public final int[][] bodyBoxes = {{9, 9, 9, 1}, {3, 3, 4, 3}};


  /**
   * loadForm sets this to 0 and restoreState copies it from savedScore.
   */
  public static int score = 0;
  public static int savedScore = 0;
  public int weaponLevel = -1;
  public int savedWeaponLevel = -1;
  public int subTimer = 0;
  /**
   * Copy of form made in applyForm. On a full charge it decides whether ready (0) or armed (1) is
   * set.
   */
  public int renderForm = 1;
  /**
   * Ranges from 0 to 180 while charging. Draining can take it to -2, which clears ready and armed.
   */
  public int charge = 0;
  public boolean ready = false;
  public int pendingAttack = 0;
  public boolean armed = false;
  /**
   * Each overlay effect or flash started by KEY_NUM1 costs one. enterState modes 0 and 1, reset
   * and respawn refill it to 3.
   */
  public int ammo = 3;
  private int sheetIndex = 3;
  /**
   * One sequence table per form, passed to place() in applyForm. Each frame lists codes drawn in
   * order, so later codes overlap earlier ones. The code range picks the source in drawFrames:
   * 0-99 parts, 100-199 glowOffsets, 200-299 GameData.sheets[3], 300-399 attachPoints[form], 400+
   * warpOffsets. Form 1 has only two attach points, so it may use only 300 and 301.
   */
  private int[][][][] formSequences = { { 
      { { 300, 301, 0 }, { 302, 303, 0 } }, 
      { { 300, 301, 1 }, { 302, 303, 0 }, { 300, 301, 1 }, { 302, 303, 0 }, { 300, 301, 1 }, { 302, 303, 0 }, 
      { 300, 301, 1 }, { 302, 303, 0 }, { 300, 301, 1 }, { 302, 303, 0 } }, 
      { { 300, 301, 2 }, { 302, 303, 0 } }, 
      { { 200, 0 }, { 200, 0 }, { 201, 0 }, { 201, 0 }, { 202, 0 }, { 202, 0 }, { 203, 0 }, { 203, 0 }, 
      { 204, 0 }, { 204, 0 }, { 205, 0 }, { 205, 0 }, { 206, 0 }, { 206, 0 }, { 207 }, { 207 }, 
      { 208 }, { 208 }, { 209 }, { 209 }, { 210 }, { 210 }, { 211 }, { 211 } }, 
      { { 400 }, { 400 }, { 401 }, { 401 }, { 402 }, { 402 }, { 403 }, { 403 }, { 404 }, { 404 },
      { 0, 403 }, { 0, 403 }, { 0, 404 }, { 0, 404 }, { 0 } }, 
      { { 300, 301, 0, 100 }, { 302, 303, 0, 100 }, { 300, 301, 0, 101 }, 
      { 302, 303, 0, 101 }, { 300, 301, 0, 102 }, { 302, 303, 0, 102 }, { 300, 301, 0, 101 }, { 302, 303, 0, 101 } } }, 
    
    { { { 300, 0 }, { 301, 0 } }, 
      { { 300, 1 }, { 301, 0 }, { 300, 1 }, { 301, 0 }, { 300, 1 }, { 301, 0 }, { 300, 1 }, { 301, 0 }, 
      { 300, 1 }, { 301, 0 }, { 300, 1 }, { 301, 0 }, { 300, 1 }, { 301, 0 } }, 
      { { 300, 2 }, { 301, 0 }, { 300, 2 }, { 301, 0 }, { 300, 2 }, { 301, 0 }, { 300, 2 }, { 301, 0 }, 
      { 300, 2 }, { 301, 0 }, { 300, 2 }, { 301, 0 }, { 300, 2 }, { 301, 0 } }, 
      { { 200, 0 }, { 200, 0 }, { 201, 0 }, { 201, 0 }, { 202, 0 }, { 202, 0 }, { 203, 0 }, { 203, 0 }, 
      { 204, 0 }, { 204, 0 }, { 205, 0 }, { 205, 0 }, { 206, 0 }, { 206, 0 }, { 207 }, { 207 }, 
      { 208 }, { 208 }, { 209 }, { 209 }, { 210 }, { 210 }, { 211 }, { 211 } }, 
      { { 400 }, { 400 }, { 401 }, { 401 }, { 402 }, { 402 }, { 403 }, { 403 }, { 404 }, { 404 },
      { 0, 403 }, { 0, 403 }, { 0, 404 }, { 0, 404 }, { 0 } }, 
      { { 300, 0, 100 }, { 301, 0, 100 }, { 300, 0, 101 }, 
      { 301, 0, 101 }, { 300, 0, 102 }, { 301, 0, 102 }, { 300, 0, 101 }, { 301, 0, 101 } } } };
  
  /**
   * Rows are {dx, dy, GameData.glyphRects row} for codes 300 and up. Code 301 in form 0 gives {2,
   * 9, 5}, a clip at (posX+2, posY+9) sized by glyphRects[5].
   */
  private int[][][] attachPoints = { { 
    { -5, 9, 5 }, { 2, 9, 5 }, { -6, 9, 4 }, { 1, 9, 4 } }, 
    { { -3, 11, 3 }, { -3, 11, 2 } } };
  
  /**
   * Source rectangles {x, y, width, height} in glowImg, selected by the third value of a
   * glowOffsets row.
   */
  private int[][] glowRects = { { 0, 0, 16, 15 }, { 16, 0, 23, 31 }, 
    { 39, 0, 26, 23 } };
  
  /**
   * Rows are {dx, dy, glowRects row} for codes 100 to 102. Code 101 places glowRects[1], 23 by 31,
   * at (posX-11, posY-29).
   */
  private int[][] glowOffsets = { { -7, -23, 0 }, { -11, -29, 1 }, 
    { -13, -33, 2 } };
  
  /**
   * Copied to hitBox by applyForm, one row per form.
   */
  private int[][] hitBoxes = { { -5, 5, -5, 5 }, { -7, 7, -4, 3 } };
  
  /**
   * Copied to box. move reads [0] as the top, [1] as the bottom, [2] as the left and [3] as the
   * right offset from the position.
   */
  private int[][] edgeBoxes = { { -10, 9, -12, 12 }, 
    { -12, 12, -12, 11 } };
  
  /**
   * Rows are {dx, dy, parts row}, drawn from bodyImg. The parts rows used are 3 to 7, which exist
   * only in form 1's offset table, and keyPressed starts the effect only in form 1.
   */
  private int[][] effectOffsets = { { 0, 4, 3 }, { 0, 4, 4 }, { -4, -6, 5 }, { 
    -10, 0, 5 }, { -10, 8, 5 }, { -4, 14, 5 }, { 4, 14, 5 }, { 10, 8, 5 }, 
    { 10, 0, 5 }, { 4, -6, 5 }, { 8, -12, 6 }, { 16, -3, 6 }, { 16, 10, 6 }, 
    { 8, 19, 6 }, { -8, 19, 6 }, { -16, 10, 6 }, { -16, -3, 6 }, 
    { -8, -12, 6 }, { 8, -12, 7 }, { 16, -3, 7 }, { 16, 10, 7 }, 
    { 8, 19, 7 }, { -8, 19, 7 }, { -16, 10, 7 }, { -16, -3, 7 }, 
    { -8, -12, 7 } };
  
  /**
   * Indexes effectFrames and effectDurations, which both have 12 entries.
   */
  public int effectFrame = 0;
  private int effectTick;
  
  /**
   * Counts drawFrames calls, not updateFrame calls. One full effect lasts 1+1+1+9*10 = 93 draws.
   */
  private int[] effectDurations = { 
    1, 1, 1, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
  
  /**
   * Each row lists the effectOffsets rows drawn together in one effect step.
   */
  private int[][] effectFrames = { { 0 }, { 1 }, { 2, 3, 4, 5, 6, 7, 8, 9 }, { 
    18, 19, 20, 21, 22, 23, 24, 25 }, { 10, 19, 20, 21, 22, 23, 24, 25 }, { 10, 
    11, 20, 21, 22, 23, 24, 25 }, { 10, 11, 12, 21, 22, 23, 24, 25 }, { 10, 
    11, 12, 13, 22, 23, 24, 25 }, { 10, 11, 12, 13, 14, 23, 24, 25 }, { 10, 
    11, 12, 13, 14, 15, 24, 25 }, { 10, 11, 12, 13, 14, 15, 16, 25 }, { 10, 
    11, 12, 13, 14, 15, 16, 17 } };
  
  /**
   * Static, so one playing effect is shared by every instance.
   */
  public static boolean effectPlaying = false;
  public boolean flashOn = false;
  public int flashStep = 0;
  
  /**
   * Per-form source rectangles {x, y, width, height} in bodyImg. Form 1 has eight, and its rows 3
   * to 7 serve the overlay effect.
   */
  private static int[][][] formRectTable = {
    { { 12, 10, 25, 20 }, { 37, 10, 25, 20 }, { 62, 10, 25, 20 } }, 
    { { 12, 12, 24, 25 }, { 36, 12, 24, 25 }, { 60, 12, 24, 25 }, { 82, 16, 4, 4 }, 
      { 82, 22, 6, 6 }, { 76, 19, 6, 6 }, { 76, 12, 8, 8 }, { 76, 4, 8, 8 } } };
  
  /**
   * Rows are {dx, dy, rect index}, matched one to one with formRectTable for the same form.
   */
  private static int[][][] formOffsetTable = { { 
    { -12, -10, 0 }, { -12, -10, 1 }, { -12, -10, 2 } }, 
    { { -12, -12, 0 }, { -12, -12, 1 }, { -12, -12, 2 }, { -2, -2, 3 }, { -3, -3, 4 }, 
      { -3, -3, 5 }, { -4, -4, 6 }, { -4, -4, 7 } } };
  
  /**
   * Rows read by drawFrames as {srcX, srcY, width, height, dx, dy}.
   */
  private int[][] sheet;
  
  /**
   * Static selector read only by enterState. Values other than 0, 1 and 2 make enterState do
   * nothing.
   */
  public static int mode = 0;
  
  /**
   * Mode 0 loads newForm and makes it the checkpoint. Mode 1 ignores newForm and restores the
   * checkpoint. Mode 2 keeps form, facing and ammo and only repositions and resets flags.
   */
  public final void enterState(int newForm)
  {
    switch (mode)
    {
    case 0: 
      this.facing = 1;
      this.ammo = 3;
      loadForm(newForm);
      break;
    case 1: 
      this.facing = 1;
      this.ammo = 3;
      restoreState();
      break;
    case 2: 
      placeAtStart();
    }
  }
  
  private void loadForm(int newForm)
  {
    this.form = newForm;
    this.phase = 0;
    this.weaponLevel = -1;
    
    // Saving right away means a later mode-1 restore returns to phase 0 of this form.
    // savedScore is not written here.
    savedForm = this.form;
    savedPhase = this.phase;
    savedWeaponLevel = this.weaponLevel;
    score = 0;
    
    // applyForm must come first: it installs the tables and sequence, and resetFlags then sets
    // state 4 on that sequence.
    applyForm();
    resetFlags();
  }
  
  /**
   * Clears phase and weaponLevel but keeps form and leaves the static saved fields alone.
   */
  public final void reset()
  {
    this.phase = 0;
    this.weaponLevel = -1;
    this.ammo = 3;
    placeAtStart();
  }
  
  /**
   * Same as enterState mode 2, except that facing and ammo are also restored.
   */
  public final void respawn()
  {
    this.facing = 1;
    this.ammo = 3;
    placeAtStart();
  }
  
  /**
   * Reverses the save in loadForm, and also brings score back from savedScore.
   */
  private void restoreState()
  {
    this.form = savedForm;
    this.phase = savedPhase;
    this.weaponLevel = savedWeaponLevel;
    score = savedScore;
    applyForm();
    resetFlags();
  }
  
  /**
   * Centres horizontally between the left and right bounds and sits on the bottom bound; with
   * bounds 0 to 176, posX is 88. No clamping happens until the next move.
   */
  private void placeAtStart()
  {
    this.posX = ((GameData.screenBounds[2] + GameData.screenBounds[3]) / 2);
    this.posY = GameData.screenBounds[1];
    resetFlags();
  }
  
  /**
   * State 4 plays its sequence once and then updateFrame drops it to state 0.
   */
  private void resetFlags()
  {
    this.energy = 179;
    this.hitCount = 0;
    this.subTimer = 0;
    this.pendingAttack = 0;
    this.armed = false;
    this.flashOn = false;
    effectPlaying = false;
    this.flashStep = 0;
    this.charge = 0;
    
    // Zero velocity keeps the sprite from drifting on the first tick after a restart.
    setVelocity(0, 0);
    setState(4);
  }
  
  /**
   * This must run before drawing or moving, because it sets rects, parts, box and hitBox from the
   * form.
   */
  private void applyForm()
  {
    this.renderForm = this.form;
    this.rects = formRectTable[this.form];
    this.parts = formOffsetTable[this.form];
    this.box = edgeBoxes[this.form];
    this.hitBox = hitBoxes[this.form];
    // Taken from GameData.sheets on every applyForm, so sheetIndex changes only take effect there.
    this.sheet = GameData.sheets[this.sheetIndex];
    super.place((GameData.screenBounds[2] + GameData.screenBounds[3]) / 2, 
      GameData.screenBounds[1], formSequences[this.form]);
  }
  
  /**
   * Returns 1 only in state 3 once its sequence has finished. That early return also skips move
   * and the charge drain. States 1, 2 and 4 play once and fall back to looping state 0.
   */
  public final int updateFrame(boolean skipMove)
  {
    switch (this.state)
    {
    case 0: 
      cycleFrame();
      break;
    case 1: 
    case 2: 
    case 4: 
      if (isSequenceDone()) {
        setState(0);
      } else {
        nextFrame();
      }
      break;
    case 3: 
      if (isSequenceDone()) {
        return 1;
      }
      nextFrame();
      break;
    case 5: 
      // Adding 6 per frame takes charge from 0 to the cap of 180 in 30 frames.
      this.charge += 6;this.charge = Math.min(180, this.charge);
      cycleFrame();
    
    }
    if (!skipMove) {
      move();
    }
    // Draining 2 per call from 180 reaches 0 after 90 calls; the 91st call makes it -2 and clears
    // both flags.
    if ((this.ready) || (this.armed))
    {
      this.charge -= 2;
      if (this.charge < 0)
      {
        this.ready = false;
        this.armed = false;
      }
    }
    return 0;
  }
  
  /**
   * Only the first edge found out of bounds, checked right, left, top then bottom, is corrected
   * per call. For example, form 0 with right bound 176 and posX 170 gives 170+12 > 176, so posX
   * becomes 164.
   */
  public final void move()
  {
	super.move();
    if (this.posX + this.box[3] > GameData.screenBounds[3]) {
      this.posX = (GameData.screenBounds[3] - this.box[3]);
    } else if (this.posX + this.box[2] < GameData.screenBounds[2]) {
      this.posX = (GameData.screenBounds[2] - this.box[2]);
    } else if (this.posY + this.box[0] < GameData.screenBounds[0]) {
      this.posY = (GameData.screenBounds[0] - this.box[0]);
    } else if (this.posY + this.box[1] > GameData.screenBounds[1]) {
      this.posY = (GameData.screenBounds[1] - this.box[1]);
    } 
  }
  
  public final void drawFrames(Graphics g, Image bodyImg, Image glowImg, Image blastImg, Image glyphImg, Image warpImg)
  {
    // Codes are drawn in order, and each sets the clip to its destination rectangle. The whole
    // image is then drawn shifted so its source rectangle falls inside the clip. The clip is left
    // at the last part drawn.
    for (int k = 0; k < this.sequence[this.frame].length; k++)
    {
      if (this.sequence[this.frame][k] >= 400)
      {
        g.setClip(this.posX + warpOffsets[(this.sequence[this.frame][k] % 400)][0], 
          this.posY + warpOffsets[(this.sequence[this.frame][k] % 400)][1], warpRects[(warpOffsets[(this.sequence[this.frame][k] % 400)][2])][2], 
          warpRects[warpOffsets[(this.sequence[this.frame][k] % 400)][2]][3]);
        
        g.drawImage(warpImg, this.posX + warpOffsets[(this.sequence[this.frame][k] % 400)][0] - warpRects[(warpOffsets[(this.sequence[this.frame][k] % 400)][2])][0], 
          this.posY + warpOffsets[(this.sequence[this.frame][k] % 400)][1] - warpRects[(warpOffsets[(this.sequence[this.frame][k] % 400)][2])][1], 0);
      }
      else if (this.sequence[this.frame][k] >= 300)
      {
        g.setClip(this.posX + this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][0], 
          this.posY + this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][1], GameData.glyphRects[(this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][2])][2], 
          GameData.glyphRects[this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][2]][3]);
        
        g.drawImage(glyphImg, this.posX + this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][0] - GameData.glyphRects[(this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][2])][0], 
          this.posY + this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][1] - GameData.glyphRects[(this.attachPoints[this.form][(this.sequence[this.frame][k] % 300)][2])][1], 0);
      }
      else if (this.sequence[this.frame][k] >= 200)
      {
        g.setClip(this.posX + this.sheet[(this.sequence[this.frame][k] % 200)][4], 
          this.posY + this.sheet[(this.sequence[this.frame][k] % 200)][5], this.sheet[(this.sequence[this.frame][k] % 200)][2], 
          this.sheet[(this.sequence[this.frame][k] % 200)][3]);
        
        g.drawImage(blastImg, this.posX + this.sheet[(this.sequence[this.frame][k] % 200)][4] - this.sheet[(this.sequence[this.frame][k] % 200)][0], 
          this.posY + this.sheet[(this.sequence[this.frame][k] % 200)][5] - this.sheet[(this.sequence[this.frame][k] % 200)][1], 0);
      }
      else if (this.sequence[this.frame][k] >= 100)
      {
        g.setClip(this.posX + this.glowOffsets[(this.sequence[this.frame][k] % 100)][0], 
          this.posY + this.glowOffsets[(this.sequence[this.frame][k] % 100)][1], this.glowRects[(this.glowOffsets[(this.sequence[this.frame][k] % 100)][2])][2], 
          this.glowRects[this.glowOffsets[(this.sequence[this.frame][k] % 100)][2]][3]);
        
        g.drawImage(glowImg, this.posX + this.glowOffsets[(this.sequence[this.frame][k] % 100)][0] - this.glowRects[(this.glowOffsets[(this.sequence[this.frame][k] % 100)][2])][0], 
          this.posY + this.glowOffsets[(this.sequence[this.frame][k] % 100)][1] - this.glowRects[(this.glowOffsets[(this.sequence[this.frame][k] % 100)][2])][1], 0);
      }
      else
      {
        g.setClip(this.posX + this.parts[this.sequence[this.frame][k]][0], 
          this.posY + this.parts[this.sequence[this.frame][k]][1], this.rects[(this.parts[this.sequence[this.frame][k]][2])][2], 
          this.rects[this.parts[this.sequence[this.frame][k]][2]][3]);
        
        g.drawImage(bodyImg, this.posX - this.rects[(this.parts[this.sequence[this.frame][k]][2])][0], 
          this.posY - this.rects[(this.parts[this.sequence[this.frame][k]][2])][1], 0);
      }
    }
    
    // The overlay adds each effectOffsets dx and dy on top of the parts offset it names, then
    // draws from bodyImg.
    if (effectPlaying)
    {
      for (int k = 0; k < this.effectFrames[this.effectFrame].length; k++)
      {
        g.setClip(this.posX + this.parts[(this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2])][0] + this.effectOffsets[(this.effectFrames[this.effectFrame][k])][0], 
          this.posY + this.parts[this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2]][1] + this.effectOffsets[(this.effectFrames[this.effectFrame][k])][1], this.rects[(this.parts[(this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2])][2])][2], 
          this.rects[this.parts[this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2]][2]][3]);
        
        g.drawImage(bodyImg, this.posX - this.rects[(this.parts[(this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2])][2])][0] + this.effectOffsets[(this.effectFrames[this.effectFrame][k])][0], 
          this.posY - this.rects[this.parts[this.effectOffsets[(this.effectFrames[this.effectFrame][k])][2]][2]][1] + this.effectOffsets[(this.effectFrames[this.effectFrame][k])][1], 0);
      }
      

      // After effectDurations[effectFrame] draws, this moves to the next step. After step 11 it
      // wraps to 0 and stops the effect.
      this.effectTick += 1;
      if (this.effectTick == this.effectDurations[this.effectFrame])
      {
        this.effectTick = 0;
        this.effectFrame += 1;
        if (this.effectFrame == this.effectFrames.length)
        {
          this.effectFrame = 0;
          effectPlaying = false;
        }
      }
    }
  }
  
  /**
   * Shown while charging or while ready or armed. The fill width is charge/6, so 180 gives 30
   * pixels inside the 31-wide red outline; 16711680 is red and 16776960 is yellow.
   */
  public final void drawPowerMeter(Graphics g)
  {
    if ((this.state == 5) || (this.ready) || (this.armed))
    {
      Game.drawMeter(g);
      g.setColor(16711680);
      g.drawRect(GameData.screenBounds[3] - 35, GameData.screenBounds[1] - 7, 31, 5);
      g.setColor(16776960);
      g.fillRect(GameData.screenBounds[3] - 34, GameData.screenBounds[1] - 6, this.charge / 6, 4);
    }
  }
  
  /**
   * Runs over three calls: a tint of 0 at step 0, nothing at step 1 and white (16777215) at step
   * 2, then it switches itself off.
   */
  public final void drawFlash(Graphics g) {
    if (this.flashOn)
    {
      switch (this.flashStep)
      {
      case 0: 
        Game.drawTint(g, 0);break;
      case 2: 
        Game.drawTint(g, 16777215);
      }
      this.flashStep += 1;
      if (this.flashStep == 3)
      {
        this.flashOn = false;
        this.flashStep = 0;
      }
    }
  }
  
  /**
   * Each negative code acts like the numeric key it is grouped with. Every direction sets a single
   * axis and zeroes the other, at speed 5 in form 0 and 7 otherwise, so movement is never
   * diagonal.
   */
  public final void keyPressed(int keyCode) {
    switch (keyCode)
    {
    case Canvas.KEY_NUM8:
    case -2: 
      setVelocity(0, this.form == 0 ? 5 : 7);
      
      break;
    case Canvas.KEY_NUM4:
    case -3: 
      setVelocity(this.form == 0 ? -5 : -7, 0);
      
      break;
    case Canvas.KEY_NUM6:
    case -4: 
      setVelocity(this.form == 0 ? 5 : 7, 0); break;
    case -1:
    case Canvas.KEY_NUM2: 
      setVelocity(0, this.form == 0 ? -5 : -7); break;
    // In states 0 to 2 this starts charging from 0, unless ready or armed is still set. Pressing
    // it in state 5 stops charging, and only an exact 180 grants ready or armed. In other states
    // the key does nothing.
    case Canvas.KEY_NUM5:
    case -5: 
      switch (this.state) {
      case 0: 
      case 1: 
      case 2: 
        if ((!this.ready) && (!this.armed))
        {
          setState(5);
          this.charge = 0;
        }  break;
      case 5: 
        setState(0);
        if (this.charge == 180)
        {
          switch (this.renderForm)
          {
          case 0: 
            this.ready = true; break;
          case 1: 
            this.armed = true;
          }
        }
        
        break;
      }  break;
    // Form 1 starts the overlay effect if none is playing. Otherwise, including form 1 while the
    // effect runs, it starts the flash if that is off. When both are busy, no ammo is spent.
    case Canvas.KEY_NUM1: 
      if (this.ammo > 0)
      {
        if (this.energy >= 0)
        {
          if ((this.form == 1) && (!effectPlaying))
          {
            effectPlaying = true;
            this.effectFrame = 0;
            this.effectTick = 0;
            this.ammo -= 1;
          }
          else if (!this.flashOn)
          {
            this.flashOn = true;
            this.ammo -= 1;
          }
        }
      }
      break;
    }
  }
  
  /**
   * Releasing any direction stops both axes, even if another direction key is still held.
   */
  public final void keyReleased(int key) {
    switch (key)
    {
    case Canvas.KEY_NUM2: 
    case Canvas.KEY_NUM4: 
    case Canvas.KEY_NUM6: 
    case Canvas.KEY_NUM8: 
    case -1: 
    case -2: 
    case -3: 
    case -4: 
      setVelocity(0, 0);
    }
  }
}
