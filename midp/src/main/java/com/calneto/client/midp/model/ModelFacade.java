/*
 * Gives the MIDP client screens one entry point that joins device-side storage in a LocalModel
 * with server calls through a RemoteModel. Each server operation builds a request message that
 * carries the client version and the stored agent id. It sends that message through the
 * RemoteModel, then either returns the reply's text or data or throws an ApplicationException
 * built from the reply's error code. Login stores the agent id, running number, buy method, login
 * sequence and bet screen lines, and later requests and screens read these back through the
 * LocalModel. The locale field picks the error resource bundle given to ApplicationException and
 * the locale code added to many requests. The purchase and reprint methods copy server page
 * numbers into local storage, so the running number follows the server.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.IndexedResourceBundle;
import com.calneto.client.midp.message.AccountStatisticRequestMessage;
import com.calneto.client.midp.message.AccountStatisticResponseMessage;
import com.calneto.client.midp.message.AnnouncementRequestMessage;
import com.calneto.client.midp.message.AnnouncementResponseMessage;
import com.calneto.client.midp.message.BalanceRequestMessage;
import com.calneto.client.midp.message.BalanceResponseMessage;
import com.calneto.client.midp.message.BetManualRequestMessage;
import com.calneto.client.midp.message.BetManualResponseMessage;
import com.calneto.client.midp.message.BetRecordsRequestMessage;
import com.calneto.client.midp.message.BetRecordsResponseMessage;
import com.calneto.client.midp.message.Buy2RequestMessage;
import com.calneto.client.midp.message.Buy2ResponseMessage;
import com.calneto.client.midp.message.BuyRequestMessage;
import com.calneto.client.midp.message.BuyResponseMessage;
import com.calneto.client.midp.message.BuySpecial2RequestMessage;
import com.calneto.client.midp.message.BuySpecial2ResponseMessage;
import com.calneto.client.midp.message.BuySpecialRequestMessage;
import com.calneto.client.midp.message.BuySpecialResponseMessage;
import com.calneto.client.midp.message.ChangePasswordRequestMessage;
import com.calneto.client.midp.message.ChangePasswordResponseMessage;
import com.calneto.client.midp.message.CheckNewVersionRequestMessage;
import com.calneto.client.midp.message.CheckNewVersionResponseMessage;
import com.calneto.client.midp.message.CurrencyCodeRequestMessage;
import com.calneto.client.midp.message.CurrencyCodeResponseMessage;
import com.calneto.client.midp.message.FightNumWinningRequestMessage;
import com.calneto.client.midp.message.FightNumWinningResponseMessage;
import com.calneto.client.midp.message.GetCommonHeadRequestMessage;
import com.calneto.client.midp.message.GetCommonHeadResponseMessage;
import com.calneto.client.midp.message.GetServerSettingsRequestMessage;
import com.calneto.client.midp.message.GetServerSettingsResponseMessage;
import com.calneto.client.midp.message.GetServerTimeRequestMessage;
import com.calneto.client.midp.message.GetServerTimeResponseMessage;
import com.calneto.client.midp.message.LTTicketRequestMessage;
import com.calneto.client.midp.message.LTTicketResponseMessage;
import com.calneto.client.midp.message.LoginRequestMessage;
import com.calneto.client.midp.message.LoginResponseMessage;
import com.calneto.client.midp.message.MeaningRequestMessage;
import com.calneto.client.midp.message.MeaningResponseMessage;
import com.calneto.client.midp.message.OutstandingTicketRequestMessage;
import com.calneto.client.midp.message.OutstandingTicketResponseMessage;
import com.calneto.client.midp.message.ReprintRequestMessage;
import com.calneto.client.midp.message.ReprintResponseMessage;
import com.calneto.client.midp.message.ResultsRequestMessage;
import com.calneto.client.midp.message.ResultsResponseMessage;
import com.calneto.client.midp.message.SaveServerSettingsRequestMessage;
import com.calneto.client.midp.message.SaveServerSettingsResponseMessage;
import com.calneto.client.midp.message.SendInvalidBuyReqRequestMessage;
import com.calneto.client.midp.message.SubAgentsRequestMessage;
import com.calneto.client.midp.message.SubAgentsResponseMessage;
import com.calneto.client.midp.message.TotalStakeRequestMessage;
import com.calneto.client.midp.message.TotalStakeResponseMessage;
import com.calneto.client.midp.message.WinningRequestMessage;
import com.calneto.client.midp.message.WinningResponseMessage;
import com.calneto.client.midp.util.DateUtil;
import com.calneto.client.midp.util.ProgressObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Holds one LocalModel and one RemoteModel for its whole life; the RemoteModel's target URL can
 * later be replaced by login, while the stored URL lives in the LocalModel.
 */
