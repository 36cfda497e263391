/*
 * Unit-tests the sprite rules: creature spawns, patrols, firing and hits; actor falling, swaying
 * and draining; walker, flyer and charged-shot motion; and the player's charge, bombs, edge limits
 * and state entry. Sprites are built directly without a host, so static state is pinned around
 * each test. Player2.effectPlaying and MathUtil.random are reset before and after every test, and
 * Player2.mode is set before each new Player2. Counts of update or move calls in the tests are
 * exact tick positions where a rule changes.
 */
package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import Tools.MathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpriteRulesTest {
	/**
	 * Offsets reach one unit each way from a shot's centre, used as the shot box for takeHit and
	 * checkHit.
	 */
	private static final int[] POINT = { -1, 1, -1, 1 };
	/**
	 * Holds the shared generator so restoreRandom can put it back; stillStage swaps in one whose
	 * no-argument nextInt returns 0, so spawns repeat exactly.
	 */
	private final Random random = MathUtil.random;

	@Before
	public void stillStage() {
		// effectPlaying is static and stops sprite movement while set (see the frozen creature
		// below), so it is cleared on both sides of each test.
		Player2.effectPlaying = false;
		MathUtil.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
	}

	@After
	public void restoreRandom() {
		MathUtil.random = random;
		Player2.effectPlaying = false;
	}

	/** Type index 0 (box 13 each way, health 6), fireCycles row {20, 4, 3}. */
	private static Creature creature(int edge, int place, int patrol) {
		// Slots 1, 3 and 4 carry edge, place and patrol; the other slots stay fixed for every
		// creature built here.
		Creature c = new Creature();
		c.load(new int[] { 0, edge, 1, place, patrol, 0, 2 }, new SpriteTables(), 0);
		return c;
	}

	private static Player2 freshPlayer(int form) {
		// mode is static and decides what enterState restores; 0 gives a fresh start that also
		// resets the static score, as the last test shows.
		Player2.mode = 0;
		Player2 p = new Player2();
		p.enterState(form);
		return p;
	}

	private static int[] at(BaseSprite s) {
		return new int[] { s.posX, s.posY, s.dx, s.dy };
	}

	@Test
	public void creatureSpawnsJustOutsideItsEdgeOnItsPatrol() {
		// Spawns sit one box half-size (13) outside the edge: y -13 above the top, 319 + 13 = 332
		// below, x -13 on the left and 239 + 13 = 252 on the right, each moving 2 toward the
		// screen.
		assertArrayEquals(new int[] { 50, -13, 0, 2 }, at(creature(0, 50, 0)));
		assertArrayEquals(new int[] { 50, 332, 0, -2 }, at(creature(1, 50, 1)));
		assertArrayEquals(new int[] { -13, 50, 2, 0 }, at(creature(2, 50, 2)));
		assertArrayEquals(new int[] { 252, 50, -2, 0 }, at(creature(3, 50, 3)));
		// Patrols 4 and 5 move diagonally at 6 per axis, rightward or leftward.
		assertArrayEquals(new int[] { 50, -13, 6, 6 }, at(creature(0, 50, 4)));
		assertArrayEquals(new int[] { 50, -13, -6, 6 }, at(creature(0, 50, 5)));
		// Columns give the patrol, dx after 18 moves, then dx and dy after the 19th move, where
		// each patrol drops its sideways speed and moves vertically at 4.
		int[][] turns = { { 6, 4, 0, 0, 4 }, { 7, -4, 0, 0, 4 }, { 8, 4, 0, 0, -4 }, { 9, -4, 0, 0, -4 } };
		for (int i = 0; i < turns.length; i++) {
			Creature c = creature(0, 120, turns[i][0]);
			for (int j = 0; j < 18; j++)
				c.move();
			assertEquals(turns[i][1], c.dx);
			c.move();
			assertEquals(turns[i][3], c.dx);
			assertEquals(turns[i][4], c.dy);
		}
		// With effectPlaying set, move leaves the creature at its spawn point x -13.
		Player2.effectPlaying = true;
		Creature frozen = creature(2, 50, 2);
		frozen.move();
		assertEquals(-13, frozen.posX);
	}

	@Test
	public void creatureFiresInTimedBurstsAndLeavesAtTheWall() {
		Creature c = creature(2, 100, 2);
		StringBuffer fired = new StringBuffer();
		for (int i = 1; i <= 30; i++)
			if (c.update() == 3)
				fired.append(i).append(' ');
		// Matches the fire-cycle row {20, 4, 3}: three shots 4 ticks apart at 1, 5 and 9, then a
		// 20-tick pause before the next burst at 29.
		assertEquals("1 5 9 29 ", fired.toString());
		// 252 is the right-edge spawn point; reaching it makes update return 1, the leave result.
		c.posX = 252;
		assertEquals(1, c.update());
	}

	@Test
	public void creatureHitsDependOnItsState() {
		Creature c = creature(2, 100, 2);
		// A shot at (200, 200) misses; one at the centre hits and enters state 1, and a second hit
		// in state 1 still counts, taking health from 6 to 4.
		assertEquals(0, c.takeHit(200, 200, POINT, 1, false));
		assertEquals(1, c.takeHit(c.posX, c.posY, POINT, 1, false));
		assertEquals(1, c.state);
		assertEquals(1, c.takeHit(c.posX, c.posY, POINT, 1, false));
		assertEquals(1, c.state);
		assertEquals(4, c.health);
		c.setState(2);
		// State 2 runs out within 20 updates back to state 0 and costs 2 health, from 4 to 2.
		for (int i = 0; i < 20 && c.state == 2; i++)
			c.update();
		assertEquals(0, c.state);
		assertEquals(2, c.health);
		// Damage 5 against health 2 moves the creature to state 3, where later hits return 0 and
		// its updates end with 1 after adding 20 to the score.
		c.takeHit(c.posX, c.posY, POINT, 5, false);
		assertEquals(3, c.state);
		assertEquals(0, c.takeHit(c.posX, c.posY, POINT, 5, false));
		int score = Player2.score;
		for (int i = 0; i < 20 && c.update() != 1; i++)
			;
		assertEquals(score + 20, Player2.score);

		Creature special = creature(2, 100, 2);
		// With the last flag true, a hit sends the creature to state 4 instead.
		special.takeHit(special.posX, special.posY, POINT, 6, true);
		assertEquals(4, special.state);
	}

	@Test
	public void actorFallsThenSwaysAndFreezesUnderTheRing() {
		Actor a = new Actor();
		a.init(new LevelData(), 0);
		// Thirty-eight updates of falling bring the actor to y 91; the next update stops it at x
		// 74 with zero speed.
		for (int i = 0; i < 38; i++)
			a.update();
		assertEquals(91, a.posY);
		a.update();
		assertArrayEquals(new int[] { 74, 91, 0, 0 }, at(a));
		a.update();
		// Swaying moves 3 per tick: 74 to 71, then 14 more ticks to 71 - 42 = 29, where it turns
		// and steps back to 32.
		assertEquals(71, a.posX);
		for (int i = 0; i < 14; i++)
			a.update();
		assertEquals(29, a.posX);
		a.update();
		assertEquals(32, a.posX);

		Actor big = new Actor();
		// Type 3 falls further, to y 89, and reaches x 120 five updates later; while effectPlaying
		// is set it holds still, then resumes at 3 per tick.
		big.init(new LevelData(), 3);
		for (int i = 0; i < 46; i++)
			big.update();
		assertEquals(89, big.posY);
		for (int i = 0; i < 5; i++)
			big.update();
		assertEquals(120, big.posX);
		Player2.effectPlaying = true;
		big.update();
		assertEquals(120, big.posX);
		Player2.effectPlaying = false;
		big.update();
		assertEquals(117, big.posX);
	}

	@Test
	public void actorReactsToHitsDrainsAndDies() {
		Actor a = new Actor();
		a.init(new LevelData(), 0);
		int[] body = { a.posX, a.posY };
		// A shot at (0, 300) misses; one 10 left of centre with damage 10 takes health from 300 to
		// 290 and enters state 1.
		assertEquals(0, a.checkHit(0, 300, POINT, 10));
		assertEquals(1, a.checkHit(body[0] - 10, body[1], POINT, 10));
		assertEquals(1, a.state);
		assertEquals(290, a.health);
		a.checkHit(body[0] - 10, body[1], POINT, 10);
		assertEquals(1, a.state);
		a.setState(4);
		for (int i = 0; i < 10 && a.state == 4; i++)
			a.update();
		assertEquals(0, a.state);
		// The second hit and the drain of state 4 together bring health to 273.
		assertEquals(273, a.health);
		// With health 3, three drain updates reach state 2, in which checkHit returns 0.
		a.health = 3;
		a.setState(4);
		a.update();
		a.update();
		a.update();
		assertEquals(2, a.state);
		assertEquals(0, a.checkHit(a.posX - 10, a.posY, POINT, 10));

		Actor big = new Actor();
		big.init(new LevelData(), 3);
		big.setState(4);
		big.update();
		assertEquals(998, big.health);
	}

	@Test
	public void walkerBouncesSwapsAndEnds() {
		Walker w = new Walker();
		// setup gives speed 2 rightward and 2 upward; from x 233 one update reaches 235, the next
		// reverses dx at the edge without moving x, and the third moves left to 233.
		w.setup(120, 160, 1);
		assertArrayEquals(new int[] { 120, 160, 2, -2 }, at(w));
		w.posX = 239 - 6;
		w.update();
		assertEquals(235, w.posX);
		w.update();
		assertArrayEquals(new int[] { 235, 158, -2, -2 }, at(w));
		w.update();
		assertEquals(233, w.posX);
		w.posX = 120;
		w.posY = 160;
		// Ages count updates since setup, three already done; variant 1 shows as 2 by age 120, is
		// back to 1 by 240, and update returns 1 at age 600.
		for (int age = 4; age <= 120; age++)
			w.update();
		assertEquals(2, w.variant);
		for (int age = 121; age <= 240; age++)
			w.update();
		assertEquals(1, w.variant);
		for (int age = 241; age < 600; age++)
			w.update();
		assertEquals(1, w.update());

		Walker score = new Walker();
		// Variant 3 keeps its value through age 120.
		score.setup(120, 160, 3);
		for (int age = 1; age <= 120; age++)
			score.update();
		assertEquals(3, score.variant);
	}

	@Test
	public void flyerWaitsATickThenRetargetsOnceInModeOne() {
		Flyer f = new Flyer();
		f.configure(100, 100, 0, 1, 1);
		f.setVelocity(0, 1);
		// The first update after setVelocity returns 0 without moving; 40 more move y from 100 to
		// 140, ending at velocity (-2, 10), speed 40 and mode 0.
		assertEquals(0, f.update());
		assertEquals(100, f.posY);
		for (int i = 0; i < 40; i++)
			f.update();
		assertArrayEquals(new int[] { 100, 140, -2, 10 }, at(f));
		assertEquals(0, f.mode);
		assertEquals(40, f.speed);
		// y 330 lies past the bottom, so update returns 1.
		f.posY = 330;
		assertEquals(1, f.update());
	}

	@Test
	public void chargedShotsTurnUpwardAndTheBeamPlaysItsEnd() {
		Player3 side = new Player3();
		side.spawn(100, 200, 1, 8, 1);
		// This spawn shifts y by 3, from 200 to 203, and moves left at 6; three updates keep dx,
		// and the fourth turns the shot upward at dy -6.
		assertArrayEquals(new int[] { 100, 203, -6, 0 }, at(side));
		side.update();
		side.update();
		side.update();
		assertEquals(-6, side.dx);
		side.update();
		assertEquals(0, side.dx);
		assertEquals(-6, side.dy);

		Player3 beam = new Player3();
		beam.spawn(100, 200, 0, 10, 0);
		assertEquals(0, beam.update());
		// In state 1 the beam returns 2 once, then 1; a beam spawned at y -40 returns 1 at once.
		beam.setState(1);
		assertEquals(2, beam.update());
		assertEquals(1, beam.update());
		beam.spawn(100, -40, 0, 10, 0);
		assertEquals(1, beam.update());
	}

	@Test
	public void playerChargesOnlyToFullAndTheHeldChargeDrains() {
		Player2 p = freshPlayer(0);
		p.setState(0);
		// A second 53 after 29 frames ends the charge short of full, so the state stays 0 and
		// ready stays false.
		p.keyPressed(53);
		for (int i = 0; i < 29; i++)
			p.updateFrame(false);
		p.keyPressed(53);
		assertEquals(0, p.state);
		assertFalse(p.ready);
		// Thirty-one frames after -5 reach the full charge of 180; pressing -5 again makes the
		// player ready, and a ready charge lasts 90 frames before it drains on the 91st.
		p.keyPressed(-5);
		for (int i = 0; i < 31; i++)
			p.updateFrame(false);
		assertEquals(180, p.charge);
		p.keyPressed(-5);
		assertTrue(p.ready);
		p.keyPressed(53);
		assertEquals(0, p.state);
		for (int i = 0; i < 90; i++)
			p.updateFrame(false);
		assertTrue(p.ready);
		p.updateFrame(false);
		assertFalse(p.ready);
	}

	@Test
	public void bombsNeedAmmoAndLifeAndFormOneRingsBeforeItFlashes() {
		Player2 p = freshPlayer(0);
		p.keyPressed(49);
		p.keyPressed(49);
		assertTrue(p.flashOn);
		assertEquals(2, p.ammo);
		p.flashOn = false;
		// Energy -1 or ammo 0 each block the bomb: ammo stays 2 and flashOn stays false.
		p.energy = -1;
		p.keyPressed(49);
		assertEquals(2, p.ammo);
		p.energy = 10;
		p.ammo = 0;
		p.keyPressed(49);
		assertFalse(p.flashOn);

		// In form 1 the first press only starts the effect; the second flashes and spends ammo,
		// from 2 to 1.
		p.enterState(1);
		p.keyPressed(49);
		assertTrue(Player2.effectPlaying);
		assertFalse(p.flashOn);
		p.keyPressed(49);
		assertTrue(p.flashOn);
		assertEquals(1, p.ammo);
	}

	@Test
	public void playerIsHeldInsideOneEdgePerMove() {
		Player2 p = freshPlayer(0);
		// move corrects one axis per call: x first, from 300 to 227, with y left at 400 until the
		// next call brings it to 310; the low limits are 12 for x and 10 for y.
		p.posX = 300;
		p.posY = 400;
		p.move();
		assertArrayEquals(new int[] { 227, 400 }, new int[] { p.posX, p.posY });
		p.move();
		assertEquals(310, p.posY);
		p.posX = -50;
		p.move();
		assertEquals(12, p.posX);
		p.posY = -50;
		p.move();
		assertEquals(10, p.posY);
	}

	@Test
	public void enterStateStartsFreshRestoresOrOnlyReturnsToTheStart() {
		// Mode 0 starts fresh: score drops from 500 to 0, the form is saved to savedForm and the
		// state is 4.
		Player2.mode = 0;
		Player2 p = new Player2();
		Player2.score = 500;
		p.enterState(1);
		assertEquals(1, p.form);
		assertEquals(0, p.phase);
		assertEquals(0, Player2.score);
		assertEquals(1, Player2.savedForm);
		assertEquals(4, p.state);

		p.ammo = 1;
		p.energy = 5;
		p.posX = 40;
		// Mode 2 keeps form and ammo, refills energy to 179 and returns the player to (119, 319).
		Player2.mode = 2;
		p.enterState(0);
		assertEquals(1, p.form);
		assertEquals(1, p.ammo);
		assertEquals(179, p.energy);
		assertArrayEquals(new int[] { 119, 319 }, new int[] { p.posX, p.posY });

		// Mode 1 restores savedForm, savedPhase and savedScore in place of the requested form and
		// gives ammo 3.
		Player2.mode = 1;
		Player2.savedForm = 0;
		p.savedPhase = 4;
		Player2.savedScore = 700;
		p.enterState(1);
		assertEquals(0, p.form);
		assertEquals(4, p.phase);
		assertEquals(3, p.ammo);
		assertEquals(700, Player2.score);
	}
}
