/*
 * Drives the boss through a game on the emulated phone. The boss comes once the grid is spent and
 * no creature is left, then falls, fires, takes shots and bombs, and dies for its score. Other
 * tests follow a kill through the 60-tick clear into the next stage and the save, check the wrap
 * after the last phase, and check that Continue restores the save after a restart.
 */
package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest extends HostTest {
	/** Every row has come and no creature is left: the next tick brings the boss. */
	private Actor bossComes() {
		game.rowIndex = game.grid.length;
		for (int i = 0; i < game.creatures.length; i++)
			game.creatures[i].active = false;
		game.tick();
		assertTrue(game.bossActive);
		return game.actor;
	}

	/** Kills the boss; the stage is clear 60 ticks after its death sequence ends. */
	private void clearStage() {
		Actor boss = bossComes();
		// A 2×2 box at the boss, with its whole health as damage, kills it in one hit.
		boss.checkHit(boss.posX, boss.posY, new int[] { -1, 1, -1, 1 }, boss.health);
		while (boss.state != 3)
			game.tick();
		// The tick that reaches state 3 already counts 1, so 58 more make 59 and the boss is still
		// there; the next tick makes 60 and stageClear ends it.
		ticks(58);
		assertTrue(game.bossActive);
		game.tick();
		assertEquals(false, game.bossActive);
	}

	private int flyersActive() {
		int n = 0;
		for (int i = 0; i < game.flyers.length; i++)
			if (game.flyers[i].active)
				n++;
		return n;
	}

	@Test
	public void bossFallsFiresTakesShotsAndBombsAndDies() {
		newGame(0);
		Actor boss = bossComes();
		assertEquals(0, boss.typeIndex);
		int y = boss.posY;
		game.tick();
		assertEquals(y + 3, boss.posY);
		// 52 is the 4 key. Energy is refilled on each following tick so missiles cannot end the
		// fight.
		game.keyPressed(52);
		ticks(7);
		game.keyReleased(52);
		int health = boss.health;
		for (int i = 0; i < 40; i++) {
			game.player.energy = 179;
			game.tick();
			paint();
		}
		assertTrue(flyersActive() > 0);
		assertTrue(boss.health < health);
		health = boss.health;
		// 49 is the 1 key, and ship A's bomb takes 50 from the boss.
		press(49);
		game.tick();
		assertEquals(health - 50, boss.health);
		// At health 1 the next shot kills, and boss type 0 is worth 60.
		boss.health = 1;
		int score = Player2.score;
		for (int i = 0; i < 30 && boss.state != 3; i++)
			game.tick();
		assertEquals(3, boss.state);
		assertEquals(score + 60, Player2.score);

		restart();
		newGame(1);
		boss = bossComes();
		// Ship B's ring freezes the boss in state 4.
		press(49);
		game.tick();
		assertEquals(4, boss.state);
	}

	@Test
	public void bossDeathSavesAndStartsTheNextStageKeepingWeaponAndBombs() {
		newGame(0);
		Player2 p = game.player;
		p.weaponLevel = 1;
		p.ammo = 2;
		Player2.score = 300;
		clearStage();
		assertEquals(1, p.phase);
		assertEquals(4, p.state);
		assertEquals(1, p.weaponLevel);
		assertEquals(2, p.ammo);
		assertEquals(0, game.stageTimer);
		assertArrayEquals(new int[] { 0, 1, Player2.score }, Game.savedData);
		// Phase 1 loads stage record 2. After phase 5 the phase wraps, that boss is worth 200, and
		// record 1 is loaded again.
		assertArrayEquals(game.loader.loadGrid("/Data/stage", 2), game.grid);

		p.phase = 5;
		int score = Player2.score;
		clearStage();
		assertEquals(0, p.phase);
		assertEquals(score + 200, Player2.score);
		assertArrayEquals(game.loader.loadGrid("/Data/stage", 1), game.grid);
	}

	@Test
	public void continueResumesTheSavedStageFormAndScoreAfterARestart() {
		newGame(1);
		Player2.score = 260;
		clearStage();
		int score = Player2.score;
		restart();
		Player2.score = 0;
		// Two presses of 8 move the cursor to Continue. The score was zeroed, so it can only come
		// back from the save.
		press(56);
		press(56);
		press(53);
		assertEquals(Game.PLAY, game.screen);
		assertEquals(1, game.player.form);
		assertEquals(1, game.player.phase);
		assertEquals(score, Player2.score);
		assertArrayEquals(game.loader.loadGrid("/Data/stage", 2), game.grid);
	}
}
