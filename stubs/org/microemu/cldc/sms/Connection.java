/*
 * Stand-in for the SMS centre, which bills every message. MicroEmulator's Connector opens
 * "sms://..." through a class of this name. The centre refuses every message: nothing is paid.
 * Only test code sets delivering, to try the paid paths.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	public static boolean delivering = false;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return this;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type))
			return null;
		return new TextMessage() {
			public void setPayloadText(String data) {
			}
		};
	}

	public void send(Message msg) throws IOException {
		if (!delivering)
			throw new IOException("refused: not paid");
	}

	public void close() {
	}
}
