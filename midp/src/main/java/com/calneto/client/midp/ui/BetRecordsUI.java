/*
 * Collects an agent id, a number of up to 4 digits and a draw date, and sends them to the
 * UIController. There are four submit commands. Each sends the same event with the same three
 * field values plus a different action code string, so the controller can tell which command was
 * chosen. The back command sends a cancel event instead. The init overloads prefill the agent,
 * empty the number and set the date from the device clock or from a given time, and every command
 * or edit resets the StandbyMonitor.
 */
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

public class BetRecordsUI extends Form implements CommandListener, ItemStateListener {
	/**
	 * These codes go in the fourth slot of the submit payload and are the only thing that differs
	 * between the four submit commands.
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
		super(uiController.getString(UIMessageCodes.BET_RECORDS));
		this.uiController = uiController;
				
		// The agent field takes up to 20 characters of any kind; the number field below takes at
		// most 4 characters with the NUMERIC constraint.
		agentTF = new TextField(uiController.getString(UIMessageCodes.AGENT), null, 20, TextField.ANY);
		numberTF = new TextField(uiController.getString(UIMessageCodes.NUMBER), null, 4, TextField.NUMERIC);
		drawDateDF = new DateField(uiController.getString(UIMessageCodes.DRAW_DATE), DateField.DATE);
		
		numberCommand = new Command(uiController.getString(UIMessageCodes.NUMBER), Command.SCREEN, 5);
		drawDateCommand = new Command(uiController.getString(UIMessageCodes.DRAW_DATE), Command.SCREEN, 5);
		
		pageCommand = new Command(uiController.getString(UIMessageCodes.PAGE), Command.SCREEN, 5);
		pageHistCommand = new Command(uiController.getString(UIMessageCodes.PAGE_HIST), Command.SCREEN, 5);
		
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
		
		append(agentTF);
		append(numberTF);
		append(drawDateDF);
		
		addCommand(numberCommand);
		addCommand(drawDateCommand);
		addCommand(pageCommand);
		addCommand(pageHistCommand);
		addCommand(backCommand);
		
		setCommandListener(this);
		setItemStateListener(this);
	}
	
	public void init(String agentId) {
		// A null agentId keeps whatever the field already holds, so an agent typed earlier
		// survives a later init.
		if (this.agentTF != null && agentId != null) {
			this.agentTF.setString(agentId);
		}

		if(this.numberTF != null) {
			// Setting "" empties the field, so a following getString returns an empty string.
			this.numberTF.setString("");
		}
		
		if (this.drawDateDF != null) {
			this.drawDateDF.setDate(new Date());
		}
	}

	/**
	 * Same as init(String), but the draw date comes from the given time instead of the device
	 * clock.
	 */
	public void init(String agentId, Date serverTime) {
		if (agentTF != null && agentId != null) {
			agentTF.setString(agentId);
		}
		
		if (numberTF != null) {
			numberTF.setString("");
		}
		
		if (drawDateDF != null) {
			drawDateDF.setDate(serverTime);
		}
	}
		
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		
		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_BET_RECORDS_REQUESTED);
		} else if (command == numberCommand) {
			// Payload order is agent, number, draw date, action code. After init the number can be
			// an empty string, and it is sent as-is.
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED, 
										new Object[] { agentTF.getString(),
													   numberTF.getString(), 
													   drawDateDF.getDate(), 
													   ACTION_CODE_NUMBER });
		} else if (command == drawDateCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED, 
										new Object[] { agentTF.getString(),
													   numberTF.getString(), 
													   drawDateDF.getDate(), 
													   ACTION_CODE_DRAW_DATE });
		} else if (command == pageCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED, 
										new Object[] { agentTF.getString(),
													   numberTF.getString(), 
													   drawDateDF.getDate(), 
													   ACTION_CODE_PAGE });
		} else if (command == pageHistCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED, 
										new Object[] { agentTF.getString(),
													   numberTF.getString(), 
													   drawDateDF.getDate(), 
													   ACTION_CODE_PAGE_HIST });
		}
	}
	
	/**
	 * Any field edit counts as activity for the StandbyMonitor.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
