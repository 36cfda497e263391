/*
 * Drives the game through HostTest's press, paint and restart helpers to check the sound screen,
 * music in stages and help paging. Each test starts on the screen the host shows after startup,
 * and the first test asserts that this is the sound screen. The sound level survives a restart, so
 * storage ties the tests to restart.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest extends HostTest {
	/**
	 * Moves the cursor with key -2 once per step from wherever the screen leaves it, then confirms
	 * with 53, so the count is relative to that position.
	 */
	private void menuEntry(int entry) {
		for (int i = 0; i < entry; i++)
			press(-2);
		press(53);
	}

	@Test
	public void volumeMovesBy20WithinItsRangeAndIsLoadedOnTheNextStart() {
		assertEquals(Game.SOUND, game.screen);
		assertEquals(100, game.midi.level);
		press(54);
		assertEquals(100, game.midi.level);
		// Six steps of 20 from 100 would reach -20, so ending at 0 shows the level stops at its
		// lower bound.
		for (int i = 0; i < 6; i++)
			press(-3);
		assertEquals(0, game.midi.level);
		paint();
		press(-4);
		assertEquals(20, game.midi.level);
		assertNotNull(game.midi.player);
		press(-4);
		assertEquals(40, game.midi.level);
		press(53);
		assertEquals(Game.MENU, game.screen);
		// Leaving the screen drops the preview player but keeps the level, which restart reads
		// back as 40.
		assertNull(game.midi.player);
		restart();
		assertEquals(40, game.midi.level);
	}

	@Test
	public void musicPlaysInAStageAndStopsOnLeavingIt() {
		newGame(0);
		assertNotNull(game.midi.player);
		press(-7);
		assertEquals(Game.MENU, game.screen);
		assertNull(game.midi.player);
		menuEntry(3);
		for (int i = 0; i < 5; i++)
			press(52);
		press(53);
		newGame(0);
		assertNull(game.midi.player);
	}

	@Test
	public void helpPagesWithUpAndDownAndOtherKeysGoBack() {
		press(53);
		menuEntry(4);
		assertEquals(Game.HELP, game.screen);
		assertTrue(paint() > 0);
		assertEquals(1, game.textBox.lastPage);
		press(56);
		press(-2);
		assertEquals(1, game.textBox.currentPage);
		paint();
		press(50);
		press(-1);
		assertEquals(0, game.textBox.currentPage);
		press(35);
		assertEquals(Game.MENU, game.screen);
	}
}
