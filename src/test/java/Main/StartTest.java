package Main;

import static org.junit.Assert.assertEquals;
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

	@Test
	public void exitEndsTheMidlet() {
		press(53);
		for (int i = 0; i < 5; i++)
			press(-2);
		press(-5);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
