/*
 * Shared integer codes: option values for the opt post parameter, and the two response statuses.
 */
package com.calneto.client.midp.message;

public class Message {
	// options
	public static final int OPT_LOGIN = 1;
	public static final int OPT_ADD_SALES = 2;
	
	// statuses
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = 2;
}
