package com.calneto.client.midp.message;

public class ReprintRequestMessage extends RequestMessage {
	private String action = null;
	private String drawDate = null;
	private String fromPageNo = null;
	private String toPageNo = null;
	private String pageNum = null;
	private String mobileNo = null;
	private String password = null;
	
	
	public ReprintRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	/**
	 * The field layout depends on action, and every layout starts with version~agentId~action. An
	 * unknown or unset action yields null, which getEncodedData reports as an error.
	 */
	protected String getRawDataFields() {
		// Action 4 sends only the common prefix.
		if ("4".equals(action)) {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(action)
		.toString();
		}
		else if ("1".equals(action)) {
		// Action 1 adds drawDate~fromPageNo~toPageNo~pageNum.
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(action)
		.append(CONST_DELIMITER)
		.append(drawDate)
		.append(CONST_DELIMITER)
		.append(fromPageNo)
		.append(CONST_DELIMITER)
		.append(toPageNo)
		.append(CONST_DELIMITER)
		.append(pageNum)
		.toString();
		}
		else if ("2".equals(action)) {
			// Actions 2, 3 and 5 share one layout, drawDate~fromPageNo, followed by a trailing
			// delimiter.
			return new StringBuffer()
			.append(version)
			.append(CONST_DELIMITER)
			.append(agentId)
			.append(CONST_DELIMITER)
			.append(action)
			.append(CONST_DELIMITER)
			.append(drawDate)
			.append(CONST_DELIMITER)
			.append(fromPageNo)
			.append(CONST_DELIMITER)
			.toString();
		}
		else if ("3".equals(action)) {
			return new StringBuffer()
			.append(version)
			.append(CONST_DELIMITER)
			.append(agentId)
			.append(CONST_DELIMITER)
			.append(action)
			.append(CONST_DELIMITER)
			.append(drawDate)
			.append(CONST_DELIMITER)
			.append(fromPageNo)
			.append(CONST_DELIMITER)
			.toString();
		}
		else if ("6".equals(action)) {
			// Action 6 sends mobileNo and pageNum after the draw date, with no page range.
			return new StringBuffer()
			.append(version)
			.append(CONST_DELIMITER)
			.append(agentId)
			.append(CONST_DELIMITER)
			.append(action)
			.append(CONST_DELIMITER)
			.append(drawDate)
			.append(CONST_DELIMITER)
			.append(mobileNo)
			.append(CONST_DELIMITER)
			.append(pageNum)
			.toString();
		}
		else if ("5".equals(action)) {
			return new StringBuffer()
			.append(version)
			.append(CONST_DELIMITER)
			.append(agentId)
			.append(CONST_DELIMITER)
			.append(action)
			.append(CONST_DELIMITER)
			.append(drawDate)
			.append(CONST_DELIMITER)
			.append(fromPageNo)
			.append(CONST_DELIMITER)
			.toString();
		}
		else if ("7".equals(action)) {
			// Action 7 sends drawDate~pageNum, with no trailing delimiter.
			return new StringBuffer()
			.append(version)
			.append(CONST_DELIMITER)
			.append(agentId)
			.append(CONST_DELIMITER)
			.append(action)
			.append(CONST_DELIMITER)
			.append(drawDate)
			.append(CONST_DELIMITER)
			.append(pageNum)
			.toString();
		}
		return null;
	}
	
	
	public String getAction() { return this.action; }
	public void setAction(final String action) { this.action = action; }
	
	public String getDrawDate() { return this.drawDate; }
	public void setDrawDate(final String drawDate) { this.drawDate = drawDate; }

	public String getFromPageNo() { return this.fromPageNo; }
	public void setFromPageNo(final String fromPageNo) { this.fromPageNo = fromPageNo; }
	
	public String getToPageNo() { return this.toPageNo; }
	public void setToPageNo(final String toPageNo) { this.toPageNo = toPageNo; }
	
	public String getPageNum() { return this.pageNum; }
	public void setPageNum(final String pageNum) { this.pageNum = pageNum; }
	
	public String getMobileNo() { return this.mobileNo; }
	public void setMobileNo(final String mobileNo) { this.mobileNo = mobileNo; }
	
	public String getPassword() { return this.password; }
	public void setPassword(final String password) { this.password = password; }
}
