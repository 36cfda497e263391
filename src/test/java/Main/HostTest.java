package Main;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless once per JVM, wipes the phone's record stores, and makes the game
 * as the host does: new myMIDlet().
 */
public abstract class HostTest {
	private static boolean started;
	protected myMIDlet midlet;
	protected Game game;

	@Before
	public void startHost() {
		if (!started) {
			Headless.main(new String[] { "--rms", "memory" });
			started = true;
		}
		MIDletBridge.getRecordStoreManager().deleteStores();
		org.microemu.cldc.sms.Connection.delivering = false;
		midlet = new myMIDlet();
		game = midlet.canvas;
	}

	/** A second start of the program on the same phone. */
	protected void restart() {
		midlet = new myMIDlet();
		game = midlet.canvas;
	}

	protected void press(int code) {
		game.keyPressed(code);
		game.keyReleased(code);
	}

	/** Paints the game once and counts the pixels that are not black. */
	protected int paint() {
		Image screen = Image.createImage(240, 320);
		game.paint(screen.getGraphics());
		int[] rgb = new int[240 * 320];
		screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		int lit = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) != 0)
				lit++;
		return lit;
	}

	protected void ticks(int n) {
		for (int i = 0; i < n; i++)
			game.tick();
	}

	/** Menu entry 0 (New game A) or 1 (B), then the warp-in. */
	protected void newGame(int entry) {
		if (game.screen == Game.SOUND)
			press(53);
		for (int i = 0; i < entry; i++)
			press(56);
		press(53);
		ticks(15);
	}

	/** Puts a creature of type index 0 (health 6) at (x, y), drifting right by 2. */
	protected Creature creatureAt(int x, int y) {
		Creature c = game.creatures[game.creatures.length - 1];
		c.load(new int[] { 0, 2, 1, y, 2, 0, 5 }, game.templates, 0);
		c.posX = x;
		c.active = true;
		return c;
	}
}
