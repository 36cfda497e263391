/*
 * Stand-in for the phone's SMS API (WMA, javax.wireless.messaging), which MicroEmulator does not
 * ship. Only the members the game calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
