package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class BetRecordsUI extends Form implements CommandListener,
		ItemStateListener {

	/**
	 * These codes are sent as the fourth payload element of event 19 and tell the handler which
	 * command asked for the records.
	 */
	private static final String ACTION_CODE_NUMBER = "1";
	private static final String ACTION_CODE_DRAW_DATE = "2";
	private static final String ACTION_CODE_PAGE = "3";
	private static final String ACTION_CODE_PAGE_HIST = "4";
	
	private UIController uiController;

	private TextField agentTF;
	private TextField numberTF;
	private DateField drawDateDF;

	private Command numberCommand;
	private Command drawDateCommand;
	private Command pageCommand;
	private Command pageHistCommand;
	private Command backCommand;

	public BetRecordsUI(UIController uiController) {
		super(uiController.getString(4));

		this.uiController = uiController;
		
		// The agent field takes up to 20 characters of any kind. The number field takes at most 4
		// digits.
		this.agentTF = new TextField(
				uiController.getString(79),
				null, 20, TextField.ANY);
		
		this.numberTF = new TextField(
				uiController.getString(53),
				null, 4, TextField.NUMERIC);
		
		this.drawDateDF = new DateField(
				uiController.getString(43),
				DateField.DATE);

		this.numberCommand = new Command(
				uiController.getString(53), 
				Command.SCREEN, 
				5);

		this.drawDateCommand = new Command(
				uiController.getString(43), 
				Command.SCREEN, 
				5);
		
		this.pageCommand = new Command(
				uiController.getString(80), 
				Command.SCREEN, 
				5);
	
		this.pageHistCommand = new Command(
				uiController.getString(81), 
				Command.SCREEN, 
				5);
		
		this.backCommand = new Command(
				uiController.getString(26), 
				Command.BACK,
				10);

		this.append(this.agentTF);
		this.append(this.numberTF);
		this.append(this.drawDateDF);

		this.addCommand(this.numberCommand);
		this.addCommand(this.drawDateCommand);
		this.addCommand(this.pageCommand);
		this.addCommand(this.pageHistCommand);
		this.addCommand(this.backCommand);

		// setup command listener
		this.setCommandListener(this);
		this.setItemStateListener(this);
	}

	/**
	 * A null agentId leaves the previous agent text in place. The number is always cleared, and
	 * the draw date is reset to today.
	 */
	public void init(String agentId) {
		if (this.agentTF != null && agentId != null) {
			this.agentTF.setString(agentId);
		}

		if(this.numberTF != null) {
			// Setting null empties the field, so a following getString returns an empty string.
			this.numberTF.setString(null);
		}
		
		if (this.drawDateDF != null) {
			this.drawDateDF.setDate(new Date());
		}
	}

	/**
	 * Any command resets the standby timer before it is handled.
	 */
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();

		if (command == this.backCommand) {
			uiController.handleEvent(18);
		} else if (command == this.numberCommand) {
			// All four query commands send the same payload {agent, number, drawDate, actionCode},
			// and only the action code differs. The number may be an empty string.
			uiController.handleEvent(19,
					new Object[] {this.agentTF.getString(), 
							this.numberTF.getString(), 							
							this.drawDateDF.getDate(), 
							BetRecordsUI.ACTION_CODE_NUMBER});
		} else if (command == this.drawDateCommand) {
			uiController.handleEvent(19,
					new Object[] {this.agentTF.getString(), 
							this.numberTF.getString(),
							this.drawDateDF.getDate(), 
							BetRecordsUI.ACTION_CODE_DRAW_DATE});
		} else if (command == this.pageCommand) {
			uiController.handleEvent(19,
					new Object[] {this.agentTF.getString(), 
							this.numberTF.getString(),
							this.drawDateDF.getDate(), 
							BetRecordsUI.ACTION_CODE_PAGE});
		} else if (command == this.pageHistCommand) {
			uiController.handleEvent(19,
					new Object[] {this.agentTF.getString(), 
							this.numberTF.getString(),
							this.drawDateDF.getDate(), 
							BetRecordsUI.ACTION_CODE_PAGE_HIST});
		}
	}

	/**
	 * Typing in any field counts as user activity.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
