/*
 * Stand-in for the phone's SMS API (WMA, javax.wireless.messaging), which MicroEmulator does not
 * ship. Only the members the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
