/*
 * Plays on the emulated phone from the menu. It checks the ship's warp-in, moves and auto-fire per
 * form and weapon level, creature spawning and kills, charged shots, both bombs, missile damage
 * and death, and item drops and pickup. The helpers read which shot kinds one burst fires and find
 * a live shot of a given kind.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import Tools.MathUtil;

import org.junit.Test;

public class PlayTest extends HostTest {
	private String kindsFired() {
		for (int i = 0; i < game.shots.length; i++)
			game.shots[i].active = false;
		// Fire comes on every third tick, so three ticks after clearing the pool hold exactly one
		// burst.
		ticks(3);
		StringBuffer kinds = new StringBuffer();
		for (int i = 0; i < game.shots.length; i++)
			if (game.shots[i].active)
				kinds.append(game.shots[i].kind).append(' ');
		return kinds.toString().trim();
	}

	private Player3 shotOfKind(int kind) {
		for (int i = 0; i < game.shots.length; i++)
			if (game.shots[i].active && game.shots[i].kind == kind)
				return game.shots[i];
		return null;
	}

	@Test
	public void shipWarpsInMovesWithinTheScreenAndFiresItsForm() {
		// The first 53 leaves the sound screen that a fresh phone opens on, and the second starts
		// New game A.
		press(53);
		press(53);
		Player2 p = game.player;
		assertEquals(Game.PLAY, game.screen);
		assertEquals(4, p.state);
		assertEquals(119, p.posX);
		assertEquals(319, p.posY);
		ticks(15);
		assertEquals(0, p.state);
		assertEquals("0", kindsFired());
		p.weaponLevel = 2;
		assertEquals("5 3 4 6 7", kindsFired());
		game.keyPressed(52);
		ticks(40);
		game.keyReleased(52);
		// The long holds check that the ship stays inside the screen, ending at x 12 and y 10.
		assertEquals(12, p.posX);
		game.keyPressed(-1);
		ticks(80);
		game.keyReleased(-1);
		assertEquals(10, p.posY);
	}

	@Test
	public void creaturesComeAtTheirTickAndShotsKillThem() {
		newGame(0);
		int[] row = game.grid[0];
		// newGame already ran 15 ticks. The creature spawns on tick row[0], and the extra tick
		// moves it once by dx.
		ticks(row[0] + 1 - 15);
		Creature c = game.creatures[0];
		assertTrue(c.active);
		assertEquals(row[2] - 1, c.typeIndex);
		assertEquals(row[3] + c.dx, c.posX);
		// Energy is refilled so the ship lives until a shot kills the creature for 20 points.
		for (int i = 0; i < 300 && Player2.score == 0; i++) {
			game.player.energy = 179;
			game.tick();
		}
		assertEquals(20, Player2.score);
	}

	@Test
	public void fullChargeFiresTheChargedKindsWhoseHitsPlayTheHitSequence() {
		newGame(0);
		press(53);
		assertEquals(5, game.player.state);
		// 53 starts charging (state 5), and after 30 ticks a second press at full charge sets
		// ready.
		ticks(30);
		press(53);
		assertTrue(game.player.ready);
		assertTrue(kindsFired().endsWith("10"));
		Player3 shot = shotOfKind(10);
		// The creature sits one step ahead of the beam and every other shot is removed, so only
		// the beam can hit it.
		Creature c = creatureAt(shot.posX, shot.posY + shot.dy);
		for (int i = 0; i < game.shots.length; i++)
			game.shots[i].active = game.shots[i] == shot;
		game.tick();
		assertEquals(2, c.state);
		assertEquals(1, shot.state);

		restart();
		newGame(1);
		press(53);
		ticks(30);
		press(53);
		assertTrue(game.player.armed);
		assertTrue(kindsFired().endsWith("8 9"));
	}

	@Test
	public void bombAHitsEveryCreatureAndClearsMissiles() {
		newGame(0);
		Creature c = creatureAt(60, 60);
		Flyer f = game.flyers[0];
		f.configure(200, 40, 0, 0, 0);
		f.active = true;
		press(49);
		game.tick();
		// Ammo goes from 3 to 2, and the flash kills the creature and clears the missile in the
		// same tick.
		assertEquals(2, game.player.ammo);
		assertEquals(3, c.state);
		assertFalse(f.active);
	}

	@Test
	public void bombBRingFreezesAndKillsWithTheSpecialDeath() {
		newGame(1);
		Player2 p = game.player;
		// The near creature is inside the ring's 24-pixel box; the one at y 60 is not.
		Creature c = creatureAt(p.posX + 20, p.posY);
		Creature far = game.creatures[0];
		far.load(new int[] { 0, 2, 1, 60, 2, 0, 5 }, game.templates, 0);
		far.active = true;
		press(49);
		assertTrue(Player2.effectPlaying);
		int x = c.posX;
		ticks(6);
		assertEquals(x, c.posX);
		assertEquals(4, c.state);
		assertEquals(0, far.state);
	}

	@Test
	public void aRingCutShortByTheMenuLetsTheNextRingEnd() {
		newGame(1);
		press(49);
		for (int i = 0; i < 5; i++) {
			game.tick();
			paint();
		}
		// -7 leaves mid-ring. The next ring must still end within 100 ticks and let creatures move
		// again.
		press(-7);
		press(53);
		ticks(15);
		press(49);
		Creature c = creatureAt(60, 60);
		for (int i = 0; i < 100; i++) {
			game.tick();
			paint();
		}
		assertFalse(Player2.effectPlaying);
		int x = c.posX;
		game.tick();
		assertTrue(c.posX != x);
	}

	@Test
	public void missilesCostEnergyAndADeathEndsTheGame() {
		newGame(0);
		Player2 p = game.player;
		Flyer f = game.flyers[0];
		f.configure(p.posX, p.posY, 0, 0, 0);
		f.active = true;
		game.tick();
		// A level-0 missile costs 20, so 179 becomes 159, and eleven ticks let the hit state pass.
		assertEquals(159, p.energy);
		assertEquals(1, p.state);
		ticks(11);
		p.energy = 20;
		f.configure(p.posX, p.posY, 0, 0, 0);
		f.active = true;
		game.tick();
		assertEquals(1, p.state);
		ticks(11);
		f.configure(p.posX, p.posY, 0, 0, 0);
		f.active = true;
		game.tick();
		assertEquals(3, p.state);
		ticks(24);
		// Death opens the revive shop, and declining with -7 ends the game.
		assertEquals(Game.SHOP, game.screen);
		press(-7);
		assertEquals(Game.OVER, game.screen);
		press(53);
		assertEquals(Game.MENU, game.screen);
	}

	@Test
	public void killedCreaturesDropItemsThatTheShipTakes() {
		Random random = MathUtil.random;
		// nextInt giving 0 makes the one-in-eight drop happen with variant 0, as the asserts
		// expect; the real generator is restored in finally.
		MathUtil.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		try {
			newGame(0);
			Player2 p = game.player;
			Creature c = creatureAt(p.posX, p.posY - 40);
			c.health = 1;
			c.takeHit(c.posX, c.posY, c.box, 1, false);
			ticks(14);
			Walker item = game.items[0];
			assertTrue(item.active);
			assertEquals(0, item.variant);
			item.posX = p.posX;
			item.posY = p.posY;
			item.setVelocity(0, 0);
			// There is no pickup while dead. Alive, the bomb item gives ammo 4 and state 2.
			p.setState(3);
			game.tick();
			assertTrue(item.active);
			p.setState(0);
			game.tick();
			assertFalse(item.active);
			assertEquals(4, p.ammo);
			assertEquals(2, p.state);
		} finally {
			MathUtil.random = random;
		}
	}
}
