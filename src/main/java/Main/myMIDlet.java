/*
 * Builds a Game canvas in the constructor and shows it on each startApp. exitApp hands a fixed
 * string to platformRequest, and openUrl ignores any failure of that request, so exitApp then ends
 * the MIDlet with notifyDestroyed.
 */
package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class myMIDlet extends MIDlet
{
	Display display;
	Game canvas;

	public myMIDlet()
	{
		display=Display.getDisplay(this);
		canvas=new Game(this);
	}

	protected final void startApp()
		throws MIDletStateChangeException
	{
		display.setCurrent(canvas);
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean flag)
		throws MIDletStateChangeException
	{
	}

	public final void exitApp()
	{
		try
		{
			this.openUrl();
			super.notifyDestroyed();
			return;
		}catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public final void openUrl()
	{
		try
		{
			super.platformRequest("...");
			return;
		}catch(Exception exception)
		{
			return;
		}
	}
}
