/*
 * Holds settings strings that arrive as pipe-separated lists and turns them into vectors on
 * demand. getInputMethods splits each entry at its first comma into an InputMethod value and name,
 * while getBetTypeNames keeps each entry whole. Both vectors are built on the first call and
 * cached in fields, so the list setters must run before the matching getter is first used.
 */
package com.calneto.client.midp.model;

import java.util.Vector;

import net.mypapit.java.StringTokenizer1;

public class ServerSettings {
	private static final String PIPE = "|";
	private static final String COMMA = ",";

	private String inputMethodList;
	private String currentInputMethodValue;

	private String betTypeList;
	private String currentBetType;

	public class InputMethod {
		private String name = null;
		private String value = null;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}		
	}

	/**
	 * Stays null until getInputMethods first runs; after that the same vector is returned on every
	 * call.
	 */
	private Vector inputMethods = null;
	public Vector getInputMethods() {
		if(this.inputMethods != null){
			return this.inputMethods;
		}
		
		this.inputMethods = new Vector();
		int idx = -1;

		for(StringTokenizer1 st = new StringTokenizer1(this.inputMethodList, PIPE); 
		st.hasNext();){
			String t = (String)st.nextElement();
			// Text before the first comma becomes the value and the rest becomes the name, so
			// "1,Keypad" gives value "1" and name "Keypad", and "3,a,b" gives value "3" and name
			// "a,b"; an entry with no comma is dropped.
			idx = t.indexOf(COMMA);
			if(idx != -1){
				InputMethod im = new InputMethod();
				im.setValue(t.substring(0,idx));
				im.setName(t.substring(idx + 1));
				this.inputMethods.addElement(im);
			}
		}
		return inputMethods;
	}
	public String getInputMethodList() {
		return inputMethodList;
	}
	public void setInputMethodList(String inputMethodList) {
		this.inputMethodList = inputMethodList;
	}
	public String getCurrentInputMethodValue() {
		return currentInputMethodValue;
	}
	public void setCurrentInputMethodValue(String currentInputMethodValue) {
		this.currentInputMethodValue = currentInputMethodValue;
	}

	/**
	 * Stays null until getBetTypeNames first runs; after that the cached vector is returned
	 * without parsing again.
	 */
	private Vector betTypeNames = null;
	public Vector getBetTypeNames() {
		if(betTypeNames == null){
			this.betTypeNames = new Vector();
			for(StringTokenizer1 st = new StringTokenizer1(this.betTypeList, PIPE); st.hasNext();){
				this.betTypeNames.addElement((String)st.nextElement());
			}
		}
		return this.betTypeNames;
	}
	public String getBetTypeList() {
		return betTypeList;
	}
	public void setBetTypeList(String betTypeList) {
		this.betTypeList = betTypeList;
	}
	public String getCurrentBetType() {
		return currentBetType;
	}
	public void setCurrentBetType(String currentBetType) {
		this.currentBetType = currentBetType;
	}
}
