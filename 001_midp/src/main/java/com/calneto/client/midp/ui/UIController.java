package com.calneto.client.midp.ui;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.Cloudy;
import com.calneto.client.midp.IndexedResourceBundle;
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
import javax.microedition.midlet.MIDlet;

/**
 * UI controller. Handles events triggered during the application.
 * 
 */
public class UIController implements CommandListener {

	private static final String BASE_NAME_UI_RESOURCES = "UIResources";
	private ServerSettings serverSettings;

	Cloudy midlet;
	Display display;
	private ModelFacade model;
	private IndexedResourceBundle resourceBundle;

	// UI components
	private ProgressObserverUI progressObserverUI;
	private AgentSelectionUI agentSelectionUI;
	private AutoUpdateStatusUI autoUpdateStatusUI;
	private BalanceUI balanceUI;
	private BetRecordsUI betRecordsUI;
	private LoginUI loginUI;
	private MainMenuUI mainMenuUI;
	private BuyInputCanvas buyInputCanvas;
	private BuyInputNoValidationCanvas buyInputNoValidationCanvas;
	private TotalStakeUI totalStakeUI;
	private ResultsUI resultsUI;
	private WinningUI winningUI;
	private FightNumWinningUI fightNumWinningUI;
	private OutstandingTicketUI outstandingTicketUI;
	private MeaningUI meaningUI;
	private ReprintUI reprintUI;
	private ReprintListUI reprintListUI;
	private ReprintItemCanvas reprintItemCanvas;
	private StandbyUI standyUI;
	private SetupPrinterUI setupPrinterUI;
	private SettingsUI settingsUI;
	private ChangePasswordUI changePasswordUI;
	private ChangeStandbyPasswordUI changeStandbyPasswordUI;
	private GeneralResponseCanvasUI generalResponseCanvasUI;
	private GeneralResponseFormUI generalResponseFormUI;
	private SMSSetupUI smsSetupUI;
	private SearchContactUI searchContactUI;
	
	private LTTicketListUI longtimeTicketUI;

	/**
	 * Stored the last reprint action.
	 */
	private String reprintTransList;
	private String reprintAction;
	private Date reprintDrawDate;
	private String reprintFromPageNo;
	private String reprintToPageNo;
	private String reprintCurrPageNum;
	private String reprintMobileNo;

	private String respLTTicket;
	
	private LocalDevice localDevice;

	public UIController(Cloudy midlet) {
		this.midlet = midlet;
	}

	/**
	 * Prepares the model link, default settings and the first screen. A logged-in session goes
	 * straight to the main menu; otherwise the login screen is shown with the stored user id.
	 */
	public void init(ModelFacade model) {
		this.display = Display.getDisplay(midlet);
		this.model = model;
		try {
			this.resourceBundle = model.getResourceBundle(BASE_NAME_UI_RESOURCES);
			Settings s = model.getSettings();
			// Defaults are written only when no settings are stored, so saved user choices are
			// never overwritten here.
			if (s == null) {
				s = new Settings();
				s.setStandbyTimeout(120);
				s.setBetRows(40);
				s.setBetType("BSCA4A"); // support BSCA4A standard
				s.setInputType(1);
				s.setScrollType(0);
				s.setDirectPrint(false);
				s.setDisplayfontSize(2);
				s.setPrintfontSize(0);
				model.setSettings(s);
			}
		} catch (ApplicationException e) {
			// Only a failure to load the resource bundle or settings is logged here. Screen setup
			// goes ahead either way.
			System.err.println("Exception " + e);
		}
		this.progressObserverUI = new ProgressObserverUI(this);
		model.setProgressObserver(progressObserverUI);
		this.loginUI = new LoginUI(this);
		this.mainMenuUI = new MainMenuUI(this);
		if (model.isLoggedIn()) {
			setCurrent(mainMenuUI);
		} else {
			String address = null;
			boolean bNewAddress = false;
			try {
				address = model.getBluetoothAddress();
			} catch (ApplicationException e) {
			}
			
			// The Bluetooth address stored in the model is preferred. Only when none is stored is
			// the local device read, and that address is saved for later starts. Each lookup
			// failure is ignored, so the address may stay null.
			if (address == null) {
				try {
					localDevice = LocalDevice.getLocalDevice();
					address = localDevice.getBluetoothAddress();
					bNewAddress = true;
				} catch (BluetoothStateException e) {
				}
			}
			
			// bNewAddress stops an address that came from storage from being written back.
			if (address != null && bNewAddress) {
				try {
					model.setBluetoothAddress(address);
				} catch (ApplicationException e) {
				}
			}
			
			String userId = null;
			try {
				userId = model.getUserId();
			} catch (ApplicationException e) {
			}
			loginUI.init(userId);
			setCurrent(loginUI);
		}

	}

	public void destroy() {
	}

	public Cloudy getMidlet() {
		return midlet;
	}

	/**
	 * Does nothing. All work reaches this controller through handleEvent.
	 */
	public void commandAction(Command command, Displayable displayable) {
	}

	public void displayProgress(String title,boolean is_pressed_action) {
		progressObserverUI.init(title,is_pressed_action);
		setCurrent(progressObserverUI);
	}

	public void setCurrentItem(Item item) {
		display.setCurrentItem(item);
	}

	public void setCurrent(Displayable displayable) {
		display.setCurrent(displayable);
	}

