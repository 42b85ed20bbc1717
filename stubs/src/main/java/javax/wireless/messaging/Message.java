package javax.wireless.messaging;

/**
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only the
 * members the MIDlet calls.
 */
public interface Message {

	void setAddress(String address);
}