public class ModelFacade {
	/**
	 * Base name of the error bundle, resolved as a properties file under the localisation root for
	 * the current locale.
	 */
	private static final String BASE_NAME_ERROR_RESOURCES = "ErrorResources";
	/**
	 * Classpath directory searched by getResourceBundle when the LocalModel has no bundle in the
	 * current locale.
	 */
	private static final String L10N_ROOT_DIR = "/rsrc/l10n/";
	/**
	 * Locale codes returned by getLocaleCode and sent with many requests; any locale other than
	 * the two mapped ones sends null.
	 */
	public static final String LOCALE_CODE_ENGLISH = "1";
	public static final String LOCALE_CODE_CHINESE = "2";
	public static final String TERMINATION_PASSWORD = "4444";
	private static String DOT = ".";
	
	
	/**
	 * Sends every server request; built from the stored or normalised service URL in the
	 * constructor.
	 */
	private RemoteModel remoteModel;
	private LocalModel localModel;
	/**
	 * Locale string such as "en_US", compared with a bundle's own locale to decide whether it must
	 * be reloaded.
	 */
	private String locale;
	/**
	 * Client version passed to every request message and also saved in the LocalModel.
	 */
	private String version;
	
	/**
	 * Only the six-argument constructor sets these; with the three-argument constructor all three
	 * stay null.
	 */
	private String hideURL1 = null;		// three hide URLs
	private String hideURL2 = null;
	private String hideURL3 = null;
	
	/**
	 * Held in memory only, so every new ModelFacade starts logged out.
	 */
	private boolean isLoggedIn = false;		// mark if user has logged in
	
	/**
	 * Constructor.
	 * A non-empty specified service URL is normalized and stored; otherwise the
	 * stored service URL is used.
	 */
	public ModelFacade(String serviceURL, String locale, String version)
			throws ApplicationException {
		this.localModel = new LocalModel();

		String savedServiceURL = this.localModel.getServiceURL();

		// Throws only when both are null; an empty or blank argument with nothing stored passes
		// this check and skips the normalisation below.
		if(savedServiceURL == null && serviceURL == null) {
			throw new ApplicationException("Missing service url");
		}

		if( serviceURL != null && serviceURL.trim().length()>0 ) {
			if (!serviceURL.startsWith("http://")
				&& !serviceURL.startsWith("https://")) {
				serviceURL = new StringBuffer("http://").append(serviceURL)
														.toString();
			}

			// Removes a single trailing slash only; a URL ending in "//" keeps one slash.
			if ( serviceURL.endsWith("/") ) {
				serviceURL = serviceURL.substring(0, serviceURL.length() - 1);
			}

			// A non-blank argument overwrites the stored URL, so it is also used on later starts.
			this.localModel.setServiceURL(serviceURL);

			savedServiceURL = new String(serviceURL);
		}

		// Uses the freshly normalised URL when one was given, otherwise the stored one.
		this.remoteModel = new RemoteModel(savedServiceURL);
		
		// Passing false keeps the locale of an error bundle already held by the LocalModel and
		// uses the argument only when there is none.
		this.setLocale(locale, false);
		this.localModel.setVersion(version);        
		this.version = version;
	}

	public ModelFacade(
		String serviceURL, 
		String locale, 
		String version,
		String hideURL1,
		String hideURL2,
		String hideURL3
	) throws ApplicationException {
		localModel = new LocalModel();

		String savedServiceURL = localModel.getServiceURL();
		// Same precondition as the other constructor: at least one of the stored or given URL must
		// be non-null.
		if (savedServiceURL == null && serviceURL == null)
			throw new ApplicationException("Missing service url");

		// a stored service url wins over the given one
		if (savedServiceURL == null && serviceURL != null && serviceURL.trim().length() > 0) {
			if (!serviceURL.startsWith("http://")) {
				serviceURL = "http://" + serviceURL;
			}

			// make sure serviceURL doesn't end with a '/'
			if (serviceURL.endsWith("/")) {
				serviceURL = serviceURL.substring(0, serviceURL.length() - 1);
			}

			localModel.setServiceURL(serviceURL);
			savedServiceURL = new String(serviceURL);
		}

		// With a stored URL present, the given serviceURL is ignored entirely.
		remoteModel = new RemoteModel(savedServiceURL);

		setLocale(locale, false);

		localModel.setVersion(version);

		this.version = version;
		
		// init three hide url
		this.hideURL1 = hideURL1;
		// These values are returned by getHideURL for types 1, 2 and 3.
		this.hideURL2 = hideURL2;
		this.hideURL3 = hideURL3;
	}

	/**
	 * The LocalModel setter is static, so the observer applies to LocalModel as a class, while the
	 * RemoteModel observer is set on this facade's instance only.
	 */
	public void setProgressObserver(ProgressObserver progressObserver) {
		LocalModel.setProgressObserver(progressObserver);
		remoteModel.setProgressObserver(progressObserver);
	}

	public void init() throws ApplicationException {
		localModel.init();
	}

	public void destroy() throws ApplicationException {
		localModel.destroy();
	}

	public void setLocale(String locale) throws ApplicationException {
		setLocale(locale, true);
	}

	/**
	 * Sets the locale field, then reloads the error bundle for it and installs that bundle in
	 * ApplicationException so later error messages use the matching language.
	 */
	public void setLocale(String locale, boolean overwrite)
		throws ApplicationException {
		if (!overwrite) {
			// Retrieve current locale
			// Change locale only if locale is uninitialised
			IndexedResourceBundle errorBundle =
				localModel.getResourceBundle(BASE_NAME_ERROR_RESOURCES);
			// The bundle held by the LocalModel carries its own locale, and that locale wins over
			// the argument.
			if (errorBundle != null) {
				this.locale = errorBundle.getLocale();
			} else {
				this.locale = locale;
			}
		} else {
			this.locale = locale;
		}

		// getResourceBundle may return null when no properties file exists for the locale; that
		// null is still handed to ApplicationException.
		IndexedResourceBundle errorBundle =
			getResourceBundle(BASE_NAME_ERROR_RESOURCES);
		ApplicationException.setResourceBundle(errorBundle);
	}
	