	public void setCurrent(Alert alert, Displayable displayable) {
		display.setCurrent(alert, displayable);
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * Resource keys are the decimal form of the message code; for example 19 becomes "19".
	 */
	public String getString(int uiMessageCode) {
		return this.resourceBundle.getString(Integer.toString(uiMessageCode));
	}

	public void showErrorAlert(Exception e) {
		showErrorAlert(new ApplicationException(e), mainMenuUI);
	}

	public void showErrorAlert(ApplicationException ae, Displayable d) {
		showErrorAlert(ae.getMessage(), d);
	}

	/**
	 * The alert returns to whatever screen is current when it is raised.
	 */
	public void showErrorAlert(String message) {
		showErrorAlert(message, display.getCurrent());
	}

	/**
	 * Alert.FOREVER keeps the alert up until the user dismisses it, and the screen d is shown
	 * after that.
	 */
	public void showErrorAlert(String message, Displayable d) {
		Alert alert = new Alert("Error");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		display.setCurrent(alert, d);
	}

	public void showInfoAlert(String message, Displayable d) {
		showInfoAlert(null, message, d);
	}

	/**
	 * A null title falls back to resource string 0.
	 */
	public void showInfoAlert(String title, String message, Displayable d) {
		Alert alert = new Alert(title == null ? this.getString(0) : title);
		alert.setType(AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		display.setCurrent(alert, d);
	}

	public void mainMenuRequested() {
		setCurrent(mainMenuUI);
	}

	/**
	 * Shutdown runs on its own thread, so the caller returns at once. Both monitors are stopped
	 * and the display is cleared before the MIDlet exits.
	 */
	public void exitRequested() {
		new Thread() {
			public void run() {
				if (StandbyMonitor.getInstance() != null) {
					StandbyMonitor.getInstance().stop();
				}
				if (NetworkMonitor.getInstance() != null) {
					NetworkMonitor.getInstance().stop();
				}
				display.setCurrent(null);
				midlet.exit();
			}
		}.start();
	}

	/**
	 * Every event gets its own thread; EventHandler runs them one at a time.
	 */
	public void handleEvent(int eventId) {
		new EventHandler(this, eventId, null).start();
	}

	public void handleEvent(int eventId, Object[] eventObjects) {
		new EventHandler(this, eventId, eventObjects).start();
	}

	/**
	 * Runs one numbered UI event away from the caller's thread and picks the screen to return to
	 * if the event fails.
	 */
	static class EventHandler extends Thread {
		final UIController controller;
		private int eventId;
		private Displayable fallbackUI;
		private Object[] eventObjects;

		EventHandler(UIController controller, int eventId, Object[] eventObjects) {
			this.controller = controller;
			this.eventId = eventId;
			this.eventObjects = eventObjects;
		}

		/**
		 * Runs a single event on this thread. Any ApplicationException or other Exception from a
		 * case ends up as an alert over fallbackUI.
		 */
		public void run() {
			// Resetting the standby timer first counts any event as user activity, even one that
			// then waits for the lock. The lock on the controller runs events one at a time, in
			// whatever order their threads get it, so no two handlers change the shared screens
			// and reprint fields at once.
			StandbyMonitor.reset();
			synchronized (controller) {
				run(eventId, eventObjects);
			}
		}

		/**
		 * Each case that can fail sets fallbackUI before its first call that can throw, so the
		 * catch blocks below know which screen to return to. Cases that never set it leave it
		 * null.
		 */
		private void run(int eventId, Object[] eventObjects) {
			try {
				switch (eventId) {

				case 1: { // login
					fallbackUI = controller.loginUI;
					controller.displayProgress(controller.getString(19),false);
					String username = (String) eventObjects[0];
					String password = (String) eventObjects[1];
					String url = (String) eventObjects[2];
					// The user id is stored before the login attempt. The login screen can then
					// show it next time even if this login fails.
					controller.model.setUserId(username);
					controller.model.login(username, password, url);
					controller.setCurrent(controller.mainMenuUI);
					// When no standby password is stored yet, the login password becomes the
					// standby password.
					if (controller.model.getStandbyPassword() == null) {
						controller.model.setStandbyPassword(password);
					}
					
					Settings s = controller.model.getSettings();
					
					// A timeout of 0 or less turns standby locking off for this session.
					if (s.getStandbyTimeout() > 0) {
						StandbyMonitor.init(controller, s.getStandbyTimeout());
					}
					
					NetworkMonitor.init(controller);
					break;
				}
				case 2: { // exit
					// The model is marked terminated before the exit thread starts.
					controller.model.setTerminated(true);
					controller.exitRequested();
					break;
				}

				case 3: { // send SMS
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Displayable displayable = (Displayable) eventObjects[0];
					String transactionText = (String) eventObjects[1];
					if (controller.smsSetupUI == null) {
						controller.smsSetupUI = new SMSSetupUI(controller);
					}
					controller.smsSetupUI.init(displayable, transactionText);
					controller.setCurrent(controller.smsSetupUI);
					break;
				}

				case 4: { // SMS back to caller
					Displayable backUI = (Displayable) eventObjects[0];
					controller.setCurrent(backUI);
					break;
				}

				case 5: { // SMS send
					controller.setCurrent(controller.smsSetupUI);
					controller.displayProgress(controller.getString(19),false);
					Displayable backUI = (Displayable) eventObjects[0];
					String mobileNo = (String) eventObjects[1];
					String transactionText = (String) eventObjects[2];
					try {
						// Failures here, Throwable included, are caught locally and shown over
						// backUI. They never reach the outer handler, which is why this case sets
						// no fallbackUI.
						MessageSender.send(mobileNo, transactionText.getBytes("UTF-8"));
						controller.showInfoAlert(controller.getString(121), backUI);
					} catch (Throwable e) {
						controller.showErrorAlert(e.getMessage(), backUI);
					}
					break;
				}
				
				case 6: { // bluetooth print
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Settings settings = controller.model.getSettings();
					Displayable backUI = (Displayable) eventObjects[0];
					String printData = (String) eventObjects[1];
					// With no printer set up, the user gets message 116 instead of a print
					// attempt. Case 59 does the same with true as the second doPrint argument.
					PrintDevice pd = controller.model.getPrintDevice();
					if (pd == null) {
						controller.showInfoAlert(controller.getString(116), backUI);
					} else {
						BTPrintClient b = new BTPrintClient(controller, backUI, pd, settings);
						b.doPrint(printData, false);
					}
					break;
				}
				
				case 7: { // bluetooth print back to caller
					Displayable backUI = (Displayable) eventObjects[0];
					controller.setCurrent(backUI);
					break;
				}

				case 8: { // buy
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
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, false);
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						String betScreenLine2 = controller.model.getBetScreenLine2();
						String betScreenLine3 = controller.model.getBetScreenLine3();
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betScreenLine2, betScreenLine3, betRows, false);
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}
					
					break;
				}
				case 9: { // buy input back to main menu
					// If returning to the main menu fails, the error is shown over the validating
					// input canvas.
					fallbackUI = controller.buyInputCanvas;
					controller.setCurrent(controller.mainMenuUI);
					break;
				}
				case 10: { // submit buy
					controller.displayProgress(controller.getString(19),false);
					Settings s = controller.model.getSettings();
					int betRows = 40;
					if (s != null) {
						betRows = s.getBetRows();
					}
					
					if (1 == s.getInputType()) {
						fallbackUI = controller.buyInputCanvas;
					} else {
						fallbackUI = controller.buyInputNoValidationCanvas;
					}
					
					// The running number is taken before the buy request is sent. If the buy
					// throws an ApplicationException, the number is stepped back by one so the
					// next attempt reuses it. Any other exception leaves it advanced.
					int nextRunningNum = controller.model.getNextRunningNumber();
					Vector trx = (Vector) eventObjects[0];
					boolean special = ((Boolean) eventObjects[1]).booleanValue();
					String[] response = null;
					
					try {
						// Input type 1 uses the validating canvas and sends false as the last
						// argument. Any other type uses the non-validating canvas and sends true.
						// The special flag chooses buySpecial or buySpecial2 over buy or buy2.
						if ((1 == s.getInputType()) && !special) { // validation and not special
							response = controller.model.buy(trx, nextRunningNum, controller.model.getLoginSequence(), false);
						} else if ((1 == s.getInputType()) && special) {  // validation and special
							response = controller.model.buySpecial(trx, nextRunningNum, controller.model.getLoginSequence(), false);
						} else if ((1 != s.getInputType()) && !special) {  // no validation and not special
							response = controller.model.buy2(trx, nextRunningNum, controller.model.getLoginSequence(), true);
						} else {  // no validation and special
							response = controller.model.buySpecial2(trx, nextRunningNum, controller.model.getLoginSequence(), true);
						}
					} catch (ApplicationException e) {
						controller.model.deductRunningNumberByOne();
						throw e;
					}
					
					// The timer is reset again after the request because a slow buy can last
					// longer than the standby timeout.
					StandbyMonitor.reset();
					String userId = controller.model.getUserId();
					String buyMethod = controller.model.getBuyMethod();
					
					// The input screen is cleared through init before the response screen is
					// built. Leaving the response then returns to an empty input screen in the
					// same special mode. Only response[1] is shown.
					if (1 == s.getInputType()) {
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, special);
						if (controller.generalResponseCanvasUI == null) {
							controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
						}

						controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(1), true, true, true, true, s, s.isDirectPrint(), response[1], controller.buyInputCanvas);
					} else {
						String betScreenLine2 = controller.model.getBetScreenLine2();
						String betScreenLine3 = controller.model.getBetScreenLine3();
						
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betScreenLine2, betScreenLine3, betRows, special);
						if (controller.generalResponseCanvasUI == null) {
							controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
						}
						controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(1), true, true, true, true, s, s.isDirectPrint(), response[1], controller.buyInputNoValidationCanvas);
					}
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 11: { // reprint
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					// Action "4" returns the last page number, which the reprint screen starts
					// from.
					String lastPageNo = controller.model.reprint("4", null, null, null, null, null, null);
					if (controller.reprintUI == null) {
						controller.reprintUI = new ReprintUI(controller);
					}
					controller.reprintUI.init(lastPageNo);
					controller.setCurrent(controller.reprintUI);
					break;
				}

