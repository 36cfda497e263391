/*
 * Uses the SMS shop from play and after a death on the emulated phone, with the emulator's SMS
 * connection either refusing or delivering. It checks that the shop pauses play, that a refused
 * send can be resent or cancelled, that paid items are granted and counted in the shop's store,
 * and that a paid revive respawns the ship.
 */
package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.galrilor.Tools.DXDSF.SmsMenuScreen;

public class ShopTest extends HostTest {
	private int[] rootCounts() {
		// Reads the counts back through the shop package's own store, as saved.
		com.galrilor.Tools.DXDSF.GameData store = new com.galrilor.Tools.DXDSF.GameData();
		store.loadFirstNumbers(5);
		return store.loadRootScores();
	}

	/** Confirms the current item and lets the send go out: one tick arms it, the next sends. */
	private void send() {
		press(53);
		ticks(2);
	}

	private void shipDies() {
		game.player.setState(3);
		// Ticks until the death leaves play for the revive shop, giving up after 30 ticks.
		for (int i = 0; i < 30 && game.screen == Game.PLAY; i++)
			game.tick();
	}

	@Test
	public void shopListPausesThePlayAndARefusedMessageOffersResendAndCancel() {
		newGame(0);
		int timer = game.stageTimer;
		press(-6);
		SmsMenuScreen sms = game.sms;
		assertEquals(Game.SHOP, game.screen);
		assertEquals(0, sms.mode);
		// The list wraps: down to 1, then up twice through 0 to 2.
		press(-2);
		assertEquals(1, sms.cursor);
		press(-1);
		press(-1);
		assertEquals(2, sms.cursor);
		press(53);
		assertEquals(1, sms.stage);
		paint();
		send();
		assertEquals(5, sms.stage);
		paint();
		press(-6);
		ticks(2);
		assertEquals(5, sms.stage);
		press(-7);
		assertEquals(0, sms.stage);
		press(-7);
		assertEquals(Game.PLAY, game.screen);
		// The stage timer did not move while the shop was open, and the refused item was never
		// granted.
		assertEquals(timer, game.stageTimer);
		assertEquals(-1, game.player.weaponLevel);
	}

	@Test
	public void refusedReviveThenCancelEndsTheGame() {
		newGame(0);
		shipDies();
		assertEquals(Game.SHOP, game.screen);
		assertEquals(1, game.sms.mode);
		assertEquals(1, game.sms.stage);
		paint();
		send();
		assertEquals(5, game.sms.stage);
		press(-7);
		assertEquals(Game.OVER, game.screen);
	}

	@Test
	public void paidItemsAreGrantedAndCountedAndAPaidReviveRespawns() {
		// With delivering set, every send goes through.
		org.microemu.cldc.sms.Connection.delivering = true;
		newGame(0);
		Player2 p = game.player;
		p.energy = 10;
		press(-6);
		press(-2);
		press(53);
		send();
		assertEquals(3, game.sms.stage);
		paint();
		// The counts change as the item's two sends go out: {0, 1, 0} after the first and {0, 0,
		// 0} after the second.
		assertArrayEquals(new int[] { 0, 1, 0 }, rootCounts());
		send();
		assertEquals(4, game.sms.stage);
		assertArrayEquals(new int[] { 0, 0, 0 }, rootCounts());
		press(53);
		assertEquals(Game.PLAY, game.screen);
		assertEquals(179, p.energy);

		press(-6);
		press(53);
		send();
		press(53);
		// Three bombs are added to three. Moving up from entry 0 wraps to 2, the top weapon.
		assertEquals(6, p.ammo);
		press(-6);
		press(-1);
		press(53);
		send();
		press(53);
		assertEquals(2, p.weaponLevel);

		shipDies();
		send();
		assertEquals(4, game.sms.stage);
		press(53);
		assertEquals(Game.PLAY, game.screen);
		// A paid revive brings the ship back warping in (state 4) with full energy.
		assertEquals(4, p.state);
		assertEquals(179, p.energy);
	}
}
