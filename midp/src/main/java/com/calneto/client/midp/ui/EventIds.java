/*
 * Holds the byte codes that screens pass to the controller's handleEvent to say what the user
 * asked for, such as submitting a form, cancelling it or printing. The codes are grouped by
 * feature rather than by number, and many features use an open, cancel and submit triple. Within
 * this class every value is distinct and lies between 1 and 83, with 66 and 67 not assigned.
 * Because the fields are bytes, any new code must stay at or below 127 and must not reuse a value
 * already listed here.
 */
package com.calneto.client.midp.ui;

public class EventIds {
	
	/**
	 * The private constructor means the class only serves as a holder for these constants and
	 * cannot be instantiated.
	 */
	private EventIds(){}
	
	public static final byte EVENT_ID_LOGIN_REQUESTED							= 1;
	
	public static final byte EVENT_ID_TERMINATION_REQUESTED						= 2;
	
	/**
	 * GeneralResponseCanvasUI sends this with the arguments {the canvas, the response text with
	 * red markers stripped, the mobile number parsed from the text or null}.
	 */
	public static final byte EVENT_ID_SETUP_SMS_REQUESTED 						= 3;
	public static final byte EVENT_ID_CANCEL_SMS_SETUP_REQUESTED 				= 4;
	public static final byte EVENT_ID_SEND_SMS_REQUESTED						= 5;
	
	/**
	 * GeneralResponseCanvasUI sends this with the arguments {the canvas, the marker-free text
	 * followed by a newline, the title message code as a string}.
	 */
	public static final byte EVENT_ID_PRINT_REQUESTED 							= 6;
	public static final byte EVENT_ID_CANCEL_PRINT_REQUESTED 					= 7;
	
	public static final byte EVENT_ID_BUY_REQUESTED 							= 8;
	/**
	 * These two buy variants take 73 and 74, after the reprint codes, so the numbers do not follow
	 * the order of the declarations in this class.
	 */
	public static final byte EVENT_ID_BUY_SPECIAL_REQUESTED 					= 73;
	public static final byte EVENT_ID_BUY_SPECIAL_2_REQUESTED 					= 74;
	public static final byte EVENT_ID_CANCEL_BUY_REQUESTED 						= 9;
	public static final byte EVENT_ID_SUBMIT_BUY_REQUESTED						= 10;
	
	public static final byte EVENT_ID_REPRINT_REQUESTED 						= 11;
	public static final byte EVENT_ID_CANCEL_REPRINT_REQUESTED 					= 12;
	public static final byte EVENT_ID_SUBMIT_REPRINT_REQUESTED 					= 13;
	
	/**
	 * The reprint item codes 64, 65 and 68 to 70 are declared out of numeric order, so check the
	 * whole list for a free value before adding one.
	 */
	public static final byte EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED 				= 64;
	public static final byte EVENT_ID_CANCEL_REPRINT_SHOW_ITEM_REQUESTED 		= 70;
	public static final byte EVENT_ID_REPRINT_VOID_REQUESTED 					= 68;
	public static final byte EVENT_ID_REPRINT_BUY_REQUESTED 					= 69;
	public static final byte EVENT_ID_REPRINT_PREV_NEXT_REQUESTED 				= 65;

	public static final byte EVENT_ID_BALANCE_REQUESTED 						= 14;
	public static final byte EVENT_ID_CANCEL_BALANCE_REQUESTED 					= 15;
	public static final byte EVENT_ID_SUBMIT_BALANCE_REQUESTED 					= 16;
	
	public static final byte EVENT_ID_BET_RECORDS_REQUESTED 					= 17;
	public static final byte EVENT_ID_CANCEL_BET_RECORDS_REQUESTED 				= 18;
	public static final byte EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED 				= 19;
	
	public static final byte EVENT_ID_TOTAL_STAKE_REQUESTED 					= 20;
	public static final byte EVENT_ID_CANCEL_TOTAL_STAKE_REQUESTED 				= 21;
	public static final byte EVENT_ID_SUBMIT_TOTAL_STAKE_REQUESTED 				= 22;
	
	public static final byte EVENT_ID_RESULTS_REQUESTED 						= 23;
	public static final byte EVENT_ID_CANCEL_RESULTS_REQUESTED 					= 24;
	public static final byte EVENT_ID_SUBMIT_RESULTS_REQUESTED 					= 25;
	
	public static final byte EVENT_ID_WINNING_REQUESTED 						= 26;
	public static final byte EVENT_ID_CANCEL_WINNING_REQUESTED 					= 27;
	public static final byte EVENT_ID_SUBMIT_WINNING_REQUESTED 					= 28;

	public static final byte EVENT_ID_FIGHT_NUM_WINNING_REQUESTED 				= 29;
	public static final byte EVENT_ID_CANCEL_FIGHT_NUM_WINNING_REQUESTED 		= 30;
	/**
	 * FightNumWinningUI sends this with a single argument: the Date read from its date field.
	 */
	public static final byte EVENT_ID_SUBMIT_FIGHT_NUM_WINNING_REQUESTED 		= 31;
	
