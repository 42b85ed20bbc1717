/*
 * Integer message codes that screens and helpers pass to UIController.getString to get display
 * text, such as form titles, command labels, alerts and form labels. Constants are grouped by the
 * screen or feature they serve rather than sorted by value, so codes of 128 and above sit among
 * the lower ones. The values 0 to 127 are all taken, and no two constants in the list share a
 * value. Some callers pass the bare number instead of the constant, so a value must not change
 * once assigned.
 */
package com.calneto.client.midp.ui;

/**
 * Class for holding UI-related message codes.
 */
public final class UIMessageCodes {

    /**
     * Menu and screen names. WINNING, for example, is both the title of the winning-check form and
     * the label of its submit command.
     */
    public static final int APPNAME = 0;
    public static final int BUY = 1;
    public static final int REPRINT = 2;
    public static final int BALANCE = 3;
    public static final int BET_RECORDS = 4;
    public static final int TOTAL_STAKES = 5;
    public static final int RESULTS = 6;
    public static final int WINNING = 7;
    public static final int FIGHT_NUM_WINNING = 8;
    public static final int MEANING = 9;
    public static final int ANNOUNCEMENT = 10;
    public static final int ACCOUNT_STATISTIC = 11;
    public static final int OUTSTANDING_TICKET = 12;
    public static final int BET_MANUAL = 13;
    public static final int CHANGE_PASSWORD = 14;
    public static final int SETUP_PRINTER = 15;
    public static final int BET_ROWS = 16;
    public static final int AUTO_UPDATE = 17;       
    public static final int STANDBY = 18;

    /**
     * These four and the other codes from 128 up have values beyond the contiguous 0 to 127 block.
     * A new code should take a value that no constant in the whole class uses, since the groups do
     * not reveal the next free one.
     */
    public static final int DATE = 128;
    public static final int BUY_SPECIAL = 131;
    public static final int BUY_SPECIAL_2 = 133;
    public static final int LONGTIME_TICKET = 138;
    
    /**
     * BTPrintClient's two-argument doPrint asks for the literal 19 rather than this constant, so
     * renumbering PLEASE_WAIT would change the text of its progress screen.
     */
    public static final int PLEASE_WAIT = 19;
    public static final int EXIT = 20;
    public static final int SEND_SMS = 21;
    public static final int SMS = 22;
    public static final int MOBILE_NO = 23;
    public static final int ERR_INVALID_MOBILE = 24;
   
    /**
     * Labels for lcdui Command objects. WinningUI builds its Back command from CMD_BACK with the
     * Command.BACK type.
     */
    public static final int CMD_SUBMIT = 25;
    public static final int CMD_BACK = 26;
    public static final int CMD_CANCEL = 27;
    public static final int CMD_CLEAR = 28;
    public static final int CMD_PRINT = 29;
    public static final int CMD_SEARCH = 30;
    public static final int CMD_STOP = 31;
    public static final int CMD_SELECT = 32;
    public static final int CMD_SAVE = 33;
    public static final int CMD_SEND_SMS = 34;
    public static final int CMD_YES = 35;
    public static final int CMD_NO = 36;
    public static final int CMD_BACK_MENU = 129;

    /**
     * Login form labels and the errors for its required fields.
     */
    public static final int LOGIN = 37;
    public static final int USERNAME = 38;
    public static final int PASSWORD = 39;
    public static final int SERVICE_URL = 40;
    public static final int SERVICE_HIDE_URL = 148;    
    public static final int ERR_USERNAME_NULL = 41;
    public static final int ERR_PASSWORD_NULL = 42;
    
    public static final int DRAW_DATE = 43;
    public static final int DRAW_TYPE = 44;
    public static final int DRAW_TYPE_M = 45;
    public static final int DRAW_TYPE_P = 46;
    public static final int DRAW_TYPE_T = 47;
    public static final int DRAW_TYPE_S = 48;
    public static final int DRAW_TYPE_B = 49;
    public static final int DRAW_TYPE_K = 50;
    public static final int DRAW_TYPE_W = 51;
    /**
     * DRAW_TYPE_H and DRAW_TYPE_E sit with their group but hold values from the 128-and-up range.
     */
    public static final int DRAW_TYPE_H = 137;
    public static final int DRAW_TYPE_E = 145;
    public static final int ERR_DRAW_TYPE_NULL = 52;
    
    public static final int NUMBER = 53;
    public static final int WORDS = 54;
    public static final int SEND_NUMBER = 55;
    public static final int SEND_WORDS = 56;
    public static final int ERR_NUMBER_IS_NULL = 57;
    public static final int ERR_WORDS_IS_NULL = 58;
    
    public static final int OLD_PASSWORD = 59;
    public static final int NEW_PASSWORD = 60;
    public static final int REENTER_PASSWORD = 61;
    public static final int ERR_OLD_PASSWORDS_NULL = 62;
    public static final int ERR_NEW_PASSWORDS_NULL = 63;
    public static final int ERR_REENTER_PASSWORDS_NULL = 64;
    public static final int ERR_PASSWORDS_LENGTH_ERR = 65;
    public static final int ERR_PASSWORDS_NOT_MATCH = 66;    
    public static final int MSG_PASSWORDS_CHANGE_SUCCESS = 67;
    public static final int MSG_PASSWORDS_CHANGE_FAILED = 68;
    