				case 12: { // reprint back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}
				
				case 13: { // reprint submit
					fallbackUI = controller.reprintUI;
					controller.displayProgress(controller.getString(19),true);
					// The action and its parameters are kept on the controller. Page changes (case
					// 65) and voids (case 68) then repeat the same query without asking the user
					// again.
					controller.reprintAction = (String) eventObjects[0];
					controller.reprintDrawDate = (Date) eventObjects[1];
					

					// Action "1" takes from-page, to-page and current page. "6" takes mobile
					// number and current page. "7" takes current page only. Any other action
					// leaves reprintTransList as it was.
					if ("1".equals(controller.reprintAction)) {
						controller.reprintFromPageNo = (String) eventObjects[2];
						controller.reprintToPageNo = (String) eventObjects[3];
						controller.reprintCurrPageNum = (String) eventObjects[4];
						controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), controller.reprintFromPageNo, controller.reprintToPageNo, controller.reprintCurrPageNum, null, null);
					} else if ("6".equals(controller.reprintAction)) {
						controller.reprintMobileNo = (String) eventObjects[2];
						controller.reprintCurrPageNum = (String) eventObjects[3];
						controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, controller.reprintMobileNo, null);
					} else if ("7".equals(controller.reprintAction)) {
						controller.reprintCurrPageNum = (String) eventObjects[2];
						controller.reprintTransList = controller.model.reprint(controller.reprintAction, DateUtil.getString(controller.reprintDrawDate),null, null, controller.reprintCurrPageNum, null, null);
					}

					// A new list screen is built on every query, so it never shows entries from an
					// earlier result.
					controller.reprintListUI = new ReprintListUI(controller);
					controller.reprintListUI.init(controller.reprintTransList);
					controller.setCurrent(controller.reprintListUI);
					break;
				}

				case 14: { // balance
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.balanceUI == null) {
						controller.balanceUI = new BalanceUI(controller);
					}
					controller.balanceUI.init();
					controller.setCurrent(controller.balanceUI);
					break;
				}

				case 15: { // balance back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 16: { // balance submit
					fallbackUI = controller.balanceUI;
					controller.displayProgress(controller.getString(19),true);
					Date startDate = (Date) eventObjects[0];
					Date endDate = (Date) eventObjects[1];
					String txt = controller.model.balance(startDate, endDate);
					Settings s = controller.model.getSettings();
					// A new response screen is built for every query result, unlike the buy path,
					// which reuses the one it has.
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(3), true, true, false, false, s, false, txt, controller.balanceUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 17: { // bet records
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					String userId = controller.model.getUserId();
					if (controller.betRecordsUI == null) {
						controller.betRecordsUI = new BetRecordsUI(controller);
					}
					controller.betRecordsUI.init(userId);
					controller.setCurrent(controller.betRecordsUI);
					break;
				}

				case 18: { // bet records back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 19: { // bet records submit
					fallbackUI = controller.betRecordsUI;
					controller.displayProgress(controller.getString(19),true);
					String agentId = (String) eventObjects[0];
					String number = (String) eventObjects[1];
					Date drawDate = (Date) eventObjects[2];
					String action = (String) eventObjects[3];
					String txt = controller.model.betRecords(agentId, number, drawDate, action);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(4), true, true, false, false, s, false, txt, controller.betRecordsUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 20: { // total stake
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.totalStakeUI == null) {
						controller.totalStakeUI = new TotalStakeUI(controller);
					}
					controller.totalStakeUI.init();
					controller.setCurrent(controller.totalStakeUI);
					break;
				}

				case 21: { // total stake back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 22: { // total stake submit
					fallbackUI = controller.totalStakeUI;
					controller.displayProgress(controller.getString(19),true);
					Date drawDate = (Date) eventObjects[0];
					String txt = controller.model.totalStake(drawDate);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(5),true, true, false, false, s, false, txt, controller.totalStakeUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 23: { // results
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.resultsUI == null) {
						controller.resultsUI = new ResultsUI(controller);
					}
					controller.resultsUI.init();
					controller.setCurrent(controller.resultsUI);
					break;
				}

				case 24: { // results back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 25: { // results submit
					fallbackUI = controller.resultsUI;
					controller.displayProgress(controller.getString(19),true);
					Date drawDate = (Date) eventObjects[0];
					String drawType = (String) eventObjects[1];
					String txt = controller.model.results(drawDate, drawType);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(6), true, true, false, false, s, false, txt, controller.resultsUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 26: { // winning
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.winningUI == null) {
						controller.winningUI = new WinningUI(controller);
					}
					controller.winningUI.init();
					controller.setCurrent(controller.winningUI);
					break;
				}

				case 27: { // winning back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 28: { // winning submit
					fallbackUI = controller.winningUI;
					controller.displayProgress(controller.getString(19),true);
					Date winningDate = (Date) eventObjects[0];
					String txt = controller.model.winning(winningDate);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(7),true, true, false, false, s, false, txt, controller.winningUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 29: { // fight number winning
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.fightNumWinningUI == null) {
						controller.fightNumWinningUI = new FightNumWinningUI(controller);
					}
					controller.fightNumWinningUI.init();
					controller.setCurrent(controller.fightNumWinningUI);
					break;
				}

				case 30: { // fight number winning back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 31: { // fight number winning submit
					fallbackUI = controller.fightNumWinningUI;
					controller.displayProgress(controller.getString(19),true);
					Date winningDate = (Date) eventObjects[0];
					String txt = controller.model.fightNumWinning(winningDate);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(8),true, true, false, false, s, false, txt, controller.fightNumWinningUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 32: { // meaning
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.meaningUI == null) {
						controller.meaningUI = new MeaningUI(controller);
					}
					controller.meaningUI.init();
					controller.setCurrent(controller.meaningUI);
					break;
				}

				case 33: { // meaning back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 34: { // meaning submit
					fallbackUI = controller.meaningUI;
					controller.displayProgress(controller.getString(19),true);
					String type = (String) eventObjects[0];
					String field = (String) eventObjects[1];
					String meaningTxt = controller.model.meaning(type, field);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(9), true, true, false, false, s, false, meaningTxt, controller.meaningUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 35: { // announcement
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					String txt = controller.model.announcement();
					Settings s = controller.model.getSettings();

					controller.generalResponseFormUI = new GeneralResponseFormUI(controller, s);
					controller.generalResponseFormUI.init(controller.getString(10), false, false, txt, controller.mainMenuUI);
					controller.setCurrent(controller.generalResponseFormUI);

					break;
				}

				case 36: { // account statistics
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					String txt = controller.model.accountStat();
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(11), true, true, false, false, s, false, txt, controller.mainMenuUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 37: { // change password
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.changePasswordUI == null) {
						controller.changePasswordUI = new ChangePasswordUI(controller);
					}
					controller.changePasswordUI.init();
					controller.setCurrent(controller.changePasswordUI);
					break;
				}

				case 38: { // change password back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 39: { // change password submit
					fallbackUI = controller.changePasswordUI;
					controller.displayProgress(controller.getString(19),true);
					String oldPassword = (String) eventObjects[0];
					String newPassword = (String) eventObjects[1];
					boolean success = controller.model.changePassword(oldPassword, newPassword);
					String msg = null;
					if (success) {
						msg = controller.getString(67);
					} else {
						msg = controller.getString(68);
					}
					controller.showInfoAlert(msg, controller.mainMenuUI);
					break;
				}

				case 40: { // standby
					controller.setCurrent(controller.mainMenuUI);
					controller.displayProgress(controller.getString(19),false);
					Displayable backUI = (Displayable) eventObjects[0];
					String standbyPwd = controller.model.getStandbyPassword();
					Settings settings = controller.model.getSettings();

					if (controller.standyUI == null) {
						controller.standyUI = new StandbyUI(controller);
					}
					controller.standyUI.init(standbyPwd, settings.getStandbyTimeout(), backUI);
					controller.setCurrent(controller.standyUI);
					break;
				}

				case 41: { // change standby password
					controller.setCurrent(controller.mainMenuUI);
					controller.displayProgress(controller.getString(19),false);
					if (controller.changeStandbyPasswordUI == null) {
						controller.changeStandbyPasswordUI = new ChangeStandbyPasswordUI(controller);
					}
					controller.changeStandbyPasswordUI.init();
					controller.setCurrent(controller.changeStandbyPasswordUI);
					break;
				}

				case 42: { // change standby password back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 43: { // change standby password submit
					controller.setCurrent(controller.changeStandbyPasswordUI);
					controller.displayProgress(controller.getString(19),false);
					String newPassword = (String) eventObjects[0];
					controller.model.setStandbyPassword(newPassword);
					controller.showErrorAlert(controller.getString(67), controller.mainMenuUI);
					break;
				}

				case 45: { // setup printer
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					controller.setupPrinterUI = new SetupPrinterUI(controller);
					controller.setupPrinterUI.startClient(controller.progressObserverUI);
					controller.setCurrent(controller.setupPrinterUI);
					break;
				}

				case 46: { // setup printer back to main menu
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 47: { // setup printer select
					fallbackUI = controller.setupPrinterUI;
					controller.displayProgress(controller.getString(19),true);
					PrintDevice device = (PrintDevice) eventObjects[0];
					controller.model.setPrintDevice(device);
					controller.showInfoAlert(controller.getString(117), controller.mainMenuUI);
					break;
				}

				case 48: { // check new version
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					boolean newVersionAvailable = controller.model.checkNewVersion();
					if (controller.autoUpdateStatusUI == null) {
						controller.autoUpdateStatusUI = new AutoUpdateStatusUI(controller);
					}
					controller.autoUpdateStatusUI.init(newVersionAvailable);
					controller.setCurrent(controller.autoUpdateStatusUI);
					break;
				}

				case 49: { // settings
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Settings settings = controller.model.getSettings();
					// The server settings loaded here are kept on the controller. Case 50 compares
					// against them to decide whether anything must be sent.
					controller.serverSettings = controller.model.getServerSettings();

					if (controller.settingsUI == null) {
						controller.settingsUI = new SettingsUI(controller);
					}
					controller.settingsUI.init(settings, controller.serverSettings, controller.model.getBuyMethod());
					controller.setCurrent(controller.settingsUI);
					break;
				}

				case 50: { // settings save
					fallbackUI = controller.settingsUI;
					controller.displayProgress(controller.getString(19),true);
					Settings currSettings = controller.model.getSettings();
					String currBuyMethod = controller.model.getBuyMethod();

					Settings newSettings = (Settings) eventObjects[0];
					ServerSettings newServerSettings = (ServerSettings) eventObjects[1];
					String newBuyMethod = (String) eventObjects[2];

					// Local settings are saved before the server call, so they stay saved even if
					// the server update throws.
					controller.model.setSettings(newSettings);

					// Server settings are sent only when bet type, input method or buy method
					// differ from what case 49 loaded into serverSettings. Case 49 must therefore
					// have run first. The buy method is stored locally only when it changed.
					if (!controller.serverSettings.getCurrentBetType().equals(newServerSettings.getCurrentBetType()) || !controller.serverSettings.getCurrentInputMethodValue().equals(newServerSettings.getCurrentInputMethodValue()) || !currBuyMethod.equals(newBuyMethod)) {
						controller.model.setServerSettings(newServerSettings.getCurrentBetType(), newServerSettings.getCurrentInputMethodValue(), newBuyMethod);
						if (!currBuyMethod.equals(newBuyMethod)) {
							controller.model.setBuyMethod(newBuyMethod);
						}
					}

					// The standby monitor is restarted only when the timeout changed. A timeout of
					// 0 or less stops it and starts none.
					if (currSettings.getStandbyTimeout() != newSettings.getStandbyTimeout()) {
						if (StandbyMonitor.getInstance() != null) {
							StandbyMonitor.getInstance().stop();
						}
						if (newSettings.getStandbyTimeout() > 0) {
							StandbyMonitor.init(controller, newSettings.getStandbyTimeout());
						}
					}

					controller.showInfoAlert(controller.getString(115), controller.mainMenuUI);

					break;
				}

				case 51: { // select agent
					Displayable buyScreen = (Displayable) eventObjects[0];
					fallbackUI = buyScreen;
					controller.displayProgress(controller.getString(19),false);

					Vector agents = controller.model.getSubAgents();
					if (controller.agentSelectionUI == null) {
						controller.agentSelectionUI = new AgentSelectionUI(controller);
					}
					controller.agentSelectionUI.init(agents, buyScreen);
					controller.setCurrent(controller.agentSelectionUI);

					break;
				}

				case 52: { // new agent id submit
					fallbackUI = controller.agentSelectionUI;
					String agent = (String) eventObjects[0];
					Displayable backUI = (Displayable) eventObjects[1];

					// The agent is applied to whichever input canvas type backUI is. Any other
					// screen is just shown again.
					if (backUI instanceof BuyInputCanvas) {
						controller.buyInputCanvas.changeAgent(agent);
					} else if (backUI instanceof BuyInputNoValidationCanvas) {
						controller.buyInputNoValidationCanvas.changeAgent(agent);
					}

					controller.setCurrent(backUI);
					break;
				}

				case 53: { // display screen
					Displayable backUI = (Displayable) eventObjects[0];
					controller.setCurrent(backUI);
					break;
				}

				case 54: { // download application
					fallbackUI = controller.mainMenuUI;
					String downloadAppURL = controller.model.getUpdateURL();
					// The application exits only if the platform accepted the request. If the
					// browser cannot be launched, the error is only logged and the app stays on
					// the current screen.
					try {
						((MIDlet) controller.getMidlet()).platformRequest(downloadAppURL);
						controller.exitRequested();
					} catch (ConnectionNotFoundException e) {
						System.err.println("Error when launching browser. Error : " + e.getMessage());
						e.printStackTrace();
					}
					break;
				}
				
				case 55: { // bet manual
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					String txt = controller.model.betManual();
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(13), false, false, false, false, s, false, txt, controller.mainMenuUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 56: { // outstanding ticket
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.outstandingTicketUI == null) {
						controller.outstandingTicketUI = new OutstandingTicketUI(controller);
					}
					controller.outstandingTicketUI.init();
					controller.setCurrent(controller.outstandingTicketUI);
					break;
				}

				case 57: { // outstanding ticket submit
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Date date = (Date) eventObjects[0];
					String txt = controller.model.outstandingTicket(date);
					Settings s = controller.model.getSettings();
					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(12), true, true, false, false, s, false, txt, controller.mainMenuUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 58: { // outstanding ticket back
					controller.setCurrent(controller.mainMenuUI);
					break;
				}

				case 59: { // direct print and display
					Displayable backUI = (Displayable) eventObjects[0];
					String printData = (String) eventObjects[1];
					Settings settings = controller.model.getSettings();
					PrintDevice pd = controller.model.getPrintDevice();
					if (pd == null) {
						controller.showInfoAlert(controller.getString(116), backUI);
					} else {
						BTPrintClient b = new BTPrintClient(controller, backUI, pd, settings);
						b.doPrint(printData, true);
					}
					break;
				}

				case 60: { // send invalid buy request
					fallbackUI = controller.buyInputCanvas;
					Vector trans = (Vector) eventObjects[0];
					// This case shows nothing itself. Only a failure changes the screen, to the
					// validating input canvas.
					int errorLineNumber = ((Integer) eventObjects[1]).intValue();
					controller.model.sendInvalidBuyRequest(trans, errorLineNumber);
					break;
				}

				case 61: { // search contact
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					if (controller.searchContactUI == null) {
						controller.searchContactUI = new SearchContactUI(controller);
					}
					controller.searchContactUI.init();
					controller.setCurrent(controller.searchContactUI);
					break;
				}

				case 62: { // back to digit input
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Settings s = controller.model.getSettings();

					// The input canvases are not created here, so this case and case 63 rely on an
					// earlier buy event having built the canvas for the current input type.
					if (1 == s.getInputType()) {
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}
					
					break;
				}

				case 63: { // select contact
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);
					Settings s = controller.model.getSettings();
					String phoneNum = (String) eventObjects[0];
					
					if (1 == s.getInputType()) {
						controller.buyInputCanvas.addContact(phoneNum, s.getInputType());
						controller.setCurrent(controller.buyInputCanvas);
					} else {					
						controller.buyInputNoValidationCanvas.addContact(phoneNum, s.getInputType());
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}
					
					break;
				}

				case 64: { // reprint list item selected
					fallbackUI = controller.reprintListUI;
					controller.displayProgress(controller.getString(19),true);
					String txt = (String) eventObjects[0];
					if (controller.reprintItemCanvas == null) {
						controller.reprintItemCanvas = new ReprintItemCanvas(controller);
					}
					controller.reprintItemCanvas.init(txt,controller.model.getSettings());
					controller.setCurrent(controller.reprintItemCanvas);
					break;
				}

				case 65: { // reprint list page change
					fallbackUI = controller.reprintUI;
					controller.displayProgress(controller.getString(19),true);
					// Only the page number comes from the event; everything else is the query
					// stored by case 13. If no stored action matches, the list is built from null.
					controller.reprintCurrPageNum = (String) eventObjects[0];
					String txt = null;
					if ("1".equals(controller.reprintAction)) {
						txt = controller.model.reprint("1", DateUtil.getString(controller.reprintDrawDate), controller.reprintFromPageNo, controller.reprintToPageNo, controller.reprintCurrPageNum, null, null);
					} else if ("6".equals(controller.reprintAction)) {
						txt = controller.model.reprint("6", DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, controller.reprintMobileNo, null);
					} else if ("7".equals(controller.reprintAction)) {
						txt = controller.model.reprint("7", DateUtil.getString(controller.reprintDrawDate), null, null, controller.reprintCurrPageNum, null, null);
					}

					controller.reprintListUI = new ReprintListUI(controller);
					controller.reprintListUI.init(txt);
					controller.setCurrent(controller.reprintListUI);
					break;
				}

				case 68: { // void selected list ticket
					fallbackUI = controller.reprintItemCanvas;
					controller.displayProgress(controller.getString(19),true);
					Settings s = controller.model.getSettings();
					String selectedDate = (String) eventObjects[0];
					String selectedPageNo = (String) eventObjects[1];
					String transactionText = null;
					String msg = null;

					try {
						// A void failure is not passed on. It turns into message 78 on the
						// response screen, so the reprint context below is still built.
						transactionText = controller.model.voidTransaction("3", selectedDate, selectedPageNo);
						msg = controller.getString(77);
						msg += "\n\n" + transactionText;
					} catch (ApplicationException e) {
						msg = controller.getString(78);
					}

					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					// The back data is event id 13 followed by the same arguments case 13 reads,
					// in the same order, for the stored reprint action. For example, action "6"
					// gives 13, "6", draw date, mobile number, current page. If no stored action
					// matches, only the id is added.
					Vector v = new Vector();
					// The Integer wrapper is needed because a Vector holds only objects.
					v.addElement(new Integer(13));

					if ("1".equals(controller.reprintAction)) {
						v.addElement(controller.reprintAction);
						v.addElement(controller.reprintDrawDate);
						v.addElement(controller.reprintFromPageNo);
						v.addElement(controller.reprintToPageNo);
						v.addElement(controller.reprintCurrPageNum);
					} else if ("6".equals(controller.reprintAction)) {
						v.addElement(controller.reprintAction);
						v.addElement(controller.reprintDrawDate);
						v.addElement(controller.reprintMobileNo);
						v.addElement(controller.reprintCurrPageNum);
					} else if ("7".equals(controller.reprintAction)) {
						v.addElement(controller.reprintAction);
						v.addElement(controller.reprintDrawDate);
						v.addElement(controller.reprintCurrPageNum);
					}

					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(2), true, true, false, false, s, false, msg, v);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 69: { // rebuy selected list ticket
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
					// The "5" reprint response is the ticket text, then "~", then a flag. For
					// example "ABC~T" gives the text "ABC" and special true; any flag other than
					// "T" gives false. With no "~", indexOf gives -1, substring throws, and the
					// generic handler shows the error.
					String response = controller.model.reprint("5", selectedDate, selectedPageNo, null, null, null, null);
					int idx = response.indexOf("~");
					String txt = response.substring(0, idx);
					String specialStr = response.substring(idx + 1).trim();
					boolean isSpecial = "T".equals(specialStr);

					if (1 == s.getInputType()) {
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, txt, isSpecial);
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betRows, txt, isSpecial);
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}
					
					break;
				}

				case 70: // reprint item back to reprint list
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);

					// An existing list screen is shown unchanged. Only when none exists is one
					// rebuilt from the last stored result.
					if(controller.reprintListUI == null) {
						controller.reprintListUI = new ReprintListUI(controller);
						controller.reprintListUI.init(controller.reprintTransList);
					}

					controller.setCurrent(controller.reprintListUI);
					break;

				case 71: { // void last ticket
					fallbackUI = controller.generalResponseCanvasUI;
					controller.displayProgress(controller.getString(19),true);

					Settings s = controller.model.getSettings();
					// The last ticket is found by the current running number and today's date,
					// with the same void action "3" as case 68.
					String pageNo = new Integer(controller.model.getCurrentRunningNumber()).toString();
					String transactionText = null;
					String msg = null;

					try {
						transactionText = controller.model.voidTransaction("3", DateUtil.getString(new Date()), pageNo);
						msg = controller.getString(77);
						msg += "\n\n" + transactionText;
					} catch (ApplicationException e) {
						msg = controller.getString(78);
					}

					controller.generalResponseCanvasUI = new GeneralResponseCanvasUI(controller);
					controller.generalResponseCanvasUI.init(controller.getDisplay(), controller.getString(73), true, true, false, false, s, false, msg, controller.mainMenuUI);
					controller.setCurrent(controller.generalResponseCanvasUI);
					break;
				}

				case 72: { // rebuy last ticket
					fallbackUI = controller.generalResponseCanvasUI;
					controller.displayProgress(controller.getString(19),true);

					// The last ticket is the current running number used as the page number, with
					// today's date.
					String pageNo = new Integer(controller.model.getCurrentRunningNumber()).toString();

					String response = controller.model.reprint("5", DateUtil.getString(new Date()), pageNo, null, null, null, null);

					System.out.println("response : " + response);

					// The response is split the same way as in case 69: text before the first "~",
					// "T" after it means special.
					int idx = response.indexOf("~");
					String txt = response.substring(0, idx);
					String specialStr = response.substring(idx + 1).trim();
					boolean isSpecial = "T".equals(specialStr);
					
					Settings s = controller.model.getSettings();
					String userId = controller.model.getUserId();
					String buyMethod = controller.model.getBuyMethod();
					int betRows = 40;
					if (s != null) {
						betRows = s.getBetRows();
					}

					if (1 == s.getInputType()) {
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, txt, isSpecial);
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betRows, txt, isSpecial);
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}
					break;
				}

				case 73: { // special buy with common head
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
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, true);
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						// Without validation, the common head takes the place of the second bet
						// screen line, and no third line is passed.
						String betScreenLine2 = controller.model.getCommonHead();
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betScreenLine2, null, betRows, true);
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}

					break;
				}

				case 74: { // special buy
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
						if (controller.buyInputCanvas == null) {
							controller.buyInputCanvas = new BuyInputCanvas(controller);
						}
						controller.buyInputCanvas.init(controller.getDisplay(), userId, buyMethod, betRows, true);
						controller.setCurrent(controller.buyInputCanvas);
					} else {
						String betScreenLine2 = controller.model.getBetScreenLine2();
						String betScreenLine3 = controller.model.getBetScreenLine3();
						if (controller.buyInputNoValidationCanvas == null) {
							controller.buyInputNoValidationCanvas = new BuyInputNoValidationCanvas(controller);
						}
						controller.buyInputNoValidationCanvas.init(controller.getDisplay(), userId, betScreenLine2, betScreenLine3, betRows, true);
						controller.setCurrent(controller.buyInputNoValidationCanvas);
					}

					break;
				}
				
				case 75:{ // long-time ticket list
					fallbackUI = controller.mainMenuUI;
					// The list screen is created only once and kept after that. It is shown before
					// its init runs.
					if(controller.longtimeTicketUI == null)
						controller.longtimeTicketUI = new LTTicketListUI(controller);
					controller.setCurrent(controller.longtimeTicketUI);
					controller.longtimeTicketUI.init();

					break;
				}
					
				// The long-time ticket list must already exist from case 75. Action "1" queries
				// the tickets and "2" (case 77) deletes one.
				case 76:{ // long-time ticket query
					fallbackUI = controller.mainMenuUI;
					controller.displayProgress(controller.getString(19),true);

					controller.respLTTicket = controller.model.getLongTimeTicket("1");
										
					// updateItems is given the raw response string as returned by the model.
					controller.longtimeTicketUI.updateItems(controller.respLTTicket);
					controller.setCurrent(controller.longtimeTicketUI);
					
					break;
				}
			
				case 77:{ // long-time ticket delete
					String delID = (String) eventObjects[0];
					String delIndex = (String) eventObjects[1];

					fallbackUI = controller.longtimeTicketUI;
					controller.displayProgress(controller.getString(19),true);

					boolean success = controller.model.delLongTimeTicket("2", delID, delIndex);
							
					// The list drops the entry only on success. On failure it is left as it was
					// and message 141 is shown.
					if(success) {
						controller.showInfoAlert(controller.getString(140), controller.longtimeTicketUI);
						// The success alert is set up before the list drops the deleted entry at
						// delIndex.
						controller.longtimeTicketUI.delTicketResp(success, delIndex);
					}else {
						controller.showInfoAlert(controller.getString(141), controller.longtimeTicketUI);
					}
					
					break;
				}
				
				case 78:{ // long-time ticket back to main menu
					controller.setCurrent(controller.mainMenuUI);
					
					break;
				}
				
				// Ids with no case, such as 44, 66 and 67, are ignored.
				default:
				}
			} catch (ApplicationException ae) {
				ae.printStackTrace();
				// request stopped by the user
				if (ae.getCode() == 1000) {
					controller.display.setCurrent(fallbackUI);
					return;
				} 

				System.err.println("ae.getCode() == " + ae.getCode());

				controller.showErrorAlert(ae.getMessage(), fallbackUI);
			} catch (Exception e) {
				e.printStackTrace();
				controller.showErrorAlert(e.getMessage(), fallbackUI);
			}
		}
	}

}
