package com.calneto.client.midp.message;

public class BetRecordsRequestMessage extends RequestMessage {

	/**
	 * All four fields default to null and are only sent, never checked here.
	 */
	private String		agentCode	=null;
	private String		number		=null;
	private String		drawDate	=null;
	private String		action		=null;

	public BetRecordsRequestMessage(String version, String agentId){
		super(version,agentId);
	}

	/**
	 * Six fields in this fixed order: version~agentId~agentCode~number~drawDate~action. Unset
	 * fields go out as the text "null", and a value containing '~' shifts every later field.
	 */
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~")
		.append(agentId).append("~")
		.append(agentCode).append("~")
		.append(number).append("~")
		.append(drawDate).append("~")
		.append(action).toString();
	}

	/**
	 * @return the agentCode
	 */
	public String getAgentCode() {
		return agentCode;
	}

	/**
	 * @param agentCode the agentCode to set
	 */
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the drawDate
	 */
	public String getDrawDate() {
		return drawDate;
	}

	/**
	 * @param drawDate the drawDate to set
	 */
	public void setDrawDate(String drawDate) {
		this.drawDate = drawDate;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
}