    public static final int START_DATE = 69;
    public static final int END_DATE = 70;
    public static final int BET_DATE = 130;
    public static final int FROM_PAGE_NO = 71;
    public static final int TO_PAGE_NO = 72;
    public static final int BET_NO = 143;
    public static final int VOID = 73;
    public static final int LATEST_PAGE_NO = 74;
    
    public static final int PREV_PAGE = 126;
    public static final int NEXT_PAGE = 127;
    
    public static final int ERR_PAGE_NO_EMPTY = 75; 
    public static final int ERR_PAGE_NO_MUST_BE_SAME = 76;
    public static final int MSG_PAGE_VOID_SUCCESS = 77;
    public static final int MSG_PAGE_VOID_FAIL = 78;
    public static final int ERR_INVALID_BETNO = 144;
    public static final int ERR_INVALID_PHONE_BETNO = 146;
    
    public static final int AGENT = 79;    
     public static final int ADD_PHONE = 125;
    public static final int PAGE = 80;
    public static final int PAGE_HIST = 81;
    public static final int LINEDOWN_ACCOUNT = 147;
    public static final int CURRENCY_CODE = 149;
    
    public static final int ERR_LOGIN_AUTH_FAILED = 82;
    public static final int CHANGE_STANDBY_PASSWORD = 83;
    
    /**
     * Bluetooth printer search and printing texts, shown as alerts by BTPrintClientSetup and
     * BTPrintClient. ERR_SELECTED_DEVICE_UNREACHABLE is shown both when a print hits an
     * IOException and when a service search reports the device unreachable.
     */
    public static final int SEARCHING = 84;
    public static final int BT_DEVICES = 85;
    public static final int ERR_BT_DEVICE_NOT_FOUND = 86;
    public static final int ERR_BT_SEARCH_ERROR = 87;
    public static final int ERR_BT_INQUIRY_ERROR = 88;
    /**
     * BTPrintClient's two-argument doPrint requests the literal 89 for its generic failure alert,
     * so this value is tied to that call as well as to the constant.
     */
    public static final int ERR_BT_SERVICE_ERROR =  89;
    public static final int ERR_NO_BT_DEVICE_FOUND = 90;
    public static final int ERR_DEVICE_SEARCH_TERMINATED = 91;
    public static final int ERR_SERVICE_SEARCH_TERMINATED = 92;
    public static final int ERR_SELECTED_DEVICE_UNREACHABLE = 93;
    public static final int ERR_SELECTED_DEVICE_NO_SERVICE_FOUND = 94;
    /**
     * Shown by both doPrint overloads after the flush unless the caller suppressed the success
     * message.
     */
    public static final int MSG_DATA_PRINT_SUCCESS = 95;
    
    public static final int SETTINGS = 96;
    public static final int STANDBY_TIMEOUT = 97;
    public static final int BET_TYPE = 98;
    public static final int INPUT_METHOD = 99;
    public static final int BUY_METHOD = 100;
    public static final int BUY_METHOD_DIVIDE = 101;
    public static final int BUY_METHOD_TIMES = 102;
    public static final int SCROLL_TYPE = 103;
    public static final int SCROLL_PER_LINE = 104;
    public static final int SCROLL_PER_PAGE = 105;
    public static final int DIRECT_PRINT = 106;
    public static final int DISPLAY_FONT_SIZE = 107;
    public static final int PRINT_FONT_SIZE = 108;
    public static final int SMALL = 109;
    public static final int MEDIUM = 110;
    public static final int LARGE = 111;
    public static final int ERR_STANBY_TIMEOUT_NULL = 112;
    public static final int ERR_BET_ROWS_NULL = 113;
    public static final int ERR_BET_ROWS_INVALID = 114;   
    public static final int MSG_SETTINGS_SAVED = 115;
    public static final int ERR_PRINT_DEVICE_NOT_SETUP = 116;
    public static final int MSG_PRINT_DEVICE_SAVED = 117;
    public static final int MSG_NEW_VERSION_AVAILABLE = 118;
    public static final int MSG_NEW_VERSION_UNAVAILABLE = 119;
    public static final int CONFIRM_SUBMIT = 120;
    public static final int SMS_SENT_SUCCESS = 121;
    public static final int SMS_SENT_FAILED = 122;       
    
    public static final int ALPHANUMERIC_MODE = 123;
    public static final int NUMERIC_MODE = 124;
    
    public static final int TICKET_DELETE = 139;
    public static final int TICKET_DELETE_SUCCESS = 140;
    public static final int TICKET_DELETE_FAILED = 141;
    public static final int TICKET_DELETE_CONFIRM = 142;
 
    
    /**
     * The private constructor, together with the final class, keeps this a holder of constants
     * with no instances.
     */
    private UIMessageCodes() {
        // prevent from being instantialized.
    }
}