	public static final byte EVENT_ID_MEANING_REQUESTED 						= 32;
	public static final byte EVENT_ID_CANCEL_MEANING_REQUESTED 					= 33;
	public static final byte EVENT_ID_SUBMIT_MEANING_REQUESTED 					= 34;
	
	public static final byte EVENT_ID_ANNOUNCEMENT_REQUESTED 					= 35;

	public static final byte EVENT_ID_ACC_STAT_REQUESTED 						= 36;

	public static final byte EVENT_ID_CHANGE_PASSWORD_REQUESTED 				= 37;
	public static final byte EVENT_ID_CANCEL_CHANGE_PASSWORD_REQUESTED 			= 38;
	public static final byte EVENT_ID_SUBMIT_CHANGE_PASSWORD_REQUESTED 			= 39;
	
	public static final byte EVENT_ID_STANDBY_REQUESTED 						= 40;
	public static final byte EVENT_ID_CHANGE_STANDBY_PASSWORD_REQUESTED 		= 41;
	public static final byte EVENT_ID_CANCEL_CHANGE_STANDBY_PASSWORD_REQUESTED 	= 42;
	public static final byte EVENT_ID_SUBMIT_CHANGE_STANDBY_PASSWORD_REQUESTED 	= 43;
	
	public static final byte EVENT_ID_BET_ROWS_REQUESTED 						= 44;
	
	public static final byte EVENT_ID_SETUP_PRINTER_REQUESTED 					= 45;
	public static final byte EVENT_ID_CANCEL_SETUP_PRINTER_REQUESTED 			= 46;
	
	public static final byte EVENT_ID_PRINT_DEVICE_SELECT_REQUESTED 			= 47;
	public static final byte EVENT_ID_AUTO_UPDATE_REQUESTED 					= 48;
	public static final byte EVENT_ID_SETTINGS_REQUESTED 						= 49;
	public static final byte EVENT_ID_SAVE_SETTINGS_REQUESTED 					= 50;
	public static final byte EVENT_ID_BUY_CHANGE_AGENT_REQUESTED 				= 51;
	public static final byte EVENT_ID_SELECT_AGENT_REQUESTED 					= 52;
	public static final byte EVENT_ID_CANCEL_SELECT_AGENT_REQUESTED 			= 53;
	public static final byte EVENT_ID_UPGRADE_VERSION_REQUESTED					= 54;
	
	public static final byte EVENT_ID_BET_MANUAL_REQUESTED 						= 55;

	public static final byte EVENT_ID_OUTSTANDING_TICKET_REQUESTED 				= 56;
	public static final byte EVENT_ID_OUTSTANDING_TICKET_DATE_SELECTED 			= 57;
	public static final byte EVENT_ID_CANCEL_OUTSTANDING_TICKET_REQUESTED 		= 58;
	
	/**
	 * GeneralResponseCanvasUI fires this from init rather than from a key press, and passes the
	 * same three arguments as a print request.
	 */
	public static final byte EVENT_ID_DIRECT_PRINT								= 59;
	
	
	public static final byte EVENT_ID_SEND_INVALID_BUY_REQUEST					= 60;

	public static final byte EVENT_ID_ADD_PHONE_NUM_REQUESTED		= 61;
	public static final byte EVENT_ID_CANCEL_ADD_PHONE_NUM_REQUESTED		= 62;
	public static final byte EVENT_ID_PHONE_NUM_SELECTED_REQUESTED		= 63;

	/**
	 * GeneralResponseCanvasUI sends this with no arguments, and only after the user answers yes on
	 * its confirmation screen.
	 */
	public static final byte EVENT_ID_VOID_REQUESTED							= 71;

	/**
	 * GeneralResponseCanvasUI sends this with no arguments when its buy command is chosen.
	 */
	public static final byte EVENT_ID_REBUY_REQUESTED							= 72;

	public static final byte EVENT_ID_LONGTIME_TICKET_REQUESTED = 75;
	public static final byte EVENT_ID_LONGTIME_TICKET_GET_LIST = 76;
	public static final byte EVENT_ID_LONGTIME_TICKET_DELETE_ITEM = 77;
	public static final byte EVENT_ID_CANCEL_LONGTIME_TICKET_REQUESTED		= 78;

	public static final byte EVENT_ID_PREV_REPRINT_SHOW_ITEM_REQUESTED = 79;
	public static final byte EVENT_ID_NEXT_REPRINT_SHOW_ITEM_REQUESTED = 80;

	public static final byte EVENT_ID_BUY_CHANGE_CURRENCY_CODE_REQUESTED = 81;
	public static final byte EVENT_ID_SELECT_CURRENCY_CODE_REQUESTED = 82;
	public static final byte EVENT_ID_CANCEL_SELECT_CURRENCY_CODE_REQUESTED = 83;
}
