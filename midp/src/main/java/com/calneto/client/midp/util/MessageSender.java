package com.calneto.client.midp.util;

import com.calneto.client.midp.ui.UIController;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class MessageSender {
    private static final String PROTOCOL = "sms://";
    private static final int MAX_CHARS_PER_SMS = 456;
    private static UIController controller;
	public MessageSender() {
		
	}

	public static void setController(UIController uiController) {
		controller = uiController;
	}
	public static void send(String mobileNo, byte[] message) {
		
		if (message != null) {
			try {
				MessageConnection connection = null;
				try {
					// If the open fails, this only shows an alert; connection stays null, so the
					// else branch below shows a second alert.
					connection = (MessageConnection) Connector.open(numberToUrl(mobileNo));
				}
				catch(Exception e) {
					controller.showErrorAlert("Error creating conn: " + e.getMessage());
				}
				
				if (connection != null) {
					String utf8Msg = new String(message, "UTF-8");
					Vector smsVtr = splitToMultipleSMS(utf8Msg);
					
					try {
					// A blank message makes the split return null, so nothing is sent, but the
					// finally block still closes the connection.
					for (int i=0; smsVtr != null && i<smsVtr.size(); i++) {
						
						TextMessage textMessage = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
						
						if (textMessage != null) {
							textMessage.setAddress(numberToUrl(mobileNo));

							textMessage.setPayloadText((String)smsVtr.elementAt(i));

							connection.send(textMessage);
						}
						else {
							controller.showErrorAlert("text message null");
						}
					}
					} finally {
						connection.close();
					}
				}
				else {
					controller.showErrorAlert("lost connection");
				}
			}
			catch(Exception e) {
				controller.showErrorAlert("general error: " + e.getMessage());
			}

			message = null;
			mobileNo = null;
		}
	}

	public static String numberToUrl(String number) {
		return PROTOCOL + sanitizeNumber(number);
	}

	public static String sanitizeNumber(String number) {
		if (number != null) {
			if (number.charAt(0) == '+') {
				return number;
			} else {
				return "+6" + number;
			}
		}

		return null;
	}
	
	// splits the message at line breaks into chunks kept below the per-SMS limit
	public static Vector splitToMultipleSMS(String message) {
		if (message == null || message.trim().length() == 0) {			
			return null;
		}
		Vector smsVtr = new Vector();
		// idx1 starts at -1 because each pass increments it first, which also steps past the
		// newline found in the previous pass.
		int idx1 = -1, idx2 = 0;
		StringBuffer tmpSB = new StringBuffer();
		String tmp = null;
		while (true) {
			idx1++;
			idx2 = message.indexOf("\n", idx1);
			
			if (idx2 == -1) {
				// last line does not contain "\n", add last line to buffer
				tmp = message.substring(idx1);
				System.out.println("tmp : " + tmp);
				
				System.out.println("tmpSB.length() : " + tmpSB.length());
				System.out.println("tmp.length() : " + tmp.length());
				System.out.println("tmpSB.length() + tmp.length() : " + (tmpSB.length() + tmp.length()));
				
				System.out.println("");
				
				// Example: lines of 300 and 200 chars leave the buffer at 301 (line plus newline);
				// 301+200=501 is not below 455, so they become two chunks.
				if (tmpSB.length() + tmp.length() < MAX_CHARS_PER_SMS - 1) {
					tmpSB.append(tmp);
					smsVtr.addElement(tmpSB.toString());
				}
				else {
					// adding the last line results in a longer string, split both apart
					smsVtr.addElement(tmpSB.toString());
					smsVtr.addElement(tmp);
				}
				
				break;
			}
			
			tmp = message.substring(idx1, idx2);
			System.out.println("tmp : " + tmp);
			
			System.out.println("tmpSB.length() : " + tmpSB.length());
			System.out.println("tmp.length() : " + tmp.length());
			System.out.println("tmpSB.length() + tmp.length() : " + (tmpSB.length() + tmp.length()));
			System.out.println("");
			
			// The newline appended afterwards is not counted against the 455 limit, and a line is
			// never cut, only moved whole into a new chunk.
			if (tmpSB.length() + tmp.length() < MAX_CHARS_PER_SMS - 1) {
				tmpSB.append(tmp).append("\n");
			}
			else {
				smsVtr.addElement(tmpSB.toString());
				tmpSB = new StringBuffer();
				tmpSB.append(tmp).append("\n");
			}
			
			idx1 = idx2;
		}
		
		System.out.println("No of SMS : " + smsVtr.size());
		
		for (int i=0; i<smsVtr.size(); i++) {
			System.out.println("=== Start ===" + smsVtr.elementAt(i)); 
		}
		
		return smsVtr;
	}
}