	public String getLocaleCode(){
		// For example "en_US" gives "1", "zh_CN" gives "2", and "fr_FR" or a null locale gives
		// null.
		return ("en_US".equals(locale)?LOCALE_CODE_ENGLISH :("zh_CN".equals(locale)?LOCALE_CODE_CHINESE :null)); 
	}
	
	/**
	 * 
	 * @param type = 1, 2 or 3 
	 * @return url string
	 */
	public String getHideURL(int type){
		// Any type other than 1, 2 or 3 falls through the switch and returns null.
		String str = null;
		switch(type){
			case 1 : str = hideURL1;break;
			case 2 : str = hideURL2;break;
			case 3 : str = hideURL3;break;
		}		
		return str;
	}
	

	public IndexedResourceBundle getResourceBundle(String baseName)

		throws ApplicationException {
		// Prefers the LocalModel's bundle and falls back to the classpath properties file when
		// that bundle is missing or belongs to another locale.
		IndexedResourceBundle resourceBundle =
			localModel.getResourceBundle(baseName);
		if (resourceBundle == null
			|| !resourceBundle.getLocale().equals(locale)) {
			try {
				// For base "ErrorResources" and locale "en_US" this loads
				// "/rsrc/l10n/ErrorResources_en_US.properties".
				InputStream stream =
					getClass().getResourceAsStream(
						makeResourceBundleName(baseName, locale));
				resourceBundle =
					(stream != null)
						? IndexedResourceBundle.getBundleFromPropertyFile(
							locale,
							stream)
						: null;
		
				// A missing file yields null instead of an exception; only an IOException while
				// reading becomes an ApplicationException.
				if (resourceBundle == null)
					return resourceBundle;
			} catch (IOException ioe) {
				throw new ApplicationException(ioe);
			}
		}
		return resourceBundle;
	}

	/**
	 * Joins root, base name, underscore, locale and extension; a null locale would yield a name
	 * ending in "_null.properties".
	 */
	private String makeResourceBundleName(String baseName, String locale) {
		return L10N_ROOT_DIR
			+ baseName
			+ "_"
			+ locale
			+ ".properties"
			;
	}

	/**
	 * Writes only the stored URL; the RemoteModel keeps the URL it was built with until login
	 * passes a new one.
	 */
	public void setServiceURL(String serviceURL) throws ApplicationException {
		localModel.setServiceURL(serviceURL);
	}

	public String getServiceURL() throws ApplicationException {
		return localModel.getServiceURL();
	}
	
	public void setServiceHideURL(String serviceHideURL) throws ApplicationException {
		localModel.setServiceHideURL(serviceHideURL);		
	}
	
	public String getServiceHideURL() throws ApplicationException {
		return localModel.getServiceHideURL();
	}
	
	public void setURL_Type(int urlType) throws ApplicationException {
		localModel.setURL_Type(urlType);		
	}
	
	public int getURL_Type() throws ApplicationException {
		return localModel.getURL_Type();
	}	
	
	public void setUserId(String userId) throws ApplicationException {
		localModel.setUserId(userId);
	}

	public String getUserId() throws ApplicationException {
		return localModel.getUserId();
	}
	
	public void setUserURL(String userUrl) throws ApplicationException {
		localModel.setUserURL(userUrl);		
	}
	
	public String getUserURL() throws ApplicationException {
		return localModel.getUserURL();
	}	

	public void setPrintDevice(PrintDevice device)
		throws ApplicationException {
		localModel.setPrintDevice(device);
	}

	public PrintDevice getPrintDevice() throws ApplicationException {
		return localModel.getPrintDevice();
	}
	
	// indicate if login is done
	public boolean isLoggedIn(){
		return this.isLoggedIn;
	}

	public String getStandbyPassword() throws ApplicationException {
		return localModel.getStandbyPassword();
	}

	public void setStandbyPassword(String newPassword) throws ApplicationException {
		localModel.setStandbyPassword(newPassword);
	}	
	
	public String getBuyMethod() throws ApplicationException {
		return localModel.getBuyMethod();
	}
	
	public void setBuyMethod(String buyMethod) throws ApplicationException {
		localModel.setBuyMethod(buyMethod);
	}
	
	public String getLoginSequence() throws ApplicationException {
		return localModel.getLoginSequence();
	}
	
	public void setLoginSequence(String loginSequence) throws ApplicationException {
		localModel.setLoginSequence(loginSequence);
	}	

	public String getBetScreenLine2() throws ApplicationException {
		return localModel.getBetScreenLine2();
	}	

	public void setBetScreenLine2(String betScreenLine2) throws ApplicationException {
		localModel.setBetScreenLine2(betScreenLine2);
	}	
	
	public String getBetScreenLine3() throws ApplicationException {
		return localModel.getBetScreenLine3();
	}	

	public void setBetScreenLine3(String betScreenLine3) throws ApplicationException {
		localModel.setBetScreenLine3(betScreenLine3);
	}	
	
	public Settings getSettings() throws ApplicationException {
		return localModel.getSettings();
	}

