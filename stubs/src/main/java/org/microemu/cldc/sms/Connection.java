package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone network's SMS, which this machine lacks: MicroEmulator's Connector looks
 * this class up for "sms://" URLs. Each text message sent is written to standard output and, when
 * the system property sms.outbox names a file, appended to that file, as
 *
 * <pre>
 * SMS to &lt;address&gt;
 * &lt;text&gt;
 * (empty line)
 * </pre>
 *
 * where the address is the message's, without "sms://".
 */
public class Connection implements ClosedConnection, MessageConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return this;
	}

	public Message newMessage(String type) {
		return TEXT_MESSAGE.equals(type) ? new Text() : null;
	}

	public void send(Message message) throws IOException {
		Text text = (Text) message;
		String address = text.address.startsWith("sms://") ? text.address.substring(6) : text.address;
		String entry = "SMS to " + address + "\n" + text.payload + "\n\n";
		System.out.print(entry);
		String outbox = System.getProperty("sms.outbox");
		if (outbox != null) {
			synchronized (Connection.class) {
				OutputStream out = new FileOutputStream(outbox, true);
				try {
					out.write(entry.getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			}
		}
	}

	public void close() {
	}

	/** A text message: an address and its text. */
	static class Text implements TextMessage {

		String address;
		String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
