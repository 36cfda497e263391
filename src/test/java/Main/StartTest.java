/*
 * Checks startup and exit on a hosted MIDlet: the sound screen shows only on the first run,
 * restart opens the menu, and the exit entry clears the MIDlet's context.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends HostTest {
	@Test
	public void firstRunOpensSoundThenTheMenu() {
		assertEquals(Game.SOUND, game.screen);
		press(53);
		assertEquals(Game.MENU, game.screen);
		restart();
		assertEquals(Game.MENU, game.screen);
	}

	/** MicroEmulator keeps one MIDlet context per thread, so this MIDlet gets a thread of its own. */
	@Test
	public void exitEndsTheMidlet() throws InterruptedException {
		// join waits for the key presses to finish, so the null context is checked only after exit
		// has run.
		Thread phone = new Thread() {
			public void run() {
				restart();
				assertNotNull(MIDletBridge.getMIDletContext(midlet));
				for (int i = 0; i < 5; i++)
					press(-2);
				press(-5);
			}
		};
		phone.start();
		phone.join();
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
