package Main;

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

	protected void ticks(int n) {
		for (int i = 0; i < n; i++)
			game.tick();
	}
}
