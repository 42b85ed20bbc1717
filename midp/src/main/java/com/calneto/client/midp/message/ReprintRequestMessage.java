/*
 * Request for a reprint or listing, chosen by an action code. For each known code,
 * getRawDataFields writes version, agentId and action and then appends only the fields that code
 * uses.
 */
package com.calneto.client.midp.message;

public class ReprintRequestMessage extends RequestMessage {

	private String action = null;
	private String drawDate = null;
	private String fromPageNo = null;
	private String toPageNo = null;
	private String pageNum = null;
	private String mobileNo = null;
	private String betNo = null;
	private String password = null;


	public ReprintRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	/**
	 * Layouts by action: "4" adds nothing. "1" and "9" add drawDate, fromPageNo, toPageNo and
	 * pageNum. "2", "3" and "5" add drawDate and fromPageNo plus a trailing '~'. "6" adds
	 * drawDate, mobileNo and pageNum. "7" adds drawDate and pageNum. "8" adds drawDate, betNo and
	 * pageNum.
	 */
	protected String getRawDataFields() {
		// Calling equals on the literal lets a null action fall through every branch without an
		// exception.
		if ("4".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.toString();
		else if ("1".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(fromPageNo)
					.append("~").append(toPageNo).append("~").append(pageNum)
					.toString();
		else if ("2".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(fromPageNo)
					.append("~")
					.toString();
		else if ("3".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(fromPageNo)
					.append("~")
					.toString();
		else if ("6".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(mobileNo)
					.append("~").append(pageNum)
					.toString();
		else if ("5".equals(action)) {
			// For example, version "1", agent "A7", date "D" and fromPageNo "3" give
			// "1~A7~5~D~3~".
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(fromPageNo)
					.append("~")
					.toString();
		} else if ("7".equals(action)) {
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(pageNum)
					.toString();
		} else if ("8".equals(action)) {
			// Unset fields are written as the text "null". With no betNo and page "2", the result
			// is "1~A7~8~D~null~2".
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(betNo)
					.append("~").append(pageNum)
					.toString();
		} else if ("9".equals(action))
			return new StringBuffer()
					.append(version).append("~").append(agentId)
					.append("~").append(action)
					.append("~").append(drawDate).append("~").append(fromPageNo)
					.append("~").append(toPageNo).append("~").append(pageNum)
					.toString();

		// Any action other than "1" to "9", including null, yields null instead of a payload.
		return null;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(String drawDate) {
		this.drawDate = drawDate;
	}

	public String getFromPageNo() {
		return fromPageNo;
	}

	public void setFromPageNo(String fromPageNo) {
		this.fromPageNo = fromPageNo;
	}

	public String getToPageNo() {
		return toPageNo;
	}

	public void setToPageNo(String toPageNo) {
		this.toPageNo = toPageNo;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBetNo() {
		return betNo;
	}

	public void setBetNo(String betNo) {
		this.betNo = betNo;
	}

}