	public void setSettings(Settings settings) throws ApplicationException {
		localModel.setSettings(settings);
	}
	
	/**
	 * Sends the agent id and locale code, then copies the input method list, current input method,
	 * bet type list and current bet type from the reply into a new ServerSettings.
	 */
	public ServerSettings getServerSettings() throws ApplicationException {
		// obtain serverSettings from server		
		GetServerSettingsRequestMessage reqMsg = new GetServerSettingsRequestMessage(version, localModel.getAgentId());
		reqMsg.setLocaleCode(this.getLocaleCode());
		GetServerSettingsResponseMessage ssrm = remoteModel.getServerSettings(reqMsg);
	
		ServerSettings ss = new ServerSettings();
		ss.setInputMethodList(ssrm.getInputMethodList());
		ss.setCurrentInputMethodValue(ssrm.getCurrentInputMethodValue());
		ss.setBetTypeList(ssrm.getBetTypeList());
		ss.setCurrentBetType(ssrm.getCurrentBetType());
		
		return  ss;
	}
	
	public void setServerSettings(String betType, String inputMethod, String buyMethod) throws ApplicationException {
		// Sends the three chosen values to the server under the stored agent id.
		SaveServerSettingsRequestMessage req = new SaveServerSettingsRequestMessage(version, localModel.getAgentId());
		req.setBetType(betType);
		req.setInputMethod(inputMethod);
		req.setBuyMethod(buyMethod);
		SaveServerSettingsResponseMessage resMsg = remoteModel.saveServerSettings(req);
		
		if (resMsg.isSuccess()) {
			localModel.setBetScreenLine2(resMsg.getBetScreenLine2());
			localModel.setBetScreenLine3(resMsg.getBetScreenLine3());
		} else {
			throw new ApplicationException(resMsg.getErrCode());
		}
	}	
	
	public String getUpdateURL() throws ApplicationException {
		return localModel.getUpdateURL();
	}

	public void setUpdateURL(String updateURL) throws ApplicationException {
		localModel.setUpdateURL(updateURL);
	}

	public String getPassword() throws ApplicationException {
		return localModel.getPassword();
	}

	public void setPassword(String password) throws ApplicationException {
		localModel.setPassword(password);
	}

	public String getAgentId() throws ApplicationException {
		return localModel.getAgentId();
	}

	public int getCurrentRunningNumber() throws ApplicationException {
		return localModel.getCurrentRunningNumber();
	}

	public int getNextRunningNumber() throws ApplicationException {
		return localModel.getNextRunningNumber();
	}
	
	public void deductRunningNumberByOne() throws ApplicationException {
        localModel.deductRunningNumberByOne();
    }

	public void login(String username, String password, String serviceUrl)

		throws ApplicationException {
		
		// If serviceUrl is passed from UI, then use it instead of internal one 
		if (serviceUrl != null && serviceUrl.trim().length() > 0) {
			// just to be safe...
			serviceUrl = serviceUrl.trim();

			if (!serviceUrl.startsWith("http://")) {
				serviceUrl = "http://" + serviceUrl;
			}

			// make sure serviceURL doesn't end with a '/'
			if (serviceUrl.endsWith("/")) {
				serviceUrl = serviceUrl.substring(0, serviceUrl.length() - 1);
			}

			// Changes only the RemoteModel's target for this session; the stored service URL in
			// the LocalModel is not updated.
			remoteModel.setServiceURL(serviceUrl);
		}

		// stored Bluetooth address, empty if none
		String address = getBluetoothAddress();
		// A missing Bluetooth address is sent as an empty string rather than null.
		if (address == null) {
			address = "";
		}
		
		LoginRequestMessage loginReqMsg = new LoginRequestMessage(version);
		loginReqMsg.setUsername(username);
		loginReqMsg.setPassword(password);
		loginReqMsg.setBluetoothAddress(address);
		LoginResponseMessage loginResMsg = remoteModel.login(loginReqMsg);

		// Only a successful reply writes the agent id, last running number, buy method, login
		// sequence and bet screen lines that later requests and screens read.
		if (loginResMsg.isSuccess()) {

			localModel.setAgentId(loginResMsg.getAgentId());

			// The server's current running number becomes the local last running number that
			// getCurrentRunningNumber and getNextRunningNumber build on.
			localModel.setLastRunningNumber(loginResMsg.getCurrentRunningNumber());
			localModel.setBuyMethod(loginResMsg.getBuyMethod());
			localModel.setLoginSequence(loginResMsg.getLoginSequence());
			localModel.setBetScreenLine2(loginResMsg.getBetScreenLine2());
			localModel.setBetScreenLine3(loginResMsg.getBetScreenLine3());
			// take over the server's input method; unknown values map to 99
			Settings s = this.getSettings();
			
			// Input methods 1, 2 and 3 are kept as they are; any other value, for example 5 or 0,
			// is stored as 99.
			if (1 == loginResMsg.getInputMethod()){
				s.setInputType(1);
			} else if (2 == loginResMsg.getInputMethod()) {
				s.setInputType(2);
			} else if (3 == loginResMsg.getInputMethod()) {
				s.setInputType(3);
			} else {
				s.setInputType(99);
			}
			// The settings object is written back so the new input type is persisted in the
			// LocalModel.
			this.setSettings(s);						
			
		}
		
		this.isLoggedIn = true;
	}

