package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.IndexedResourceBundle;
import com.calneto.client.midp.util.ProgressObserver;

/**
 * Thin persistence layer over RMSAdapter. Most setters follow one pattern: look up an index entry
 * by (key, type), store the value into that entry's record, and add an index entry only the first
 * time, so later writes overwrite the same record.
 */
public class LocalModel {
	
	/**
	 * Static, so one observer is shared by every LocalModel instance; setting it from any instance
	 * replaces it for all.
	 */
	protected static ProgressObserver progressObserver;
	
	private RMSAdapter rmsAdapter;

	public LocalModel() throws ApplicationException {
		rmsAdapter = new RMSAdapter();
	}
	
	public static void setProgressObserver(ProgressObserver observer) {
		progressObserver = observer;
	}
	
	public void init() throws ApplicationException {
	}

	/**
	 * cleanup runs before the record stores are closed. If cleanup throws, the exception
	 * propagates and closeRecordStores is never reached.
	 */
	public void destroy() throws ApplicationException {
		cleanup();
		rmsAdapter.closeRecordStores();
	}
	
	public void cleanup() throws ApplicationException {
		
	}
	
	/**
	 * Language bundles are indexed with type 0 and the language as key, so each language has its
	 * own record. Returns null when no entry exists for lang.
	 */
	public IndexedResourceBundle getResourceBundle(String lang) throws ApplicationException {
		IndexedResourceBundle resourceBundle = null;
		IndexEntry indexEntry = null;
		
		indexEntry = rmsAdapter.getIndexEntry(lang, 0);
		if (indexEntry != null) {
			resourceBundle = rmsAdapter.loadResourceBundle(indexEntry.getRecordId());
		}
		return resourceBundle;
	}
	
	/**
	 * -1 asks the adapter for a new record. Its returned id is then indexed under (lang, 0), so
	 * the next call for the same lang overwrites that record instead of adding another.
	 */
	public void setResourceBundle(String lang, IndexedResourceBundle indexedResourceBundle) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry(lang, 0);
		recordId = rmsAdapter.storeResourceBundle(indexedResourceBundle, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 0, lang);
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getServiceURL() throws ApplicationException {
		return rmsAdapter.loadServiceURL();
	}

