package com.calneto.client.midp;

/**
 * Application error.
 */
public class ApplicationException extends Exception {

	/** resource bundle */
	private static IndexedResourceBundle bundle;

	/** error code */
	private int code = -1;
	/** exception */
	private Exception exception = null;

	/**
	 * No args constructor
	 */
	public ApplicationException() {
		super();
	}

	public ApplicationException(String msg) {
		super(msg);
	}

	public ApplicationException(int code) {
		this.code = code;
	}

	public ApplicationException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	/**
	 * Wrapping leaves code at -1 and the message null, so getMessage falls through to the wrapped
	 * exception's message.
	 */
	public ApplicationException(Exception e) {
		this.exception = e;
	}

	/**
	 * Set the resource bundle
	 * 
	 * @param theBundle
	 *            resource bundle
	 */
	public static void setResourceBundle(IndexedResourceBundle theBundle) {
		bundle = theBundle;
	}

	/**
	 * Get the code
	 * 
	 * @return error code or -1 for none
	 * 
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Get the exception
	 * 
	 * @return exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * The the error message
	 * 
	 * @return message
	 */
	public String getMessage() {

		// Message precedence: bundle text for the code, then the wrapped exception's message, then
		// this exception's own message. The bundle is static and shared by every instance.
		if (bundle != null && code != -1) {
			String msg = bundle.getString(Integer.toString(code));
			if (msg != null) {
				return msg;
			}
		}

		if (exception != null) {
			return exception.getMessage();
		}
		return super.getMessage();
	}
}