	/**
	 * Ends the logged-in state; the server has no page for it.
	 */
	public void logout() throws ApplicationException {
		// Only clears the in-memory flag; no request is sent and stored agent data stays in the
		// LocalModel.
		this.isLoggedIn = false;
	}

	/**
	 * Returns the server's agent list as a Vector on success, otherwise throws with the server's
	 * error code.
	 */
	public Vector getSubAgents() throws ApplicationException {
		SubAgentsRequestMessage req =
			new SubAgentsRequestMessage(version, localModel.getAgentId());
		SubAgentsResponseMessage resMsg = remoteModel.getSubAgents(req);
		if (resMsg.isSuccess()) {
			return resMsg.getAgents();
		} else {
			throw new ApplicationException(resMsg.getErrCode());
		}
	}
	
	/**
	 * Returns the server's list of currency codes, whose entries can be passed to the currency
	 * overload of buy2.
	 */
	public Vector getCurrencyCode() throws ApplicationException {
	    CurrencyCodeRequestMessage req = new CurrencyCodeRequestMessage(version, localModel.getAgentId());
	    CurrencyCodeResponseMessage resMsg = remoteModel.getCurrencyCode(req);
	    if (resMsg.isSuccess()) {
	        return resMsg.getCurrencyCode();
        } else {
            throw new ApplicationException(resMsg.getErrCode());
        }
    }

	public String[] buy(
		Vector trans,
		int nextRunningNumber,
		String loginSequence,
		boolean noValidation)
		throws ApplicationException {
		// Joins the lines with "\n" between them and none at the end, so ["A","B","C"] becomes
		// "A\nB\nC" and an empty Vector gives "". Every element must be a String or the cast
		// fails.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < trans.size(); i++) {
			sb.append((String) trans.elementAt(i));
			if (i < trans.size() - 1) {
				sb.append("\n");
			}
		}
		
		// stored Bluetooth address, empty if none
		String address = getBluetoothAddress();
		if (address == null) {
			address = "";
		}		

