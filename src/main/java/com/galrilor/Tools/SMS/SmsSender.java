package com.galrilor.Tools.SMS;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message and keeps what became of it until clearStatus.
 */
public final class SmsSender {
	private boolean made;
	private boolean delivered;

	/**
	 * Returns false when no message could be made; isDelivered tells whether it went through.
	 */
	public final boolean send(String address, String body) {
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open("sms://" + address);
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(body);
			made = true;
			conn.send(msg);
			delivered = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		return made;
	}

	public final boolean isDelivered() {
		return delivered;
	}

	public final void clearStatus() {
		made = false;
		delivered = false;
	}
}
