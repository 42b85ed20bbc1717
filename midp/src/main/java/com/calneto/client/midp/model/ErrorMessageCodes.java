/*
 * Integer error codes, grouped in a 1000 range and a 2000 range. ERROR_INVALID_RESPONSE is the
 * code SaveServerSettingsResponseMessage uses when a reply lacks its '~' delimiter. The private
 * constructor keeps the class from being instantiated.
 */
package com.calneto.client.midp.model;

public final class ErrorMessageCodes {
	public static final int ERROR_OPERATION_INTERRUPTED = 1000;
	public static final int ERROR_CANNOT_CONNECT = 1001;
	public static final int ERROR_INTERNAL_SERVER_ERROR = 1002;
	public static final int ERROR_INVALID_RESPONSE = 1003;
	
	public static final int ERROR_LOGIN_AUTHENTICATION_FAILED  = 2000; 
	public static final int ERROR_MISSING_MANDATORY_PARAM = 2001;
	public static final int ERROR_AGENT_NOT_FOUND = 2002;
	public static final int ERROR_AGENT_DEACTIVATED = 2003;
	public static final int ERROR_TRX_ALREADY_SUBMITTED = 2004;
	public static final int ERROR_TRX_NO_OUT_OF_SEQUENCE = 2005;
	public static final int ERROR_INVALID_TRX = 2006;
	
	private ErrorMessageCodes() {}
}
