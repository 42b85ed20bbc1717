/*
 * Routes user actions between the screens and the model, and chooses which screen comes next. init
 * connects one shared progress screen to the model, the print client and the message sender, and
 * writes default settings when none are stored. It then shows either the main menu or the login
 * screen. Screens report actions through handleEvent, which starts one EventHandler thread per
 * event. Each handler locks the controller, so handlers run one at a time; it calls the model and
 * passes the results to a screen that is either reused or newly built. Any exception from a
 * handler ends in an error alert over that handler's fallback screen, or in a silent return to it.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.Cloudy;
import com.calneto.client.midp.IndexedResourceBundle;
import com.calneto.client.midp.model.ErrorMessageCodes;
import com.calneto.client.midp.model.ModelFacade;
import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.model.ServerSettings;
import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.util.BTPrintClient;
import com.calneto.client.midp.util.DateUtil;
import com.calneto.client.midp.util.MessageSender;
import com.calneto.client.midp.util.NetworkMonitor;
import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

/**
 * Owns the display, the model and every screen it has built so far, plus the reprint query state;
 * nested EventHandler threads read and write these fields directly while holding the controller's
 * lock.
 */
public class UIController implements CommandListener {
    
    /**
     * Base name passed to model.getResourceBundle in init; getString reads its texts from the
     * bundle loaded under this name.
     */
    private final static String BASE_NAME_UI_RESOURCES = "UIResources";

    /**
     * Loaded from the model when the settings screen opens and compared with the edited copy on
     * save. The server update is then made only when the bet type, input method value or buy
     * method differs.
     */
    private ServerSettings serverSettings;
    
    // UI components..
    Cloudy midlet;
    /**
     * Taken from the MIDlet in init; package-visible so the nested EventHandler can switch screens
     * itself, as its interrupted-operation path does.
     */
    Display display;
    
    /**
     * Data and network layer; event handlers reach the server, the stored settings and the running
     * number through this object.
     */
    private ModelFacade model;
    private IndexedResourceBundle resourceBundle;
    // Progress...
    private ProgressObserverUI progressObserverUI;
    
    /**
     * Screens from here on start null. The event that first shows one builds it, and later events
     * call init on the same instance again. The exceptions noted below are rebuilt each time they
     * are shown.
     */
    private AgentSelectionUI agentSelectionUI;
    private CurrencyCodeSelectionUI currencyCodeSelectionUI;
    private AutoUpdateStatusUI autoUpdateStatusUI;
    private BalanceUI balanceUI;
    private BetRecordsUI betRecordsUI;

    /**
     * Both are built eagerly in init; many event cases use mainMenuUI as fallback or return
     * target, so init must have run before any event arrives.
     */
    private LoginUI loginUI;
    private MainMenuUI mainMenuUI;
    /**
     * Alternative buy screens. The stored input type picks one for every buy-related event: 1
     * selects the validating canvas, any other value selects the no-validation canvas.
     */
    private BuyInputCanvas buyInputCanvas;
    private BuyInputNoValidationCanvas buyInputNoValidationCanvas;
    
    
    private TotalStakeUI totalStakeUI;
    private ResultsUI resultsUI;
    private WinningUI winningUI;
    private FightNumWinningUI fightNumWinningUI;
    private OutstandingTicketUI outstandingTicketUI;
    
    private MeaningUI meaningUI;
    private ReprintUI reprintUI;
    /**
     * Rebuilt on each list fetch and paging event. The next and previous item events only call
     * autoMoveDown or autoMoveUp on it and show it again, without asking the server.
     */
    private ReprintListUI reprintListUI;
    private ReprintItemCanvas reprintItemCanvas;
    
    private StandbyUI standbyUI;
    
    private SetupPrinterUI setupPrinterUI;
    private SettingsUI settingsUI;
    
    private ChangePasswordUI changePasswordUI;
    private ChangeStandbyPasswordUI changeStandbyPasswordUI;
    
    /**
     * Most query events build a new response canvas, so its text and back target come only from
     * the latest init. Bet submission reuses an existing one.
     */
    private GeneralResponseCanvasUI generalResponseCanvasUI;
    private GeneralResponseFormUI generalResponseFormUI;
    private SMSSetupUI smsSetupUI;
    
    private SearchContactUI searchContactUI;
    
    /**
     * GET_LIST and DELETE_ITEM use this screen without creating it, so LONGTIME_TICKET_REQUESTED
     * has to have opened it first.
     */
    private LTTicketListUI longtimeTicketUI;
    
    /**
     * Reprint query state. SUBMIT_REPRINT stores the action and its arguments here so that paging
     * and the void-and-reload path can repeat the same query with another page. Which fields
     * matter depends on the action: from/to pages for "1" and "9", mobile number for "6", bet
     * number for "8".
     */
    private String reprintTransList;
    private String reprintAction;
    private Date reprintDrawDate;
    private String reprintFromPageNo;
    private String reprintToPageNo;
    private String reprintCurrPageNum;
    private String reprintNextPageNum;
    private String reprintPrevPageNum;
    private String reprintMobileNo;
    private String reprintBetNo;
    /**
     * Raw long-time ticket list text last fetched from the model; it is handed unchanged to the
     * ticket screen's updateItems.
     */
    private String respLTTicket;
    
    /**
     * Starts empty so getAnnouncementStr returns a string before any login; a successful login
     * replaces it with the model's announcement text.
     */
    private String announcementStr = "";
    
    /**
     * Kept after init reads the Bluetooth address from it, which only happens when the model has
     * no stored address.
     */
    private LocalDevice localDevice;
    
    
    /**
     * Stores only the MIDlet. The display, the model and the first screens come from init, which
     * has to be called before any other method.
     */
    public UIController(Cloudy midlet) {
        this.midlet = midlet;
    }
    
    /**
     * The order matters here. The progress observer is registered with the model, the print client
     * and the message sender before any screen can fire an event, and the login and main menu
     * screens are built before either is shown.
     */
    public void init(ModelFacade model) {
        // Display.getDisplay needs the MIDlet, which the constructor stored.
        display = Display.getDisplay(midlet);
        this.model = model;
        try {
            // A failure here or in the settings calls is only printed. Init still goes on to build
            // and show its screens.
            resourceBundle = model.getResourceBundle(BASE_NAME_UI_RESOURCES);
            Settings s = model.getSettings();
            // A null settings record means nothing was saved yet, so defaults are written back to
            // the model. These are standby timeout 1800, 70 bet rows, bet type BSCA4A, input type
            // 1 (the validating buy canvas), scroll type 0, no direct print, display font size 2
            // and print font size 1.
            if (s == null) {
                s = new Settings();
                s.setStandbyTimeout(1800);
                s.setBetRows(70);
                s.setBetType("BSCA4A");                
                s.setInputType(1);
                s.setScrollType(0);
                s.setDirectPrint(false);
                s.setDisplayfontSize(2);
                s.setPrintfontSize(1);
                model.setSettings(s);
            }            
        } catch (ApplicationException e) {
            System.err.println("Exception " + e);
        }            
        // One progress screen is shared: the model, the Bluetooth print client and displayProgress
        // all drive this same instance.
        progressObserverUI=new ProgressObserverUI(this);
        model.setProgressObserver(progressObserverUI);
        BTPrintClient.setProgressObserver(progressObserverUI);
        // Gives the message sender its controller before any SMS event can call
        // MessageSender.send.
        MessageSender.setController(this);
        loginUI = new LoginUI(this);    
        mainMenuUI = new MainMenuUI(this);
        // With a session already open, the login screen is skipped. The standby and network
        // monitors are started only by the login event, not here.
        if (model.isLoggedIn()) {
            setCurrent(mainMenuUI);
        } else {
            // The Bluetooth address is settled before the login screen appears. The stored address
            // is tried first; failing that, the local device's address is read and then saved to
            // the model.
            String address = null;
            boolean bNewAddress = false;
            
            try 
            {
            	// A model error here is ignored and treated like having no stored address.
            	address = model.getBluetoothAddress();
            } 
            catch (ApplicationException e) {
                
            }
            if (address == null) {
                try {
                    // Reached only when nothing is stored. If the Bluetooth stack cannot start,
                    // address stays null and nothing is saved.
                    localDevice=LocalDevice.getLocalDevice();
                    address=localDevice.getBluetoothAddress();
                    bNewAddress=true;
                } catch (BluetoothStateException e) {}
            
            }
            // bNewAddress stops an address that came from the model from being written back; only
            // an address freshly read from the device is saved.
            if (address != null && bNewAddress) {
            	try 
            	{
                    model.setBluetoothAddress(address);
                } 
            	catch (ApplicationException e) 
            	{
                }
            }

            
            
            String userId = null;
            try {
                // Each stored login value is read in its own try block, so one failing read leaves
                // the others intact. The fallbacks are a null user id, a null URL and URL type 0.
                userId = model.getUserId();
            } catch (ApplicationException e) {}

            
            String serviceURL =null;
            try {
            	serviceURL = model.getServiceURL();
            } catch (ApplicationException e) {}
            
            int urlType=0;
            try {
            	urlType = model.getURL_Type();
            } catch (ApplicationException e) {}
            // The login screen is filled before it is shown. Focus moves to the password field
            // only after setCurrent has made the screen current.
            loginUI.init(userId,urlType,serviceURL);
            setCurrent(loginUI);
            loginUI.setItemToPassWordField();
        }
    }
    