	/**
	 * Every single-value setter below indexes under key "*" with its own type number (3, 2, 13, 4,
	 * 12, 18, 21, 22, 16, 14, 15, 19, 5, 20, 23). Two setters sharing a number would share one
	 * index slot.
	 */
	public void setServiceURL(String serviceURL) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 3);
		// The index entry is added only after the store returns, because the new record id is not
		// known until then.
		recordId = rmsAdapter.storeServiceURL(serviceURL, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 3, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getVersion() throws ApplicationException {
		return rmsAdapter.loadVersion();
	}

	public void setVersion(String version) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 2);
		recordId = rmsAdapter.storeVersion(version, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 2, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getUserId() throws ApplicationException {
		return rmsAdapter.loadUserId();
	}

	public void setUserId(String userId) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 13);
		recordId = rmsAdapter.storeUserId(userId, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 13, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}

	public String getAgentId() throws ApplicationException {
		return rmsAdapter.loadAgentId();
	}

	public void setAgentId(String agentId) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 4);
		recordId = rmsAdapter.storeAgentId(agentId, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 4, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}

	/**
	 * Running-number methods bypass the index-entry pattern and delegate straight to the adapter.
	 */
	public int setLastRunningNumber(int lastRunningNumber) throws ApplicationException {
		return rmsAdapter.storeLastRunningNumber(lastRunningNumber);
	}
	
	public int getCurrentRunningNumber() throws ApplicationException {
		return rmsAdapter.getCurrentRunningNumber();
	}
	
	public int getNextRunningNumber() throws ApplicationException {
		return rmsAdapter.getNextRunningNumber();
	}
	
	public void deductRunningNumberByOne() throws ApplicationException {
		rmsAdapter.deductRunningNumberByOne();
	}
	
	public String getBuyMethod() throws ApplicationException {
		return rmsAdapter.loadBuyMethod();
	}
	
	public void setBuyMethod(String buyMethod) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;
		
		indexEntry = rmsAdapter.getIndexEntry("*", 12);
		recordId = rmsAdapter.storeBuyMethod(buyMethod, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 12, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}		
	}

	public String getLoginSequence() throws ApplicationException {
		return rmsAdapter.loadLoginSequence();
	}
	
	public void setLoginSequence(String loginSequence) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;
		
		indexEntry = rmsAdapter.getIndexEntry("*", 18);
		recordId = rmsAdapter.storeLoginSequence(loginSequence, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 18, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getBetScreenLine2() throws ApplicationException {
		return rmsAdapter.loadBetScreenLine2();
	}
	
	public void setBetScreenLine2(String betScreenLine2) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;
		
		indexEntry = rmsAdapter.getIndexEntry("*", 21);
		recordId = rmsAdapter.storeBetScreenLine2(betScreenLine2, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 21, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getBetScreenLine3() throws ApplicationException {
		return rmsAdapter.loadBetScreenLine3();
	}
	
	public void setBetScreenLine3(String betScreenLine3) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;
		
		indexEntry = rmsAdapter.getIndexEntry("*", 22);
		recordId = rmsAdapter.storeBetScreenLine3(betScreenLine3, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 22, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}	
	
	public void setPrintDevice(PrintDevice printDevice) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 16);
		recordId = rmsAdapter.storePrintDevice(printDevice, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 16, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}

	public PrintDevice getPrintDevice() throws ApplicationException {
		return rmsAdapter.loadPrintDevice();
	}
	
	public String getStandbyPassword() throws ApplicationException {
		return rmsAdapter.loadStandbyPassword();
	}
	
	public void setStandbyPassword(String newPassword) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 14);
		recordId = rmsAdapter.storeStandbyPassword(newPassword, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 14, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}	
	
	public Settings getSettings() throws ApplicationException {
		return rmsAdapter.loadSettings();
	}

	public void setSettings(Settings settings) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 15);
		recordId = rmsAdapter.storeSettings(settings, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 15, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}
	
	public String getUpdateURL() throws ApplicationException {
		return rmsAdapter.loadUpdateURL();
	}

	public void setUpdateURL(String updateURL) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 19);
		recordId = rmsAdapter.storeUpdateURL(updateURL, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 19, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}	
	
	/**
	 * The password is read from the login-info record, not from a record of its own.
	 */
	public String getPassword() throws ApplicationException {
		AccountInfo accountInfo;
		accountInfo = rmsAdapter.loadLoginInfo();
		return accountInfo.getPassword();
	}
	
	/**
	 * Loads the whole account record, changes only the password and writes the same object back
	 * under type 5, so the record's other fields keep their stored values.
	 */
	public void setPassword(String newPassword) throws ApplicationException {
		int recordId;
		AccountInfo accountInfo;
		IndexEntry indexEntry;

		accountInfo = rmsAdapter.loadLoginInfo();
		accountInfo.setPassword(newPassword);			
		indexEntry = rmsAdapter.getIndexEntry("*", 5);
		recordId = rmsAdapter.storeAccountInfo(accountInfo, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 5, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}
	}

	public boolean isTerminated() throws ApplicationException {
		return rmsAdapter.loadTerminatedFlag();
	}
	
	public void setTerminated(boolean isTerminated) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;

		indexEntry = rmsAdapter.getIndexEntry("*", 20);
		recordId = rmsAdapter.storeTerminatedFlag(isTerminated, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 20, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}		
	}
	
	public String getBluetoothAddress() throws ApplicationException {
		return rmsAdapter.loadBluetoothAddress();
	}
	
	public void setBluetoothAddress(String addr) throws ApplicationException {
		int recordId;
		IndexEntry indexEntry;
		
		indexEntry = rmsAdapter.getIndexEntry("*", 23);
		recordId = rmsAdapter.storeBluetoothAddress(addr, (indexEntry != null) ? indexEntry.getRecordId() : -1);
		if (indexEntry == null) {
			indexEntry = new IndexEntry(recordId, 23, "*");
			rmsAdapter.addIndexEntry(indexEntry);
		}		
	}
	
}