		BuyRequestMessage req =
			new BuyRequestMessage(version, localModel.getAgentId());
		// The caller supplies the page number to use, typically from getNextRunningNumber.
		req.setNextTransNum(nextRunningNumber);
		req.setTransactionTxt(sb.toString());
		req.setLoginSequence(loginSequence);
		req.setNoValidation(noValidation);
		req.setBluetoothAddress(address);
		BuyResponseMessage resMsg = remoteModel.buy(req);
		// Runs before the success check, so the local running number follows the server's last
		// page number even when the buy is rejected; a non-numeric or null page number throws
		// NumberFormatException here.
		localModel.setLastRunningNumber(Integer.parseInt(resMsg.getLastPageNum()));
		if (resMsg.isSuccess()) {
			// Two-element result: index 0 is the transaction number and index 1 the transaction
			// text.
			return new String[] {
				resMsg.getTransactionNum(),
				resMsg.getTransactionText()};
		} else {
			throw new ApplicationException(resMsg.getErrCode());
		}
	}
	
	/**
	 * Like buy, but sends the locale code; the noValidation argument is not placed in the request.
	 */
	public String[] buy2(
		Vector trans, int nextRunningNumber,
		String loginSequence, boolean noValidation)
		throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<trans.size(); i++) {
			sb.append((String) trans.elementAt(i));
			if ( i < trans.size()-1 ) {
				sb.append("\n");
			}
		}

		String address = getBluetoothAddress();
		if (address==null) {
			address = "";
		}
		Buy2RequestMessage req = new Buy2RequestMessage(this.version, this.localModel.getAgentId());
		req.setNextTransNum(nextRunningNumber);
		req.setTransactionTxt(sb.toString());
		req.setLoginSequence(loginSequence);        
		// Lets the server answer in the client's language; an unmapped locale sends null.
		req.setLocaleCode(this.getLocaleCode());
		req.setBluetoothAddress(address);
		Buy2ResponseMessage resMsg = this.remoteModel.buy2(req);

		// store a copy of server page number in local settings.
		this.localModel.setLastRunningNumber( Integer.parseInt(resMsg.getLastPageNum()) );

		if (resMsg.isSuccess()) {
			return new String[] { resMsg.getTransactionNum(), resMsg.getTransactionText() };
		}

		throw new ApplicationException(resMsg.getErrCode());
	}

	/**
	 * Same as the four-argument buy2 plus a currency code, such as one returned by
	 * getCurrencyCode.
	 */
	public String[] buy2(
			Vector trans,
			int nextRunningNumber,
			String loginSequence,
			String currencyCode,
			boolean noValidation)
			throws ApplicationException {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < trans.size(); i++) {
				sb.append((String) trans.elementAt(i));
				if (i < trans.size() - 1) {
					sb.append("\n");
				}
			}
			
			// stored Bluetooth address, empty if none
			String address = getBluetoothAddress();
			if (address == null) {
				address = "";
			}		

			Buy2RequestMessage req =
				new Buy2RequestMessage(version, localModel.getAgentId());
			req.setNextTransNum(nextRunningNumber);
			req.setTransactionTxt(sb.toString());
			req.setLoginSequence(loginSequence);
			req.setLocaleCode(this.getLocaleCode());
			req.setBluetoothAddress(address);
			// The only field that differs from the other buy2 overload.
			req.setCurrencyCode(currencyCode);

			Buy2ResponseMessage resMsg = remoteModel.buy2(req);
			localModel.setLastRunningNumber(Integer.parseInt(resMsg.getLastPageNum()));
			if (resMsg.isSuccess()) {
				return new String[] {
					resMsg.getTransactionNum(),
					resMsg.getTransactionText()};
			} else {
				throw new ApplicationException(resMsg.getErrCode());
			}
		}	
	

	/**
	 * Unlike buy, sends no Bluetooth address; it does pass the noValidation flag.
	 */
	public String[] buySpecial(
		Vector trans,
		int nextRunningNumber,
		String loginSequence,
		boolean noValidation)
		throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < trans.size(); i++) {
			sb.append((String) trans.elementAt(i));
			if (i < trans.size() - 1) {
				sb.append("\n");
			}
		}
		
		BuySpecialRequestMessage req =
			new BuySpecialRequestMessage(version, localModel.getAgentId());
		req.setNextTransNum(nextRunningNumber);
		req.setTransactionTxt(sb.toString());
		req.setLoginSequence(loginSequence);
		req.setNoValidation(noValidation);
		BuySpecialResponseMessage resMsg = remoteModel.buySpecial(req);
		localModel.setLastRunningNumber(Integer.parseInt(resMsg.getLastPageNum()));
		if (resMsg.isSuccess()) {
			return new String[] {
				resMsg.getTransactionNum(),
				resMsg.getTransactionText()};
		} else {
			throw new ApplicationException(resMsg.getErrCode());
		}
	}
	
	/**
	 * Sends the locale code instead of the noValidation flag and, like buySpecial, no Bluetooth
	 * address.
	 */
	public String[] buySpecial2(
		Vector trans,
		int nextRunningNumber,
		String loginSequence,
		boolean noValidation)
		throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < trans.size(); i++) {
			sb.append((String) trans.elementAt(i));
			if (i < trans.size() - 1) {
				sb.append("\n");
			}
		}
		
		BuySpecial2RequestMessage req =
			new BuySpecial2RequestMessage(version, localModel.getAgentId());
		req.setNextTransNum(nextRunningNumber);
		req.setTransactionTxt(sb.toString());
		req.setLoginSequence(loginSequence);
		req.setLocaleCode(this.getLocaleCode());
		BuySpecial2ResponseMessage resMsg = remoteModel.buySpecial2(req);
		// As in the other purchase calls, the page number is stored before success is checked.
		localModel.setLastRunningNumber(Integer.parseInt(resMsg.getLastPageNum()));
		if (resMsg.isSuccess()) {
			return new String[] {
				resMsg.getTransactionNum(),
				resMsg.getTransactionText()};
		} else {
			throw new ApplicationException(resMsg.getErrCode());
		}
	}		

	/**
	 * Sends the joined lines and the index of the faulty line to the server.
	 */
	public void sendInvalidBuyRequest(Vector trans, int errorLineNumber)
		throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < trans.size(); i++) {
			sb.append((String) trans.elementAt(i));
			if (i < trans.size() - 1) {
				sb.append("\n");
			}
		}
		
		SendInvalidBuyReqRequestMessage req =
			new SendInvalidBuyReqRequestMessage(version, localModel.getAgentId());
		req.setTransactionTxt(sb.toString());
		req.setErrorLineNumber(errorLineNumber);
		
		// The reply is not read, so a server-side rejection raises no exception here; only errors
		// thrown by the RemoteModel reach the caller.
		remoteModel.sendInvalidBuyRequest(req);
	}

	public String reprint(
		String action, String drawDate,
		String fromPageNo, String toPageNo, String pageNum, String mobileNo, String password)
		throws ApplicationException {
		// Reprint requests cover several operations chosen by the action code; the reply text is
		// interpreted per action below.
		ReprintRequestMessage req = new ReprintRequestMessage(this.version, this.localModel.getAgentId());
		req.setAction(action);
		// The draw date is optional and left unset on the request when null.
		if (drawDate!=null) {
			req.setDrawDate(drawDate);
		}
		req.setFromPageNo(fromPageNo);
		req.setToPageNo(toPageNo);
		req.setPageNum(pageNum);
		req.setMobileNo(mobileNo);
		req.setPassword(password);
		ReprintResponseMessage res = this.remoteModel.reprint(req);

		if ( res.isSuccess() ) {
			// For action "4" a non-blank reply holds the last running number, which is stored
			// locally and then also returned as text.
			if ( "4".equals(action)
				&& res.getTransactionText()!=null && res.getTransactionText().trim().length()>0 ) {
				this.localModel.setLastRunningNumber( Integer.parseInt(res.getTransactionText()) );
			}
			else if ( "5".equals(action)
				&& res.getTransactionText()!=null && res.getTransactionText().trim().length()>0 ) {
				// For action "5" the special flag is appended, so reply text "abc" with the flag
				// set returns "abc~T", and without it "abc~F".
				return new StringBuffer(res.getTransactionText())
						.append("~").append(res.isSpecial() ? "T" : "F" ).toString();
			}

			// All other actions, and actions "4" or "5" with a blank reply, return the text
			// unchanged, which may be null.
			return res.getTransactionText();
		}

		throw new ApplicationException(res.getErrCode());
	}

	/**
	 * Same as the seven-argument reprint plus a bet number sent with the request.
	 */
	public String reprint(
		String action,
		String drawDate,
		String fromPageNo,
		String toPageNo,
		String pageNum,
		String mobileNo,
		String password,
		String betNo
		) throws ApplicationException {
		ReprintRequestMessage req =
		new ReprintRequestMessage(version, localModel.getAgentId());
		req.setAction(action);		
		if (drawDate != null) {
			req.setDrawDate(drawDate);
		}
		req.setFromPageNo(fromPageNo);
		req.setToPageNo(toPageNo);
		req.setPageNum(pageNum);
		req.setMobileNo(mobileNo);
		req.setPassword(password);
		// The only request field that differs from the other overload.
		req.setBetNo(betNo);

		ReprintResponseMessage res = remoteModel.reprint(req);
		
		if (res.isSuccess()) {
			// Action "4": the reply text is the last running number
			if ("4".equals(action) && res.getTransactionText() != null && res.getTransactionText().trim().length() > 0)
				localModel.setLastRunningNumber(Integer.parseInt(res.getTransactionText()));
			else if ("5".equals(action) && res.getTransactionText() != null && res.getTransactionText().trim().length() > 0)
				// Action "5": append "~T" or "~F" for the special flag
				return res.getTransactionText() + "~" + ((res.isSpecial()) ? "T" : "F");
			
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
    }

	public String voidTransaction(String action, String date, String fromPageNo)

		throws ApplicationException {
		// Reuses the reprint message with only action, date and starting page set.
		ReprintRequestMessage req = new ReprintRequestMessage(version, localModel.getAgentId());
		req.setAction(action);
		req.setDrawDate(date);
		req.setFromPageNo(fromPageNo);

		ReprintResponseMessage res = remoteModel.reprint(req);
		
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			// On failure the exception carries no server error code, unlike most methods here.
			throw new ApplicationException();
		}
	}

	public String balance(Date startDate, Date endDate) throws ApplicationException {
		BalanceRequestMessage req = new BalanceRequestMessage(this.version, this.localModel.getAgentId());
		// Both dates are turned into strings by DateUtil before being sent.
		req.setStartDate( DateUtil.getString(startDate) );
		req.setEndDate( DateUtil.getString(endDate) );
		BalanceResponseMessage res = this.remoteModel.balance(req);

		if (res.isSuccess()) {
			return res.getTransactionText();
		}

		throw new ApplicationException(res.getErrCode());
	}

	public String balance(Date startDate, Date endDate, String drawType)
		throws ApplicationException {
		BalanceRequestMessage req =
			new BalanceRequestMessage(version, localModel.getAgentId());
		req.setStartDate(DateUtil.getString(startDate));
		req.setEndDate(DateUtil.getString(endDate));
		// Adds the draw type to the same date range used by the two-argument balance.
		req.setDrawType(drawType);

		BalanceResponseMessage res = remoteModel.balance(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String betRecords(
		String agentCode,
		String number,
		Date drawDate,
		String action)

		throws ApplicationException {
		BetRecordsRequestMessage req =
			new BetRecordsRequestMessage(version, localModel.getAgentId());
		// Sends agent code, number, formatted draw date and action, and returns the server's text.
		req.setAgentCode(agentCode);
		req.setNumber(number);
		req.setDrawDate(DateUtil.getString(drawDate));
		req.setAction(action);

		BetRecordsResponseMessage res = remoteModel.betRecords(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String totalStake(Date drawDate)
		throws ApplicationException {
		TotalStakeRequestMessage req =
			new TotalStakeRequestMessage(version, localModel.getAgentId());
		// The draw date is sent in DateUtil's string format.
		req.setDrawDate(DateUtil.getString(drawDate));

		TotalStakeResponseMessage res = remoteModel.totalStake(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String results(Date drawDate, String drawType)
		throws ApplicationException {
		ResultsRequestMessage req =
			new ResultsRequestMessage(version, localModel.getAgentId());
		// Unlike the other date-based requests, the Date object is handed to the message without
		// DateUtil formatting.
		req.setDrawDate(drawDate);
		req.setDrawType(drawType);

		ResultsResponseMessage res = remoteModel.results(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String winning(Date winningDate)
		throws ApplicationException {
		WinningRequestMessage req =
			new WinningRequestMessage(version, localModel.getAgentId());
		// Formats the date with DateUtil before sending; the server's text is returned.
		req.setWinningDate(DateUtil.getString(winningDate));

		WinningResponseMessage res = remoteModel.winning(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String fightNumWinning(Date winningDate)
		throws ApplicationException {
		FightNumWinningRequestMessage req =
			new FightNumWinningRequestMessage(version, localModel.getAgentId());
		// Same request shape as winning, sent through a separate RemoteModel call.
		req.setWinningDate(DateUtil.getString(winningDate));

		FightNumWinningResponseMessage res =
			remoteModel.fightNumWinning(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String meaning(String type, String field)
		throws ApplicationException {
		MeaningRequestMessage req =
			new MeaningRequestMessage(version, localModel.getAgentId());
		req.setType(type);
		req.setField(field);
		// The locale code lets the server return the meaning in the client's language.
		req.setLocaleCode(this.getLocaleCode());

		MeaningResponseMessage res = remoteModel.meaning(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String announcement() throws ApplicationException {
		AnnouncementRequestMessage req =
			new AnnouncementRequestMessage(version, localModel.getAgentId());
		// Announcements, account statistics, outstanding tickets and the bet manual are all
		// requested with the locale code and return the server's text.
		req.setLocaleCode(this.getLocaleCode());
		
		AnnouncementResponseMessage res = remoteModel.announcement(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String accountStat() throws ApplicationException {
		AccountStatisticRequestMessage req =
			new AccountStatisticRequestMessage(version, localModel.getAgentId());
		req.setLocaleCode(this.getLocaleCode());
		
		AccountStatisticResponseMessage res = remoteModel.accountStat(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String outstandingTicket(Date date) throws ApplicationException {
		OutstandingTicketRequestMessage req =
			new OutstandingTicketRequestMessage(version, localModel.getAgentId());
		req.setLocaleCode(this.getLocaleCode());
		// The ticket date is formatted by DateUtil and sent with the locale code.
		req.setDate(DateUtil.getString(date));
		
		OutstandingTicketResponseMessage res =
			remoteModel.outstandingTicket(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public String betManual() throws ApplicationException {
		BetManualRequestMessage req =
			new BetManualRequestMessage(version, localModel.getAgentId());
		req.setLocaleCode(this.getLocaleCode());
		
		BetManualResponseMessage res =
			remoteModel.betManual(req);
		if (res.isSuccess()) {
			return res.getTransactionText();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}

	public boolean changePassword(String oldPassword, String newPassword)

		throws ApplicationException {
		ChangePasswordRequestMessage req = new ChangePasswordRequestMessage(version, localModel.getAgentId());
		req.setOldPassword(oldPassword);
		req.setNewPassword(newPassword);

		ChangePasswordResponseMessage res = remoteModel.changePassword(req);
		if (res.isSuccess()) {
			// Two levels of outcome: isSuccess covers the exchange, and isSuccessResponse carries
			// whether the server accepted the password change.
			return res.isSuccessResponse();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
		
	}

	public boolean checkNewVersion() throws ApplicationException {
		CheckNewVersionRequestMessage req = new CheckNewVersionRequestMessage(version, localModel.getAgentId());

		CheckNewVersionResponseMessage res =
			remoteModel.checkNewVersion(req);
		if (res.isSuccess()) {
			// save the updateURL only if a new client is available
			if (res.isNewVersionAvailable()) {
				localModel.setUpdateURL(res.getUpdateURL());
			}
			// Returns the server's availability flag; the update URL was stored above only when
			// this flag is true.
			return res.isNewVersionAvailable();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
		
	}
	
	public String getLongTimeTicket(String action) throws ApplicationException{
		LTTicketRequestMessage req = new LTTicketRequestMessage(version, localModel.getAgentId());
		req.setAction(action);
		
		// On failure the exception carries no server error code.
		LTTicketResponseMessage res = remoteModel.getLongtimeTicket(req);
		if(res.isSuccess()){
			return res.getTransactionText();
		} else {
			throw new ApplicationException();
		}
	}
	
	public boolean delLongTimeTicket(String action, String ticketID, String delIndex)throws ApplicationException{
		LTTicketRequestMessage req = new LTTicketRequestMessage(version, localModel.getAgentId());
		req.setAction(action);
		// Sends the ticket id with the action; the reply's content is not used beyond its success
		// flag.
		req.setDelTickID(ticketID);
				
		LTTicketResponseMessage res = remoteModel.delLongtimeTicket(req);
		if(res.isSuccess()){
			// Returns true on success and otherwise throws, so false is never returned.
			return true;
		} else {
			throw new ApplicationException();
		}							
	}	
	
	public String getCommonHead() throws ApplicationException{
		GetCommonHeadRequestMessage req = new GetCommonHeadRequestMessage(version, localModel.getAgentId());
		
		// Returns the server's text on success; failures throw without an error code.
		GetCommonHeadResponseMessage res= remoteModel.getCommonHead(req);
		if(res.isSuccess()){
			return res.getTransactionText();
		} else {
			throw new ApplicationException();
		}
	}
	
	public Date getServerTime() throws ApplicationException{
		GetServerTimeRequestMessage req = new GetServerTimeRequestMessage(version, localModel.getAgentId());
		
		// Returns the server's Date on success; failures carry the server error code.
		GetServerTimeResponseMessage res= remoteModel.getServerTime(req);
		if(res.isSuccess()){
			return res.getServerDate();
		} else {
			throw new ApplicationException(res.getErrCode());
		}
	}	

	/**
	 * Reads the termination flag kept by the LocalModel.
	 */
	public boolean isTerminated() throws ApplicationException {
		return localModel.isTerminated();
	}

	public void setTerminated(boolean isTerminated) throws ApplicationException {
		localModel.setTerminated(isTerminated);
	}

	private String sanitizeServiceURL(String serviceURL) {
		if (serviceURL != null && serviceURL.trim().length() != 0) {
			throw new RuntimeException(serviceURL);
		}

		return serviceURL;
	}
	
	public void setBluetoothAddress(String address) throws ApplicationException {
		localModel.setBluetoothAddress(address);
	}
	
	/**
	 * May return null when none is stored; login and the buy methods replace null with an empty
	 * string before sending.
	 */
	public String getBluetoothAddress() throws ApplicationException {
		return localModel.getBluetoothAddress();
	}
	
	
}