    public void destroy() {
        
    }
    
    public Cloudy getMidlet() {
        return midlet;
    }
    
    public void commandAction(Command command, Displayable displayable) {
        
    }

    /**
     * Re-initialises the shared progress screen with a title and a flag for whether it can be
     * stopped, then shows it. Handlers call this before slow model calls; a later setCurrent or
     * alert replaces it.
     */
    public void displayProgress(String title, boolean stoppable) {
        progressObserverUI.init(title,stoppable);
        setCurrent(progressObserverUI);
    }

    /**
     * Passes straight to Display.setCurrentItem, which also makes the screen holding the item
     * current.
     */
    public void setCurrentItem(Item i)
    {
    	display.setCurrentItem(i);
    }
    /**
     * Switches screens at once on the caller's thread; unlike the alert variant, it is not queued
     * through callSerially.
     */
    public void setCurrent(Displayable d) {
        display.setCurrent(d);
    }
    
    /**
     * MicroEmulator shows an alert at once but queues any other screen, so the alert is queued
     * too: a progress screen set just before it would otherwise cover it.
     */
    public void setCurrent(final Alert a, final Displayable d) {
        // The Runnable runs later on the event thread, so this returns before the alert appears
        // and the caller keeps running. d becomes current once the user dismisses the alert.
        display.callSerially(new Runnable() {
            public void run() {
                display.setCurrent(a, d);
            }
        });
    }
    
    public Display getDisplay() {
        return display;
    }
    
    /**
     * Bundle keys are the decimal text of the code, so code 19 is looked up under the key "19".
     */
    public String getString(int uiMessageCode) {
        return resourceBundle.getString(Integer.toString(uiMessageCode));
    }
    
    public String getAnnouncementStr()
    {
    	return announcementStr;
    }
           
    /**
     * Wraps the exception in an ApplicationException and shows the wrapper's message. Afterwards
     * the alert leads back to the main menu, whatever screen was current.
     */
    public void showErrorAlert(Exception e) {
        showErrorAlert(new ApplicationException(e),mainMenuUI);
    }
    
    public void showErrorAlert(ApplicationException ae, Displayable d) {
        showErrorAlert(ae.getMessage(),d);
    }

    /**
     * Returns to whatever screen is current at call time, which may be the progress screen if one
     * was showing.
     */
    public void showErrorAlert(String message) {
        showErrorAlert(message,display.getCurrent());
    }
    
    /**
     * The title is the fixed English word Error rather than a bundle text. Alert.FOREVER keeps the
     * alert up until the user dismisses it.
     */
    public void showErrorAlert(String message, Displayable d) {
        Alert alert = new Alert("Error");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        alert.setString(message);
        setCurrent(alert, d);
    }

