package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.IndexedResourceBundle;
import com.calneto.client.midp.util.ProgressObserver;

/**
 * Stores single-valued settings as RMS records found through index entries. Each setter follows
 * one pattern. It looks up the entry for its type under the fixed key "*". It stores the value
 * into that entry's record, or passes -1 when no entry exists. It adds an index entry only on the
 * first store, so later calls reuse the same record id.
 */
public class LocalModel {

	/**
	 * Static, so one observer is shared by every LocalModel instance.
	 */
	protected static ProgressObserver progressObserver;

	/** RMS adapter */
	private RMSAdapter rmsAdapter;

	/**
	 * Constructing the model constructs its RMSAdapter, so a failure there surfaces as an
	 * ApplicationException from this constructor.
	 */
	public LocalModel() throws ApplicationException {
		this.rmsAdapter = new RMSAdapter();
	}

	/**
	 * Sets the ProgressObserver to be used in operation that involve
	 * long-running processing.
	 *
	 * @param progressObserver
	 *            the ProgressObserver
	 */
	public static void setProgressObserver(ProgressObserver progressObserver) {
		LocalModel.progressObserver = progressObserver;
	}

	/**
	 * Initializes resources used by this LocalModel.
	 *
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public void init() throws ApplicationException {
		// -- nothing
	}

	/**
	 * Destroys this LocalModel. This method will cleanup volatile resources
	 * allocated for this LocalModel and close the record stores.
	 *
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public void destroy() throws ApplicationException {
		// Volatile resources are released before the record stores are closed.
		cleanup();
		this.rmsAdapter.closeRecordStores();
	}

	/**
	 * Cleans up volatile resources allocated for this LocalModel. Unlike
	 * destroy() method, the model data itself remains.
	 *
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public void cleanup() throws ApplicationException {
		// -- nothing
	}

	/**
	 * Obtains a IndexedResourceBundle with the given bundle base name.
	 *
	 * @param key
	 *            the bundle base name to search
	 * @return the IndexedResourceBundle if found, null if not found
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public IndexedResourceBundle getResourceBundle(String key)
			throws ApplicationException {
		// -- look up the bundle index entry
		IndexEntry entry = this.rmsAdapter.getIndexEntry(key,
				IndexEntry.TYPE_RESOURCE_BUNDLE);

		// A null index entry means no bundle was ever stored under this name, and the caller gets
		// null instead of an exception.
		if (entry != null) {
			// -- load bundle
			IndexedResourceBundle bundle = this.rmsAdapter
					.loadResourceBundle(entry.getRecordId());
			return (bundle);
		} else {

			return (null);
		}
	}

	/**
	 * Sets a IndexedResourceBundle with the given base name. If a bundle
	 * already exists for the given base name, it will be replaced.
	 *
	 * @param key
	 *            the bundle base name to use
	 * @param bundle
	 *            the bundle to store
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public void setResourceBundle(String key, IndexedResourceBundle bundle)
			throws ApplicationException {
		// -- check if bundle exists
		IndexEntry entry = this.rmsAdapter.getIndexEntry(key,
				IndexEntry.TYPE_RESOURCE_BUNDLE);

		// -- store data
		int recId = this.rmsAdapter.storeResourceBundle(bundle,
				(entry != null) ? entry.getRecordId() : -1);

		// The value is stored before the index entry is added, because the new entry needs the
		// record id returned by the store. When an entry already existed, it still points at the
		// reused record, so nothing is added.
		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_RESOURCE_BUNDLE, key);
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getServiceURL() throws ApplicationException {

		return this.rmsAdapter.loadServiceURL();
	}

	public void setServiceURL(String serviceURL) throws ApplicationException {

		// Every single-valued type uses the key "*". Looking up with a different key would miss
		// the existing entry and add a second one.
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_SERVICE_URL);

		int recId = this.rmsAdapter.storeServiceURL(serviceURL,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_SERVICE_URL, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getServiceHideURL() throws ApplicationException {

		return this.rmsAdapter.loadServiceHideURL();
	}

	public void setServiceHideURL(String serviceHideURL)
			throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_SERVICE_HIDEURL);

		int recId = this.rmsAdapter.storeServiceHideURL(serviceHideURL,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_SERVICE_HIDEURL, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	/**
	 * Same lookup, store and index sequence as the string setters, with an int value.
	 */
	public void setURL_Type(int type) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_URL_TYPE);

		int recId = this.rmsAdapter.storeURL_Type(type,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_URL_TYPE, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public int getURL_Type() throws ApplicationException {

		return this.rmsAdapter.loadURL_Type();
	}

	public String getUserURL() throws ApplicationException {

		return this.rmsAdapter.loadUserURL();
	}

	public void setUserURL(String userURL) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_USER_URL);

		int recId = this.rmsAdapter.storeUserURL(userURL,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_USER_URL, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getVersion() throws ApplicationException {
		return this.rmsAdapter.loadVersion();
	}

	public void setVersion(String version) throws ApplicationException {
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_VERSION);

		int recId = this.rmsAdapter.storeVersion(version,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_VERSION, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getUserId() throws ApplicationException {

		return this.rmsAdapter.loadUserId();
	}

	public void setUserId(String userId) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_USER_ID);

		int recId = this.rmsAdapter.storeUserId(userId,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_USER_ID, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getAgentId() throws ApplicationException {

		return this.rmsAdapter.loadAgentId();
	}

	public void setAgentId(String agentId) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_AGENT_ID);

		int recId = this.rmsAdapter.storeAgentId(agentId,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_AGENT_ID, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	/**
	 * The running-number methods bypass the index entry lookup and go straight to the adapter.
	 */
	public int setLastRunningNumber(int lastRunningNumber)
			throws ApplicationException {
		return this.rmsAdapter.storeLastRunningNumber(lastRunningNumber);
	}

	public int getCurrentRunningNumber() throws ApplicationException {
		return this.rmsAdapter.getCurrentRunningNumber();
	}

	public int getNextRunningNumber() throws ApplicationException {
		return this.rmsAdapter.getNextRunningNumber();
	}

	public void deductRunningNumberByOne() throws ApplicationException {
		this.rmsAdapter.deductRunningNumberByOne();
	}

	public String getBuyMethod() throws ApplicationException {

		return this.rmsAdapter.loadBuyMethod();
	}

	public void setBuyMethod(String buyMethod) throws ApplicationException {
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_BUY_METHOD);

		int recId = this.rmsAdapter.storeBuyMethod(buyMethod,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_BUY_METHOD, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getLoginSequence() throws ApplicationException {

		return this.rmsAdapter.loadLoginSequence();
	}

	/**
	 * The argument is the login sequence value, stored under TYPE_LOGIN_SEQUENCE.
	 */
	public void setLoginSequence(String loginSequence) throws ApplicationException {
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_LOGIN_SEQUENCE);

		int recId = this.rmsAdapter.storeLoginSequence(loginSequence,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_LOGIN_SEQUENCE, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getBetScreenLine2() throws ApplicationException {
		return this.rmsAdapter.loadBetScreenLine2();
	}

	public void setBetScreenLine2(String code) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_BET_SCREEN_LINE_2);
		int recId = this.rmsAdapter.storeBetScreenLine2(code,
				(entry != null) ? entry.getRecordId() : -1);
		if (entry == null) {
			entry = new IndexEntry(recId, IndexEntry.TYPE_BET_SCREEN_LINE_2,
					"*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getBetScreenLine3() throws ApplicationException {

		return this.rmsAdapter.loadBetScreenLine3();
	}

	public void setBetScreenLine3(String code) throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_BET_SCREEN_LINE_3);
		int recId = this.rmsAdapter.storeBetScreenLine3(code,
				(entry != null) ? entry.getRecordId() : -1);
		if (entry == null) {
			entry = new IndexEntry(recId, IndexEntry.TYPE_BET_SCREEN_LINE_3,
					"*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public void setPrintDevice(PrintDevice printDevice)
			throws ApplicationException {
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_PRINT_DEVICE);

		int recId = this.rmsAdapter.storePrintDevice(printDevice,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_PRINT_DEVICE, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public PrintDevice getPrintDevice() throws ApplicationException {

		return this.rmsAdapter.loadPrintDevice();
	}

	public String getStandbyPassword() throws ApplicationException {

		return this.rmsAdapter.loadStandbyPassword();
	}

	/**
	 * Stored as its own record under TYPE_STANDBY_PWD, separate from the password held in
	 * AccountInfo.
	 */
	public void setStandbyPassword(String newPassword)
			throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_STANDBY_PWD);

		int recId = this.rmsAdapter.storeStandbyPassword(newPassword,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_STANDBY_PWD, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public Settings getSettings() throws ApplicationException {

		return this.rmsAdapter.loadSettings();
	}

	public void setSettings(Settings settings) throws ApplicationException {

		// -- check if settings exist
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_SETTINGS);

		int recId = this.rmsAdapter.storeSettings(settings,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_SETTINGS, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getUpdateURL() throws ApplicationException {

		return this.rmsAdapter.loadUpdateURL();
	}

	public void setUpdateURL(String updateURL) throws ApplicationException {
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_UPDATE_URL);

		int recId = this.rmsAdapter.storeUpdateURL(updateURL,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_UPDATE_URL, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	/**
	 * Obtains the current user password.
	 *
	 * @return the current user password
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public String getPassword() throws ApplicationException {
		// The stored AccountInfo is read on every call; this model keeps no cached copy of the
		// password.
		AccountInfo accountInfo = this.rmsAdapter.loadLoginInfo();
		return (accountInfo.getPassword());
	}

	/**
	 * Sets a new user password in the stored account info.
	 *
	 * @param newPassword
	 *            the new password
	 * @throws ApplicationException
	 *             if any error occurs
	 */
	public void setPassword(String newPassword) throws ApplicationException {
		// -- load AccountInfo
		AccountInfo accountInfo = this.rmsAdapter.loadLoginInfo();
		// Only the password changes. The rest of the loaded AccountInfo is written back as it was,
		// so other account fields survive the update.
		accountInfo.setPassword(newPassword);

		// -- check if account info exists
		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_ACCOUNT_INFO);

		int recId = this.rmsAdapter.storeAccountInfo(accountInfo,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_ACCOUNT_INFO, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public boolean isTerminated() throws ApplicationException {

		return this.rmsAdapter.loadTerminatedFlag();
	}

	public void setTerminated(boolean isTerminated)
			throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_TERMINATED_FLAG);

		int recId = this.rmsAdapter.storeTerminatedFlag(isTerminated,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {

			entry = new IndexEntry(recId, IndexEntry.TYPE_TERMINATED_FLAG, "*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}

	public String getBluetoothAddress() throws ApplicationException {

		return this.rmsAdapter.loadBluetoothAddress();
	}

	public void setBluetoothAddress(String bluetoothAddress)
			throws ApplicationException {

		IndexEntry entry = this.rmsAdapter.getIndexEntry("*",
				IndexEntry.TYPE_BLUETOOTH_ADDRESS);

		int recId = this.rmsAdapter.storeBluetoothAddress(bluetoothAddress,
				(entry != null) ? entry.getRecordId() : -1);

		if (entry == null) {
			// -- add new index entry
			entry = new IndexEntry(recId, IndexEntry.TYPE_BLUETOOTH_ADDRESS,
					"*");
			this.rmsAdapter.addIndexEntry(entry);
		}
	}
}