    public void showInfoAlert(String message, Displayable d) {
        showInfoAlert(null, message, d);
    }
    
    
    /**
     * A null title falls back to the application name from the bundle. Like the error alert, it
     * waits for the user and then shows d.
     */
    public void showInfoAlert(String title, String message, Displayable d) {
        Alert alert = new Alert(title == null ? getString(UIMessageCodes.APPNAME) : title);
        alert.setType(AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        alert.setString(message);
        setCurrent(alert, d);
    }
    /**
     * Switches to the main menu directly on the caller's thread, without starting an event
     * handler.
     */
    public void mainMenuRequested()
    {
    	setCurrent(mainMenuUI);
    }
    /**
     * Shutdown runs on its own thread, so the caller returns at once. Both monitors are stopped
     * and the display is cleared before the MIDlet exits.
     */
    public void exitRequested() {
        // Runs on a new thread that does not take the controller lock. The termination and upgrade
        // cases call this while holding that lock, and their handler finishes without waiting for
        // shutdown.
        new Thread() { 
            public void run() {
                // Each monitor is checked for null before stop, so this path does not depend on a
                // monitor instance existing, as when exiting from the login screen.
                if (StandbyMonitor.getInstance() != null) {
                    StandbyMonitor.getInstance().stop();
                }
                if (NetworkMonitor.getInstance() != null) {
                    NetworkMonitor.getInstance().stop();
                }
                // Done before logout, so no screen stays current while the logout call runs.
                display.setCurrent(null);
                try {
                    // A failed logout is ignored so that midlet.exit is still reached.
                    model.logout();
                } catch (ApplicationException e) {}
                midlet.exit();
            }
        }.start();
    }
    
    /**
     * Each call starts its own EventHandler thread, so the calling screen returns at once; the
     * handlers then wait in turn for the controller lock.
     */
    public void handleEvent(int eventId) {
        new EventHandler(this, eventId, null).start();
    }
    
    /**
     * eventObjects carries the event's arguments by position. Each case in EventHandler.run casts
     * them to the types it expects, so a wrong count or type ends as an exception that is caught
     * there and shown as an error alert.
     */
    public void handleEvent(int eventId, Object[] eventObjects) {
        new EventHandler(this, eventId, eventObjects).start();        
    }
    
    /**
     * Runs one event off the UI thread and keeps its own state: the id, the arguments, and the
     * screen to go back to if the event fails.
     */
    static class EventHandler extends Thread {
        
        private int eventId;
        
        /**
         * Screen shown under the error alert, or shown directly for an interrupted operation. Most
         * cases set it near their start; it stays null in cases that never set it.
         */
        private Displayable fallbackUI;
        
        private Object[] eventObjects;
        
        /**
         * The shared controller whose fields this handler reads and writes directly; it is also
         * the object the handler locks on.
         */
        final UIController controller;
        
        EventHandler(UIController controller, int eventId, Object[] eventObjects) {
            this.controller = controller;
            this.eventId = eventId;
            this.eventObjects = eventObjects;
        }
        
        /**
         * The standby timer is reset before the lock is taken, so even an event waiting behind
         * another counts as activity. The lock then makes handlers run one at a time, in whatever
         * order they acquire it.
         */
        public void run() {
            StandbyMonitor.reset();
            synchronized (controller) {
                run(eventId, eventObjects);
            }
        }
        
        /**
         * Dispatches on the event id. Exceptions from any case reach the catch blocks at the end,
         * which decide between a silent return to fallbackUI and an error alert.
         */
        private void run(int eventId, Object[] eventObjects) {
            try {
                switch (eventId) {
                // Login. The arguments are user name, password, typed URL and hidden URL code. The
                // URL actually used is, in this order of preference: a typed URL, then a hidden
                // code with a known prefix, then the stored URL.
                case EventIds.EVENT_ID_LOGIN_REQUESTED: // login
                {
                    fallbackUI = controller.loginUI;
                    controller.displayProgress(controller.getString(19),false);
                    String username = (String)eventObjects[0];
                    String password = (String)eventObjects[1]; 
                    String url = (String) eventObjects[2];
                    String urlhide = (String) eventObjects[3];
                    // Read before any setURL_Type call below, so it holds the type saved by the
                    // previous login.
                    int urlType = controller.model.getURL_Type();
                    // The user id is saved before the login call, so it is remembered for the next
                    // start even if this login fails.
                    controller.model.setUserId(username);
                    String tst="0";
                    if ((url!=null&&url.trim().length()!=0)||(urlhide!=null&&urlhide.trim().length()!=0)) 
                    {
                    	// A non-blank typed URL wins over any hidden code. It is stored with URL
                    	// type 0, and the hidden code is cleared.
                    	if (url.trim().length()>0)
                    	{
                            controller.model.setServiceURL(url);
                            controller.model.setURL_Type(0);
                            urlhide="";
                            tst="2";
                    	}
                    	else if (urlhide.trim().length()>0)
                    	{
                        	// Only these three prefixes select a hidden URL: 588 gives
                        	// getHideURL(1) and type 1, 352 gives 2, and 624 gives 3. For example,
                        	// a code of 3521 starts with 352, so URL 2 is fetched, stored as the
                        	// service URL, and type 2 is saved.
                        	if (urlhide.startsWith("588")||urlhide.startsWith("352")||urlhide.startsWith("624")) 
                        	{
                        		if (urlhide.startsWith("588")) 
                        		{
                        			url= controller.model.getHideURL(1);
                        			controller.model.setURL_Type(1);
                        			tst="3";
                        		}
                        		else if (urlhide.startsWith("352")) 
                        		{
                        			url= controller.model.getHideURL(2);
                        			controller.model.setURL_Type(2);
                        			tst="4";
                        		}
                        		else if (urlhide.startsWith("624")) 
                        		{
                        			url= controller.model.getHideURL(3);
                        			controller.model.setURL_Type(3);
                        			tst="5";
                        		}
                        		// Stores the hidden URL that was picked, so a later login with
                        		// both fields empty reuses it.
                        		controller.model.setServiceURL(url);                    		
                        	}
                        	else
                        	{
                            	// An unrecognised code is ignored: the stored URL is used and the
                            	// stored URL type is left unchanged.
                            	url = controller.model.getServiceURL();
                            	tst="6";
                        	}
                    	}                                                	
                    } 
                    else 
                    {
                    	// nothing entered: use the stored URL and its hidden code
                    	url = controller.model.getServiceURL();
                    	switch(urlType)
                    	{
                		case 0:    			
                			urlhide="";				
                			break;
                		case 1:
                			urlhide="588";
                			break;
                		case 2:
                			urlhide="352";
                			break;
                		case 3:
                			urlhide="624";
                			break;
                		default:
                			break;
                    	}
                    	tst="1";
                    }
                            
                    // The announcement fetch, main menu set-up and monitor start-up follow only a
                    // successful login. An exception here jumps to the catch blocks with the login
                    // screen as fallback.
                    controller.model.login(username, password, url);
                    // Stored before mainMenuUI.init runs, so anything that reads
                    // getAnnouncementStr during that init sees the new text.
                    controller.announcementStr = controller.model.announcement();
                    controller.mainMenuUI.init();
                    controller.setCurrent(controller.mainMenuUI);
                    // On a login with no standby password stored, the login password becomes the
                    // standby password; later logins leave a stored one alone.
                    if (controller.model.getStandbyPassword() == null) {
                        controller.model.setStandbyPassword(password);
                    }
                    Settings s = controller.model.getSettings();
                    // A timeout of 0 or less leaves the standby monitor unstarted; with the
                    // default of 1800 it starts.
                    if (s.getStandbyTimeout() > 0) {
                        StandbyMonitor.init(controller, s.getStandbyTimeout());
                    }                    
                    // Started on each successful login, whatever the settings say.
                    NetworkMonitor.init(controller);
                    break;
                }
    
                // Termination takes no arguments and sets no fallback screen.
                case EventIds.EVENT_ID_TERMINATION_REQUESTED: // exit
                    // The terminated flag is saved before shutdown begins. exitRequested returns
                    // at once and leaves the actual exit to its own thread.
                    controller.model.setTerminated(true); 
                    controller.exitRequested();
                    break;   
                // SMS setup. The progress screen is shown first; then the SMS screen is built or
                // reused and filled with the screen to return to, the transaction text and the
                // mobile number.
                case EventIds.EVENT_ID_SETUP_SMS_REQUESTED: // SMS setup
                {
                    /**
                     * SMS_SETUP
                     * 0 - fallbackUI
                     * 1 - transactionText
                     * 2 - mobilNo
                     */
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Displayable displayable = (Displayable)eventObjects[0];
                    String transactionText = (String)eventObjects[1];
                    String mobilNo = (String)eventObjects[2];
                    if (controller.smsSetupUI == null) controller.smsSetupUI = new SMSSetupUI(controller);
                    controller.smsSetupUI.init(displayable,transactionText,mobilNo);
                    controller.setCurrent(controller.smsSetupUI);
                    break;    
                }
                // Takes the screen to go back to and shows it, with no model call.
                case EventIds.EVENT_ID_CANCEL_SMS_SETUP_REQUESTED:
                {
                    Displayable d1 = (Displayable)eventObjects[0];
                    controller.setCurrent(d1);
                    break;
                }
                // Leaves printing by showing the screen passed as the only argument.
                case EventIds.EVENT_ID_CANCEL_PRINT_REQUESTED:
                {
                    /**
                     * SMS_CANCEL
                     * 0 - fallbackUI
                     */
                    Displayable backUI = (Displayable)eventObjects[0];
                    controller.setCurrent(backUI);
                    break;    
                }
                
                // SMS send. The SMS screen is made current first so it sits under the progress
                // screen, and the text is sent as UTF-8 bytes to the given number.
                case EventIds.EVENT_ID_SEND_SMS_REQUESTED: // SMS send
                {
                    /**
                     * SMS_SEND
                     * 0 - fallbackUI
                     * 1 - mobile No
                     * 2 - sms text
                     */
                    controller.setCurrent(controller.smsSetupUI);
                    controller.displayProgress(controller.getString(19),false);
                    Displayable backUI = (Displayable)eventObjects[0];
                    String mobileNo = (String)eventObjects[1];
                    String transactionText = (String)eventObjects[2];
                    // Any Throwable from the send becomes an error alert over the back screen
                    // right here, so SMS failures do not reach the outer catch or use fallbackUI.
                    try {
                        MessageSender.send(mobileNo,transactionText.getBytes("UTF-8"));
                        controller.showInfoAlert(controller.getString(UIMessageCodes.SMS_SENT_SUCCESS),backUI);
                    } catch (Throwable e) {
                        controller.showErrorAlert(e.getMessage(), backUI);
                    }              
                    break;    
                }
                // Print with a progress screen. The arguments are the back screen, the print text
                // and the title code as a string.
                case EventIds.EVENT_ID_PRINT_REQUESTED: // print
                {
                    /**
                     * PRINT
                     * 0 - fallbackUI
                     * 1 - print txt
                     * 2 - title code
                     */
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                   
                    Settings settings=controller.model.getSettings();
                    Displayable backUI = (Displayable)eventObjects[0];
                    String printData = (String)eventObjects[1];
                    // Text that is not a number throws NumberFormatException here, which the
                    // generic catch shows as an error alert over the main menu.
                    int titleCode = Integer.valueOf((String)eventObjects[2]).intValue();
                    PrintDevice pd=controller.model.getPrintDevice();
                    // With no saved print device, nothing is sent; the user gets an info alert and
                    // returns to the back screen.
                    if (pd==null) 
                    {
                        controller.showInfoAlert(controller.getString(UIMessageCodes.ERR_PRINT_DEVICE_NOT_SETUP),backUI);
                    }
                    else 
                    {
                        // The print client receives the controller and the back screen so it can
                        // report and return by itself. This path differs from direct print only in
                        // the progress screen, the fallback, and the false passed to doPrint.
                        BTPrintClient b=new BTPrintClient(controller,backUI,pd,settings);
                        b.doPrint(printData,false,titleCode);
                    }                    
                    break;    
                }                
                // Same arguments as the print event, but with no progress screen and no
                // fallbackUI; true is passed to doPrint and the current screen stays up while the
                // client works.
                case EventIds.EVENT_ID_DIRECT_PRINT: // print without progress screen
                {
                    /**
                     * PRINT
                     * 0 - fallbackUI
                     * 1 - print txt
                     * 2 - title code
                     */
                	 Displayable backUI = (Displayable)eventObjects[0];
                     String printData = (String)eventObjects[1];
                     int titleCode = Integer.valueOf((String)eventObjects[2]).intValue();
                     
                    Settings settings=controller.model.getSettings();
                     PrintDevice pd=controller.model.getPrintDevice();
                    if (pd==null) 
                    {
                        controller.showInfoAlert(controller.getString(UIMessageCodes.ERR_PRINT_DEVICE_NOT_SETUP),backUI);
                    }
                    else 
                    {
                        BTPrintClient b=new BTPrintClient(controller,backUI,pd,settings);
                        b.doPrint(printData,true,titleCode);
                    }                    
                    break;    
                }   
                
                // Sends a rejected bet together with the index of the failing line. No progress
                // screen is shown, and no screen is switched on success.
                case EventIds.EVENT_ID_SEND_INVALID_BUY_REQUEST: // invalid buy
                {
                    fallbackUI = controller.buyInputCanvas;
                    Vector trans = (Vector) eventObjects[0];
                    int errorLineNumber = ((Integer)eventObjects[1]).intValue(); 
	                controller.model.sendInvalidBuyRequest(trans, errorLineNumber);
	                break;
                }
                 
                // Opens a buy screen. betRows falls back to 40 only when there are no settings at
                // all.
                case EventIds.EVENT_ID_BUY_REQUESTED: // open buy screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                    Settings s = controller.model.getSettings();
                    int betRows = 40;
                    if (s != null) {
                        betRows = s.getBetRows();
                    }
                    // Input type 1 opens the validating canvas with the buy method. Any other
                    // value opens the no-validation canvas with the model's two header lines.
                    if (1 == s.getInputType()) {
                        if (null == controller.buyInputCanvas) controller.buyInputCanvas=new BuyInputCanvas(controller);
                        controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,false);
                        controller.setCurrent(controller.buyInputCanvas);
                    } else {
                    	String betScreenLine2 = controller.model.getBetScreenLine2();
                    	String betScreenLine3 = controller.model.getBetScreenLine3();
                        if (null == controller.buyInputNoValidationCanvas) controller.buyInputNoValidationCanvas=new BuyInputNoValidationCanvas(controller);
                        controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betScreenLine2,betScreenLine3,betRows,false);
                        controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                    break;
                }

                // Returns to the main menu without a server call.
                case EventIds.EVENT_ID_CANCEL_BUY_REQUESTED: // leave buy screen
                    fallbackUI = controller.buyInputCanvas;
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // Bet submission. It takes the next running number, calls one of four buy methods,
                // re-initialises the buy screen, and shows the server reply on the response
                // canvas.
                case EventIds.EVENT_ID_SUBMIT_BUY_REQUESTED: // submit bet
                {
                	// Not stoppable, unlike the progress screens of most query events.
                	controller.displayProgress(controller.getString(19),false);
                	Settings s1 = controller.model.getSettings();
                    int betRows = 40;
                    if (s1 != null) {
                        betRows = s1.getBetRows();
                    }
                    // The fallback is the buy screen matching the input type. That screen still
                    // holds what was typed, because it is re-initialised only after a successful
                    // buy.
                    if (1 == s1.getInputType()) {
                        fallbackUI = controller.buyInputCanvas;
                    } else {
                        fallbackUI = controller.buyInputNoValidationCanvas;
                    }
                    // Taken before the request; deductRunningNumberByOne in the catch below takes
                    // it back when the request throws.
                    int nextRunningNum = controller.model.getNextRunningNumber();
                    Vector trans = (Vector) eventObjects[0];
                    boolean special = ((Boolean)eventObjects[1]).booleanValue(); 
                    String currencyCode = (String)eventObjects[2];
                    String[] response = null;
	                try {
                                // The buy method depends on the input type and the special flag.
                                // Type 1 uses buy or buySpecial with false as the last argument;
                                // other types use buy2 with the chosen currency code, or
                                // buySpecial2, with true. Only buy2 receives the currency.
                                if (1 == s1.getInputType() && !special) {
                    				response = controller.model.buy(trans,nextRunningNum,controller.model.getLoginSequence(),false);
                    			} else if (1 == s1.getInputType() && special) {
                    				response = controller.model.buySpecial(trans,nextRunningNum,controller.model.getLoginSequence(),false);
                    			} else if (1 != s1.getInputType() && !special) {
                    				response = controller.model.buy2(trans,nextRunningNum,controller.model.getLoginSequence(), currencyCode, true);
                    			} else {
                    				response = controller.model.buySpecial2(trans,nextRunningNum,controller.model.getLoginSequence(), true);
                    			}
                            } 
                            catch (ApplicationException e) 
                            {                    	
                            	// the running number was not used
                                controller.model.deductRunningNumberByOne();                                
                                // Rethrown so the outer catch shows the error over the buy screen
                                // chosen above.
                                throw e;
                            }
                    // Counts the finished request as user activity for the standby timer.
                    StandbyMonitor.reset();
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                	if (1 == s1.getInputType()) {
	                    if (null == controller.buyInputCanvas) 
	                    	controller.buyInputCanvas = new BuyInputCanvas(controller);
	                    // The buy screen is re-initialised with the same special flag, and the
	                    // response canvas is given this screen as its return target.
	                    controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,special);
                        
	                	if(null == controller.generalResponseCanvasUI)
	                		controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
	                	// response[1] is the text shown. The canvas is created only if it does not
	                	// exist yet, and receives the direct print setting, the validating buy
	                	// screen as back target, and 1 as its last argument.
	                	controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.BUY),true,true,true,true,s1,s1.isDirectPrint(),response[1],controller.buyInputCanvas,1);
                	} else {
	                	String betScreenLine2 = controller.model.getBetScreenLine2();
	                	String betScreenLine3 = controller.model.getBetScreenLine3();
	                    if (null == controller.buyInputNoValidationCanvas)
	                    	controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
	                    controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betScreenLine2,betScreenLine3,betRows,special);
	                    
	                	if(null == controller.generalResponseCanvasUI)
	                		controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
	                	// Same as the validating branch, except the back target is the
	                	// no-validation canvas.
	                	controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.BUY),true,true,true,true,s1,s1.isDirectPrint(),response[1],controller.buyInputNoValidationCanvas,1);
                	}	                	
	                controller.setCurrent(controller.generalResponseCanvasUI);
	                break;
                }
                    
                // Asks the model, with action "4" and nothing else, for the last page number. That
                // number and the server time seed the reprint search screen.
                case EventIds.EVENT_ID_REPRINT_REQUESTED: // open reprint screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    
                    String lastPageNo = controller.model.reprint("4", null, null, null, null, null, null, null);
                    
                    if(null == controller.reprintUI)
                    	controller.reprintUI = new ReprintUI(controller);
                    controller.reprintUI.init(lastPageNo,serverTime);
                    controller.setCurrent(controller.reprintUI);
                    break;
                }
                    
                // Returns to the main menu without touching the model, as the other cancel events
                // below also do.
                case EventIds.EVENT_ID_CANCEL_REPRINT_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // Reprint search. The action and draw date are stored on the controller first,
                // then the remaining arguments for that action, so later paging and the void path
                // can replay the query.
                case EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED: // reprint list
                    
                    fallbackUI = controller.reprintUI;
                    controller.displayProgress(controller.getString(19),true);
                    controller.reprintAction = (String)eventObjects[0];
                    controller.reprintDrawDate = (Date)eventObjects[1];                    
                    // Actions "1" and "9" take a from page, a to page and the current page. The
                    // draw date goes to the model as a DateUtil string.
                    if("1".equals(controller.reprintAction) || "9".equals(controller.reprintAction)) {
                        controller.reprintFromPageNo = (String)eventObjects[2];
                        controller.reprintToPageNo = (String)eventObjects[3];
                        controller.reprintCurrPageNum =(String) eventObjects[4];
                        controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), controller.reprintFromPageNo, controller.reprintToPageNo,controller.reprintCurrPageNum, null,null, null);
                    } else if("6".equals(controller.reprintAction)) {
                        
                        controller.reprintMobileNo = (String)eventObjects[2];
                        controller.reprintCurrPageNum =(String) eventObjects[3];
                        controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, controller.reprintMobileNo,null,null);
                    
                    } else if("7".equals(controller.reprintAction)) {
                        controller.reprintCurrPageNum =(String) eventObjects[2];
                        controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate),null, null, controller.reprintCurrPageNum, null,null,null);
                        
                    } else if("7".equals(controller.reprintAction)) {
                        controller.reprintCurrPageNum =(String) eventObjects[2];
                        controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate),null, null, controller.reprintCurrPageNum, null,null,null);

                    } else if("8".equals(controller.reprintAction)) {
                        controller.reprintBetNo = (String)eventObjects[2];
                        controller.reprintCurrPageNum =(String) eventObjects[3];
                        controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, null,null,controller.reprintBetNo);
                    }
                    
                    // A new list screen is built for each result, so nothing from an earlier
                    // search stays in it.
                    controller.reprintListUI = new ReprintListUI(controller);
                    controller.reprintListUI.init(controller.reprintTransList);
                    controller.setCurrent(controller.reprintListUI);
                    break;

                // The query screens that follow share one pattern. The open event shows progress,
                // fetches the server time and initialises the search screen with it. The submit
                // event calls the model and shows the text on a new response canvas whose back
                // target is the search screen.
                case EventIds.EVENT_ID_BALANCE_REQUESTED: // open balance screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    if(null == controller.balanceUI)
                    	controller.balanceUI = new BalanceUI(controller);
                    controller.balanceUI.init(serverTime);                    
                    controller.setCurrent(controller.balanceUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_CANCEL_BALANCE_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // The arguments are start date, end date and draw type, passed to model.balance in
                // that order.
                case EventIds.EVENT_ID_SUBMIT_BALANCE_REQUESTED: // balance query
                {
                    fallbackUI = controller.balanceUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date startDate = (Date)eventObjects[0];
                    Date endDate = (Date)eventObjects[1];
                    String drawType = (String)eventObjects[2];
                    String txt = controller.model.balance(startDate,endDate,drawType);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    // The last init argument is a fixed number per query type: 3 here, 4 for bet
                    // records, 5 total stake, 6 results, 7 winning, 8 fight number winning, 9
                    // meaning, 11 account statistics, 12 outstanding tickets and 13 manual.
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.BALANCE),true,true,false,false,s,false,txt,controller.balanceUI,3);                    
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_BET_RECORDS_REQUESTED: // open bet records screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    String userId = controller.model.getUserId();
                    if(null == controller.betRecordsUI)
                    	controller.betRecordsUI = new BetRecordsUI(controller);
                    controller.betRecordsUI.init(userId,serverTime);
                    controller.setCurrent(controller.betRecordsUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_CANCEL_BET_RECORDS_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // The arguments are agent id, number, draw date and action; all four go to
                // model.betRecords unchanged.
                case EventIds.EVENT_ID_SUBMIT_BET_RECORDS_REQUESTED: // bet records query
                {
                    fallbackUI = controller.betRecordsUI;
                    controller.displayProgress(controller.getString(19),true);
                    String agentId = (String)eventObjects[0];
                    String number = (String)eventObjects[1];
                    Date drawDate = (Date)eventObjects[2];
                    String action = (String)eventObjects[3];
                    String txt = controller.model.betRecords(agentId,number,drawDate,action);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.BET_RECORDS),true,true,false,false,s,false,txt,controller.betRecordsUI,4);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                case EventIds.EVENT_ID_TOTAL_STAKE_REQUESTED: // open total stake screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    if(null == controller.totalStakeUI)
                    	controller.totalStakeUI = new TotalStakeUI(controller);
                    controller.totalStakeUI.init(serverTime);
                    controller.setCurrent(controller.totalStakeUI);
                    break;
                }
                case EventIds.EVENT_ID_CANCEL_TOTAL_STAKE_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // Only the draw date is sent; the back target is the total stake screen.
                case EventIds.EVENT_ID_SUBMIT_TOTAL_STAKE_REQUESTED: // total stake query
                {
                    fallbackUI = controller.totalStakeUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date drawDate = (Date)eventObjects[0];
                    String txt = controller.model.totalStake(drawDate);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.TOTAL_STAKES),true,true,false,false,s,false,txt,controller.totalStakeUI,5);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                case EventIds.EVENT_ID_RESULTS_REQUESTED: // open results screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    if(null == controller.resultsUI)
                    	controller.resultsUI = new ResultsUI(controller);
                    controller.resultsUI .init(serverTime);
                    controller.setCurrent(controller.resultsUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_CANCEL_RESULTS_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // The arguments are draw date and draw type.
                case EventIds.EVENT_ID_SUBMIT_RESULTS_REQUESTED: // results query
                {
                    fallbackUI = controller.resultsUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date drawDate = (Date)eventObjects[0];
                    String drawType = (String)eventObjects[1];
                    String txt = controller.model.results(drawDate,drawType);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.RESULTS),true,true,false,false,s,false,txt,controller.resultsUI,6);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                case EventIds.EVENT_ID_WINNING_REQUESTED: // open winning screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    if(null == controller.winningUI)
                    	controller.winningUI = new WinningUI(controller);
                    controller.winningUI.init(serverTime);
                    controller.setCurrent(controller.winningUI);
                    break;
                }
                
                case EventIds.EVENT_ID_CANCEL_WINNING_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                // Only the winning date is sent; the same pattern repeats for fight number winning
                // below.
                case EventIds.EVENT_ID_SUBMIT_WINNING_REQUESTED: // winning query
                {
                    fallbackUI = controller.winningUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date winningDate = (Date)eventObjects[0];
                    String txt = controller.model.winning(winningDate);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.WINNING),true,true,false,false,s,false,txt,controller.winningUI,7);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_FIGHT_NUM_WINNING_REQUESTED: // open fight number winning screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    if(null == controller.fightNumWinningUI)
                    	controller.fightNumWinningUI = new FightNumWinningUI(controller);
                    controller.fightNumWinningUI.init(serverTime);
                    controller.setCurrent(controller.fightNumWinningUI);
                    break;
                }
                case EventIds.EVENT_ID_CANCEL_FIGHT_NUM_WINNING_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                case EventIds.EVENT_ID_SUBMIT_FIGHT_NUM_WINNING_REQUESTED: // fight number winning query
                {
                    fallbackUI = controller.fightNumWinningUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date winningDate = (Date)eventObjects[0];
                    String txt = controller.model.fightNumWinning(winningDate);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.FIGHT_NUM_WINNING),true,true,false,false,s,false,txt,controller.fightNumWinningUI,8);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                    
                // Unlike the other search screens, meaning needs no server time, so no model call
                // is made before the screen is shown.
                case EventIds.EVENT_ID_MEANING_REQUESTED: // open meaning screen
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    if(null == controller.meaningUI)
                    	controller.meaningUI = new MeaningUI(controller);
                    controller.meaningUI.init();
                    controller.setCurrent(controller.meaningUI);
                    break;
                case EventIds.EVENT_ID_CANCEL_MEANING_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // The arguments are the grouping type and the grouping form, passed to
                // model.meaning in that order.
                case EventIds.EVENT_ID_SUBMIT_MEANING_REQUESTED: // meaning query
                {
                    fallbackUI = controller.meaningUI;
                    controller.displayProgress(controller.getString(19),true);
                    String type = (String)eventObjects[0]; //Grouping Type
                    String field = (String)eventObjects[1]; //Grouping Form	                    
                    String meaningTxt = controller.model.meaning(type, field);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.MEANING),true,true,false,false,s,false,meaningTxt,controller.meaningUI,9);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                    
                // The announcement is shown on a form instead of the response canvas, and the form
                // is rebuilt with the settings each time. This path does not update
                // announcementStr.
                case EventIds.EVENT_ID_ANNOUNCEMENT_REQUESTED: // announcement
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);                   
                    String txt = controller.model.announcement();
                    Settings s = controller.model.getSettings();
                    controller.generalResponseFormUI = new GeneralResponseFormUI(controller,s);
                    controller.generalResponseFormUI.init(controller.getString(UIMessageCodes.ANNOUNCEMENT),false,false,txt,controller.mainMenuUI);
                    controller.setCurrent(controller.generalResponseFormUI);
                    break;    
                }
                // Account statistics need no input, so the canvas goes back to the main menu.
                case EventIds.EVENT_ID_ACC_STAT_REQUESTED: // account statistics
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);                    
                    String txt = controller.model.accountStat();
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.ACCOUNT_STATISTIC),true,true,false,false,s,false,txt,controller.mainMenuUI,11);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                    
                // No server data is needed before the form opens; the progress screen is shown
                // only until setCurrent replaces it.
                case EventIds.EVENT_ID_CHANGE_PASSWORD_REQUESTED: // open change password screen
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    if(null == controller.changePasswordUI)
                    	controller.changePasswordUI = new ChangePasswordUI(controller);
                    controller.changePasswordUI.init();
                    controller.setCurrent(controller.changePasswordUI);
                    break;
                case EventIds.EVENT_ID_CANCEL_CHANGE_PASSWORD_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // A false result from changePassword shows the failure text as an info alert, not
                // an error alert; only exceptions take the error path.
                case EventIds.EVENT_ID_SUBMIT_CHANGE_PASSWORD_REQUESTED: // change password
                {
                    fallbackUI = controller.changePasswordUI;
                    controller.displayProgress(controller.getString(19),true);
                    String oldPassword = (String)eventObjects[0];
                    String newPassword = (String)eventObjects[1];
                    boolean success = controller.model.changePassword(oldPassword,newPassword);
                    String msg = null;
                    if(success)
                    	msg = controller.getString(UIMessageCodes.MSG_PASSWORDS_CHANGE_SUCCESS);
                    else
                    	msg = controller.getString(UIMessageCodes.MSG_PASSWORDS_CHANGE_FAILED);
                    controller.showInfoAlert(msg,controller.mainMenuUI);
                    break;
                }
                // Standby. The main menu is made current, then the progress screen, then the
                // standby screen. The standby screen gets the stored standby password, the timeout
                // and the screen to resume.
                case EventIds.EVENT_ID_STANDBY_REQUESTED: // standby
                {
                    controller.setCurrent(controller.mainMenuUI);
                    controller.displayProgress(controller.getString(19),false);
                    Displayable backUI = (Displayable) eventObjects[0];
                    String standbyPwd = controller.model.getStandbyPassword();
                    Settings settings = controller.model.getSettings();

                    if (controller.standbyUI == null) {
                        controller.standbyUI = new StandbyUI(controller);
                    }
                    controller.standbyUI.init(standbyPwd, settings.getStandbyTimeout(), backUI);
                    controller.setCurrent(controller.standbyUI);
                    break;
                }
                // Opens the standby password form after the same main menu and progress sequence
                // as standby.
                case EventIds.EVENT_ID_CHANGE_STANDBY_PASSWORD_REQUESTED: // open change standby password screen
                    controller.setCurrent(controller.mainMenuUI);
                    controller.displayProgress(controller.getString(19),false);
                    if(null == controller.changeStandbyPasswordUI)
                    	controller.changeStandbyPasswordUI = new ChangeStandbyPasswordUI(controller);
                    controller.changeStandbyPasswordUI.init();
                    controller.setCurrent(controller.changeStandbyPasswordUI);
                    break;
                    
                case EventIds.EVENT_ID_CANCEL_CHANGE_STANDBY_PASSWORD_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // The new standby password goes only to the model, with no server request. Success
                // is reported unless setStandbyPassword throws.
                case EventIds.EVENT_ID_SUBMIT_CHANGE_STANDBY_PASSWORD_REQUESTED: // change standby password
                {
                    controller.setCurrent(controller.changeStandbyPasswordUI);
                    controller.displayProgress(controller.getString(19),false);
                    String newPassword = (String)eventObjects[0];
                    controller.model.setStandbyPassword(newPassword);
                    controller.showInfoAlert(controller.getString(UIMessageCodes.MSG_PASSWORDS_CHANGE_SUCCESS),controller.mainMenuUI);
                    break;
                }
                // The ticket screen is shown first and then init is called on it; no list is
                // fetched here.
                case EventIds.EVENT_ID_LONGTIME_TICKET_REQUESTED: // long time tickets
                    fallbackUI = controller.mainMenuUI;
                    if(null == controller.longtimeTicketUI)
                    	controller.longtimeTicketUI = new LTTicketListUI(controller);
                    controller.setCurrent(controller.longtimeTicketUI);
                    controller.longtimeTicketUI.init();
                    break;
                    
                // Fetches the list with action "1" and passes the raw reply to the ticket screen.
                case EventIds.EVENT_ID_LONGTIME_TICKET_GET_LIST:
                	fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);    
                    controller.respLTTicket= controller.model.getLongTimeTicket("1");  
                    controller.longtimeTicketUI.updateItems(controller.respLTTicket);
                    controller.setCurrent(controller.longtimeTicketUI);
                    
                	break;
                	
                // Deletes with action "2", the ticket id and its index in the list. On success the
                // alert is queued first, then delTicketResp runs on this thread; on failure the
                // list is left as it is.
                case EventIds.EVENT_ID_LONGTIME_TICKET_DELETE_ITEM: // delete long time ticket
                {
                	String delID = (String) eventObjects[0];
                	String delIndex = (String) eventObjects[1];
                	fallbackUI = controller.longtimeTicketUI;
                	controller.displayProgress(controller.getString(19),true);    
                    boolean Success= controller.model.delLongTimeTicket("2",delID,delIndex);  
                    if(Success)
                    {
                    	controller.showInfoAlert(controller.getString(UIMessageCodes.TICKET_DELETE_SUCCESS), controller.longtimeTicketUI);
                    	controller.longtimeTicketUI.delTicketResp(Success,delIndex);
                    }
                    else
                    	controller.showInfoAlert(controller.getString(UIMessageCodes.TICKET_DELETE_FAILED), controller.longtimeTicketUI);
                break;
                }
                    
                case EventIds.EVENT_ID_CANCEL_LONGTIME_TICKET_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // The server settings are cached on the controller here; the save event compares
                // the edited copy with this cache.
                case EventIds.EVENT_ID_SETTINGS_REQUESTED: // open settings screen
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Settings settings=controller.model.getSettings();
                    controller.serverSettings=controller.model.getServerSettings();
                    if(null == controller.settingsUI)
                    	controller.settingsUI=new SettingsUI(controller);
                    controller.settingsUI.init(settings,controller.serverSettings,controller.model.getBuyMethod());
                    controller.setCurrent(controller.settingsUI);
                    break;
                }
                    
                // Save settings. Local settings are stored straight away; server settings are sent
                // only when a value the server holds has changed.
                case EventIds.EVENT_ID_SAVE_SETTINGS_REQUESTED: // save settings
                {
                        fallbackUI = controller.settingsUI;
                    controller.displayProgress(controller.getString(19),true);
                    Settings currSettings = controller.model.getSettings();
                    String currBuyMethod = controller.model.getBuyMethod();
                    Settings newSettings = (Settings)eventObjects[0];
                    ServerSettings newServerSettings = (ServerSettings)eventObjects[1];
                    String newBuyMethod = (String) eventObjects[2];
                    controller.model.setSettings(newSettings);
                    // For example, with the bet type and input method unchanged but the buy method
                    // changed from A to B, setServerSettings is called with B and then
                    // setBuyMethod(B). A change of bet type alone calls only setServerSettings.
                    if(!(controller.serverSettings.getCurrentBetType().equals(newServerSettings.getCurrentBetType())) ||
                    	!(controller.serverSettings.getCurrentInputMethodValue().equals(newServerSettings.getCurrentInputMethodValue())) ||
                    	!(currBuyMethod.equals(newBuyMethod)))
                    {
                    	controller.model.setServerSettings(newServerSettings.getCurrentBetType(),newServerSettings.getCurrentInputMethodValue(),newBuyMethod);
                    	if(!(currBuyMethod.equals(newBuyMethod)))
                    		controller.model.setBuyMethod(newBuyMethod);
                    }
                    // The standby monitor is restarted only when the timeout changed: the old one
                    // is stopped, and a new one starts if the new timeout is above 0. Changing
                    // 1800 to 0 stops it and leaves it off.
                    if (currSettings.getStandbyTimeout() != newSettings.getStandbyTimeout()) {
                        if (StandbyMonitor.getInstance() != null) {
                            StandbyMonitor.getInstance().stop();
                        }
                        if (newSettings.getStandbyTimeout() > 0) {
                            StandbyMonitor.init(controller,newSettings.getStandbyTimeout());
                        } 
                    }
                    controller.showInfoAlert(controller.getString(UIMessageCodes.MSG_SETTINGS_SAVED),controller.mainMenuUI);    
                    break;
                }
                // The first argument is the buy screen. It is both the return target of the agent
                // list and the fallback if fetching sub-agents fails.
                case EventIds.EVENT_ID_BUY_CHANGE_AGENT_REQUESTED: // select agent
                {
                    Displayable buyScreen = (Displayable)eventObjects[0];    
                    fallbackUI = (Displayable)eventObjects[0];
                    controller.displayProgress(controller.getString(19),false);
                    Vector agents = controller.model.getSubAgents();
                    if(null == controller.agentSelectionUI)
                    	controller.agentSelectionUI = new AgentSelectionUI(controller);
                    controller.agentSelectionUI.init(agents,buyScreen);
                    controller.setCurrent(controller.agentSelectionUI);
                    break;
                }
                    
                // The agent is applied to the canvas field matching the class of the returned
                // screen, and then that screen is shown. A screen of any other class gets no agent
                // change.
                case EventIds.EVENT_ID_SELECT_AGENT_REQUESTED: // agent selected
                {
                    fallbackUI = controller.agentSelectionUI;
                    String agent = (String)eventObjects[0];
                    Displayable backUI = (Displayable)eventObjects[1];
                    if (backUI instanceof BuyInputCanvas) {
                        controller.buyInputCanvas.changeAgent(agent);
                    } else if (backUI instanceof BuyInputNoValidationCanvas) {
                        controller.buyInputNoValidationCanvas.changeAgent(agent);
                    }
                    controller.setCurrent(backUI);
                    break;
                }
                case EventIds.EVENT_ID_CANCEL_SELECT_AGENT_REQUESTED:
                {
                    Displayable backUI = (Displayable)eventObjects[0];
                    controller.setCurrent(backUI);
                    break;
                }
                // The result of checkNewVersion only sets what the status screen shows;
                // downloading needs the separate upgrade event.
                case EventIds.EVENT_ID_AUTO_UPDATE_REQUESTED: // check for new version
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    boolean newVersionAvailable = controller.model.checkNewVersion();
                    if(null == controller.autoUpdateStatusUI)
                    	controller.autoUpdateStatusUI = new AutoUpdateStatusUI(controller);
                    controller.autoUpdateStatusUI.init(newVersionAvailable);
                    controller.setCurrent(controller.autoUpdateStatusUI);
                    break;
                }
                // Hands the update URL to the platform and then exits. If the platform cannot open
                // it, the error is printed and the app keeps running on the current screen.
                case EventIds.EVENT_ID_UPGRADE_VERSION_REQUESTED: // download new version
                {
                    fallbackUI = controller.mainMenuUI;
                    String downloadAppURL = controller.model.getUpdateURL();                    
                    try {
                        controller.getMidlet().platformRequest(downloadAppURL);
                        controller.exitRequested();
                    } catch (ConnectionNotFoundException e) {
                        System.err.println("Error when launching browser. Error : "+e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                    
                // Manual text. All four flags are false, unlike the query results, and the canvas
                // goes back to the main menu.
                case EventIds.EVENT_ID_BET_MANUAL_REQUESTED: // manual
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    String txt2 = controller.model.betManual();
                    Settings s2 = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.BET_MANUAL),false,false,false,false,s2,false,txt2,controller.mainMenuUI,13);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;
                }
                // The screen is built once and re-initialised on each open; no server data is
                // fetched before it appears.
                case EventIds.EVENT_ID_OUTSTANDING_TICKET_REQUESTED: // open outstanding ticket screen
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    if(null == controller.outstandingTicketUI)
                    	controller.outstandingTicketUI = new OutstandingTicketUI(controller);
                    controller.outstandingTicketUI.init();
                    controller.setCurrent(controller.outstandingTicketUI);
                    break;       
                // The chosen draw date is sent. Both the fallback and the canvas's back target are
                // the main menu.
                case EventIds.EVENT_ID_OUTSTANDING_TICKET_DATE_SELECTED: // outstanding ticket query
                {
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date drawDate =  (Date) eventObjects[0];
                    String txt = controller.model.outstandingTicket(drawDate);
                    Settings s = controller.model.getSettings();
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.OUTSTANDING_TICKET),true,true,false,false,s,false,txt,controller.mainMenuUI,12);
                    controller.setCurrent(controller.generalResponseCanvasUI);
                    break;       
                }
                case EventIds.EVENT_ID_CANCEL_OUTSTANDING_TICKET_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                
                // Setup Printer . . .
                case EventIds.EVENT_ID_SETUP_PRINTER_REQUESTED:
                    // A new printer setup screen is built each time. Its client is started with
                    // the shared progress observer before the screen is shown.
                    fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);    
                    controller.setupPrinterUI=new SetupPrinterUI(controller);
                    controller.setupPrinterUI.startClient(controller.progressObserverUI);
                    
                    controller.setCurrent(controller.setupPrinterUI);
                    break;
                    
                case EventIds.EVENT_ID_CANCEL_SETUP_PRINTER_REQUESTED:
                    controller.setCurrent(controller.mainMenuUI);
                    break;
                    
                // Saves the chosen device; later print events read it back through getPrintDevice.
                case EventIds.EVENT_ID_PRINT_DEVICE_SELECT_REQUESTED: // use selected printer
                {
                    fallbackUI = controller.setupPrinterUI;
                    controller.displayProgress(controller.getString(19),true);    
                    PrintDevice device = (PrintDevice)eventObjects[0];
                    controller.model.setPrintDevice(device);
                    controller.showInfoAlert(controller.getString(UIMessageCodes.MSG_PRINT_DEVICE_SAVED),controller.mainMenuUI); 
                    break;
                }
                    
                // Voids a page from the reprint item screen with action "3". A failure is caught
                // here and turned into the fail text on the response canvas, instead of an error
                // alert.
                case EventIds.EVENT_ID_REPRINT_VOID_REQUESTED: // void a reprinted transaction
                {
                	fallbackUI = controller.reprintItemCanvas;
                    controller.displayProgress(controller.getString(19),true);
                	Settings s3 = controller.model.getSettings();
                    
                    String selectedDate = (String) eventObjects[0];
                    String selectedPageNo = (String) eventObjects[1];
                    String transactionText = null;
                    String msg = null;
                    try 
                    {
                    	transactionText =  controller.model.voidTransaction("3", selectedDate, selectedPageNo);
                    	msg = controller.getString(UIMessageCodes.MSG_PAGE_VOID_SUCCESS);
                    	msg += "\n\n" + transactionText;
                    } catch (ApplicationException e) {
                    	msg = controller.getString(UIMessageCodes.MSG_PAGE_VOID_FAIL);
                    }
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
                    // event and arguments to reload the reprint list afterwards
                    Vector v = new Vector();
                    // After the leading 13, the layout follows the saved reprint action. For
                    // action "6" it is: 13, "6", draw date, mobile number, current page. An action
                    // matching no branch leaves only 13 in the vector.
                    v.addElement(new Integer(13));
                    if("1".equals(controller.reprintAction) || "9".equals(controller.reprintAction)) {
                    	v.addElement(controller.reprintAction);
                    	v.addElement(controller.reprintDrawDate);
                    	v.addElement(controller.reprintFromPageNo);
                    	v.addElement(controller.reprintToPageNo);
                    	v.addElement(controller.reprintCurrPageNum);                    
                    } else if("6".equals(controller.reprintAction)) {
                    	v.addElement(controller.reprintAction);
                    	v.addElement(controller.reprintDrawDate);
                    	v.addElement(controller.reprintMobileNo);
                    	v.addElement(controller.reprintCurrPageNum);
                    } else if("7".equals(controller.reprintAction)) {
                    	v.addElement(controller.reprintAction);
                    	v.addElement(controller.reprintDrawDate);
                    	v.addElement(controller.reprintCurrPageNum);                    	
                    }else if("8".equals(controller.reprintAction)) {
                        	v.addElement(controller.reprintAction);
                        	v.addElement(controller.reprintDrawDate);
                        	v.addElement(controller.reprintBetNo);
                        	v.addElement(controller.reprintCurrPageNum);
                    }
                    // The vector takes the place of a back screen in this init call, with 2 as the
                    // last argument.
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.REPRINT),true,true,false,false,s3,false,msg,v,2);
                    controller.setCurrent(controller.generalResponseCanvasUI);                
                    break;
                }
                    
                // Resend from reprint. Action "5" returns the ticket text and a special marker
                // joined by a tilde, which is split to preload a buy screen.
                case EventIds.EVENT_ID_REPRINT_BUY_REQUESTED: // resend a reprinted transaction
                {
                	fallbackUI = controller.reprintItemCanvas;
                    controller.displayProgress(controller.getString(19),true);
                    Settings s = controller.model.getSettings();
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                    int betRows = 40;
                    if (s != null) {
                        betRows = s.getBetRows();
                    }
                    
                    String selectedDate = (String) eventObjects[0];
                    String selectedPageNo = (String) eventObjects[1];
                    String response = controller.model.reprint("5", selectedDate, selectedPageNo, null, null, null, null,null);
                    // response is "<ticket text>~<T if special>"
                    int idx = response.indexOf("~");
                    // For example, "A 1234~T" gives ticket text "A 1234" and special true, and "A
                    // 1234~F" gives special false. A reply without a tilde makes indexOf return
                    // -1, so substring throws and the event ends in an error alert.
                    String txt3 = response.substring(0,idx);
                    String specialStr = response.substring(idx+1).trim();
                    boolean isSpecial  = "T".equals(specialStr);
                    // Both canvases receive the ticket text through a separate init overload; the
                    // no-validation one takes no buy method.
                    if (1 == s.getInputType()) {
                        if (null == controller.buyInputCanvas) controller.buyInputCanvas=new BuyInputCanvas(controller);
                        controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,txt3,isSpecial);
                        controller.setCurrent(controller.buyInputCanvas);     
                    } else {
                        if (null == controller.buyInputNoValidationCanvas) controller.buyInputNoValidationCanvas=new BuyInputNoValidationCanvas(controller);
                        controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betRows,txt3,isSpecial);
                        controller.setCurrent(controller.buyInputNoValidationCanvas);   
                    }
                    break;
                }

                // Goes back to the reprint search screen, not the list.
                case EventIds.EVENT_ID_CANCEL_REPRINT_SHOW_ITEM_REQUESTED:
                    controller.setCurrent(controller.reprintUI);
                    break;
                    
                // Calls autoMoveDown on the existing list and shows it again, without a server
                // request; the previous item event does the same with autoMoveUp.
                case EventIds.EVENT_ID_NEXT_REPRINT_SHOW_ITEM_REQUESTED:
                	fallbackUI = controller.reprintItemCanvas;
                    controller.reprintListUI.autoMoveDown();
                    controller.setCurrent(controller.reprintListUI);
                    break;
                    
                case EventIds.EVENT_ID_PREV_REPRINT_SHOW_ITEM_REQUESTED:
                	fallbackUI = controller.reprintItemCanvas;
                    controller.reprintListUI.autoMoveUp();
                    controller.setCurrent(controller.reprintListUI);
                    break;
                    
                // The arguments are item text, current page, total pages, previous page and next
                // page. They go unchanged to the item canvas together with the settings.
                case EventIds.EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED: // show a reprint item
                {
                    fallbackUI = controller.reprintListUI;
                    controller.displayProgress(controller.getString(19),true);    
                    String txt = (String) eventObjects[0];
                    String curPgNum = (String) eventObjects[1];
                    String totPgNum = (String) eventObjects[2];
                    String prevPgNum = (String) eventObjects[3];
                    String nextPgNum = (String) eventObjects[4];
                    
                    if(null == controller.reprintItemCanvas)
                    	controller.reprintItemCanvas = new ReprintItemCanvas(controller);
                    controller.reprintItemCanvas.init(txt,controller.model.getSettings(),curPgNum,totPgNum,prevPgNum,nextPgNum);
                    
                    controller.setCurrent(controller.reprintItemCanvas);
                    
                    break;
                }
                    
                // Paging. Only the current page changes; the rest of the saved query from
                // SUBMIT_REPRINT is sent again, and a fresh list screen shows the result.
                case EventIds.EVENT_ID_REPRINT_PREV_NEXT_REQUESTED: // reprint list page
                {
                    fallbackUI = controller.reprintUI;
                    controller.displayProgress(controller.getString(19),true);    
                    controller.reprintCurrPageNum = (String) eventObjects[0];
                    String txt1 = null;
                	if("1".equals(controller.reprintAction) || "9".equals(controller.reprintAction)) {
                		txt1 = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), controller.reprintFromPageNo, controller.reprintToPageNo,controller.reprintCurrPageNum, null, null, null);
                    } else if("6".equals(controller.reprintAction)) {
                    	txt1 = controller.model.reprint("6", DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, controller.reprintMobileNo,null,null);
                    } else if("7".equals(controller.reprintAction)) {
                    	txt1 = controller.model.reprint("7", DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, null,null,null);
                    }else if("8".equals(controller.reprintAction)) {
                    	txt1 = controller.model.reprint("8", DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, null, null, controller.reprintBetNo);
                    }
                    controller.reprintListUI = new ReprintListUI(controller);
                    controller.reprintListUI.init(txt1);
                    controller.setCurrent(controller.reprintListUI);
                    break;
                }
                    
                // The contact search screen is built once and re-initialised on each open.
                case EventIds.EVENT_ID_ADD_PHONE_NUM_REQUESTED: // search contact
                	
                	fallbackUI = controller.mainMenuUI;
                	controller.displayProgress(controller.getString(19),true);    
                	if(null == controller.searchContactUI) 
                		controller.searchContactUI = new SearchContactUI(controller);
                	controller.searchContactUI.init();
                	controller.setCurrent(controller.searchContactUI);
                    break;

                // Returns to the buy canvas matching the input type; the progress screen shown
                // first is replaced at once.
                case EventIds.EVENT_ID_CANCEL_ADD_PHONE_NUM_REQUESTED: // back to buy screen
                {
                	fallbackUI = controller.mainMenuUI;
                	controller.displayProgress(controller.getString(19),true);    
                	Settings s = controller.model.getSettings();
                    if (1 == s.getInputType()) {
                    	controller.setCurrent(controller.buyInputCanvas);
                    } else {
                    	controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                    break;
                }

                // The chosen number is added to the buy canvas matching the input type, and the
                // input type is passed along too.
                case EventIds.EVENT_ID_PHONE_NUM_SELECTED_REQUESTED: // add contact
                {
                    /**
                     * ADD_CONTACT
                     * 0 - phoneNum (selected Contact No)
                     */
                	fallbackUI = controller.mainMenuUI;
                	controller.displayProgress(controller.getString(19),true); 
                	Settings s = controller.model.getSettings();
                	String phoneNum = (String)eventObjects[0];
                    if (1 == s.getInputType()) {
                        controller.buyInputCanvas.addContact(phoneNum,s.getInputType());
                        controller.setCurrent(controller.buyInputCanvas);
                    } else {
                        controller.buyInputNoValidationCanvas.addContact(phoneNum,s.getInputType());
                        controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                	break;
                }
                    
                // Void last ticket. The page number is the current running number as text, and the
                // date is the server date, both sent with action "3". For example, running number
                // 57 voids page "57" of the server's current date.
                case EventIds.EVENT_ID_VOID_REQUESTED: // void last transaction
                {
                	fallbackUI = controller.generalResponseCanvasUI;
                    controller.displayProgress(controller.getString(19),true);
                    Settings s = controller.model.getSettings();
                    String selectedPageNo = new Integer(controller.model.getCurrentRunningNumber()).toString();
                    String transactionText = null;
                    String msg = null;
                	try {
                		Date serverTime = controller.model.getServerTime();
                    	transactionText =  controller.model.voidTransaction("3", DateUtil.getString(serverTime), selectedPageNo);
                    	msg = controller.getString(UIMessageCodes.MSG_PAGE_VOID_SUCCESS);
                    	msg += "\n\n" + transactionText;
                    } catch (ApplicationException e) {
                    	msg = controller.getString(UIMessageCodes.MSG_PAGE_VOID_FAIL);                    	
                    }
                    controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);                    
                    controller.generalResponseCanvasUI.init(controller.getDisplay(),controller.getString(UIMessageCodes.VOID),true,true,false,false,s,false,msg,controller.mainMenuUI,73);
                    controller.setCurrent(controller.generalResponseCanvasUI);                    
					break;
                }
					
                // Resend last ticket. It works like the reprint resend, but is keyed by the
                // current running number and the server date, and splits the reply at the tilde in
                // the same way.
                case EventIds.EVENT_ID_REBUY_REQUESTED: // resend last transaction
                {
                	fallbackUI = controller.generalResponseCanvasUI;
                    controller.displayProgress(controller.getString(19),true);
                    Date serverTime = controller.model.getServerTime();
                    String ticketNo = new Integer(controller.model.getCurrentRunningNumber()).toString(); 
                    String response = controller.model.reprint("5", DateUtil.getString(serverTime), ticketNo, null, null, null, null,null);
                    
                    System.out.println("response : " + response);
                    
                    int idx = response.indexOf("~");
                    String txt3 = response.substring(0,idx);
                    String specialStr = response.substring(idx+1).trim();
                    boolean isSpecial  = "T".equals(specialStr);
                    Settings s = controller.model.getSettings();
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                    int betRows = 40;
                    if (s != null) {
                        betRows = s.getBetRows();
                    }
                    if (1 == s.getInputType()) {
                        if (null == controller.buyInputCanvas) controller.buyInputCanvas=new BuyInputCanvas(controller);
                        controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,txt3,isSpecial);
                        controller.setCurrent(controller.buyInputCanvas);
                    } else {
                        if (null == controller.buyInputNoValidationCanvas) controller.buyInputNoValidationCanvas=new BuyInputNoValidationCanvas(controller);
                        controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betRows,txt3,isSpecial);
                        controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                    break;
                }
                // Special buy with common header. The validating canvas opens as for a normal buy
                // but in special mode. The other canvas gets the model's common head as its second
                // line and no third line.
                case EventIds.EVENT_ID_BUY_SPECIAL_REQUESTED: // special buy screen with common header
                {
                	fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                    Settings s = controller.model.getSettings();
                    int betRows = 40;
                    if (s != null) {
                        betRows = s.getBetRows();
                    }
                    if (1 == s.getInputType()) {
                        if (null == controller.buyInputCanvas) controller.buyInputCanvas=new BuyInputCanvas(controller);
                        controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,true);
                        controller.setCurrent(controller.buyInputCanvas);
                    } else {
                    	String betScreenLine2 = controller.model.getCommonHead();
                        if (null == controller.buyInputNoValidationCanvas) controller.buyInputNoValidationCanvas=new BuyInputNoValidationCanvas(controller);
                        controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betScreenLine2,null,betRows,true);
                        controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                    break;
                }
                // Same as a normal buy screen, keeping both header lines, but with the special
                // flag set.
                case EventIds.EVENT_ID_BUY_SPECIAL_2_REQUESTED: // special buy screen
                {
                	fallbackUI = controller.mainMenuUI;
                    controller.displayProgress(controller.getString(19),true);
                    
                    String userId = controller.model.getUserId();
                    String buyMethod = controller.model.getBuyMethod();
                    Settings s = controller.model.getSettings();
                    int betRows = 40;
                    if (s != null) {
                        betRows = s.getBetRows();
                    }
                    if (1 == s.getInputType()) {
                        if (null == controller.buyInputCanvas) controller.buyInputCanvas=new BuyInputCanvas(controller);
                        controller.buyInputCanvas.init(controller.getDisplay(),userId,buyMethod,betRows,true);
                        controller.setCurrent(controller.buyInputCanvas);
                    } else {
                    	String betScreenLine2 = controller.model.getBetScreenLine2();
                    	String betScreenLine3 = controller.model.getBetScreenLine3();
                        if (null == controller.buyInputNoValidationCanvas) controller.buyInputNoValidationCanvas=new BuyInputNoValidationCanvas(controller);
                        controller.buyInputNoValidationCanvas.init(controller.getDisplay(),userId,betScreenLine2,betScreenLine3,betRows,true);
                        controller.setCurrent(controller.buyInputNoValidationCanvas);
                    }
                    break;
                }
                                
                // As with agent selection, the buy screen is both the return target and the
                // fallback; the currency list comes from the model.
                case EventIds.EVENT_ID_BUY_CHANGE_CURRENCY_CODE_REQUESTED: // select currency
                {
                    Displayable buyScreen = (Displayable)eventObjects[0];
                    fallbackUI = (Displayable)eventObjects[0];
                    controller.displayProgress(controller.getString(19),false);
                    Vector currencyCode = controller.model.getCurrencyCode();
                    if (null == controller.currencyCodeSelectionUI) {
                    	controller.currencyCodeSelectionUI = new CurrencyCodeSelectionUI(controller);
                    }
                    
                    controller.currencyCodeSelectionUI.init(currencyCode, buyScreen);
                    controller.setCurrent(controller.currencyCodeSelectionUI);
                    break;
                }
                    
                // The currency is applied to the canvas matching the class of the returned screen,
                // and then that screen is shown.
                case EventIds.EVENT_ID_SELECT_CURRENCY_CODE_REQUESTED: // currency selected
                {
                    fallbackUI = controller.currencyCodeSelectionUI;
                    String cur = (String)eventObjects[0];
                    Displayable backUI = (Displayable)eventObjects[1];
                    
                    if (backUI instanceof BuyInputCanvas) {
                        controller.buyInputCanvas.changeCurrencyCode(cur);
                    } else if (backUI instanceof BuyInputNoValidationCanvas) {
                    	controller.buyInputNoValidationCanvas.changeCurrencyCode(cur);
                    }
                    
                    controller.setCurrent(backUI);
                    break;
                }
                    
                case EventIds.EVENT_ID_CANCEL_SELECT_CURRENCY_CODE_REQUESTED:
                {
                    Displayable backUI = (Displayable)eventObjects[0];
                    controller.setCurrent(backUI);
                    break;
                }
                // Unknown event ids are ignored and leave the current screen as it is.
                default:
                    break;
            }
            
        } catch (ApplicationException ae) {
        	// Each ApplicationException is printed first. An interrupted operation then returns
        	// straight to fallbackUI with no alert; any other code shows the exception's message
        	// over fallbackUI.
        	ae.printStackTrace();
            // 1000: no error alert, just return to the fallback screen
            if (ae.getCode() == ErrorMessageCodes.ERROR_OPERATION_INTERRUPTED) {
                controller.display.setCurrent(fallbackUI);
            } else {
            	System.err.println("ae.getCode() == " + ae.getCode());
                controller.showErrorAlert(ae.getMessage(), fallbackUI);
            } 
        } catch (Exception e) {
            // Other exceptions, such as a failed cast of an argument or a screen field that was
            // never built, end in the same error alert with their message, which may be null.
            e.printStackTrace();
            controller.showErrorAlert(e.getMessage(),fallbackUI);
        }
    }
    }
}
