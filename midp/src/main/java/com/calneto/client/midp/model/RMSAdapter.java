/*
 * Keeps the client's settings and cached values in three MIDP record stores, which the constructor
 * opens together: one index store and two data stores, local and remote. Each value is encoded
 * with DataOutputStream into a byte record in one of the data stores. The index store holds
 * serialized IndexEntry records, each carrying a data record ID, a type number and a key. Almost
 * every load method finds its entry through getIndexEntry and then decodes the record that entry
 * points to; loadResourceBundle instead reads a record ID passed in. Store methods overwrite a
 * record when given a positive ID and otherwise append one and return the new ID. Except for
 * storeLastRunningNumber, the caller must register that ID with addIndexEntry.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.IndexedResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RMSAdapter {
	/**
	 * Names handed to openRecordStore. In MIDP a name identifies a store within the MIDlet suite,
	 * so changing one of these opens a fresh empty store and leaves records under the old name
	 * unreachable.
	 */
	public static final String RECORD_STORE_INDEX = "INDEX";
	public static final String RECORD_STORE_REMOTE_DATA = "REMOTE_DATA";
	public static final String RECORD_STORE_LOCAL_DATA = "LOCAL_DATA";
	/**
	 * Holds only serialized IndexEntry records. It is the one place where data record IDs are
	 * recorded for later lookup, so a data record with no matching entry here cannot be found by
	 * the index-based load methods.
	 */
	private RecordStore indexRecordStore;
	/**
	 * Used only by the submitted dates, past draw dates and terminated flag methods. Record IDs
	 * here are numbered independently of the local store, so an ID from one store must never be
	 * passed to a method that writes the other.
	 */
	private RecordStore remoteDataRecordStore;
	/**
	 * Target of every other record this class writes, including the running number, resource
	 * bundles, settings and the single-string values.
	 */
	private RecordStore localDataRecordStore;
	
	public RMSAdapter() throws ApplicationException {
		super();
		
		try {
			// The second argument, true, makes openRecordStore create a missing store. A first
			// launch therefore starts with empty stores instead of failing with
			// RecordStoreNotFoundException.
			indexRecordStore = RecordStore.openRecordStore(RECORD_STORE_INDEX, true);
			remoteDataRecordStore = RecordStore.openRecordStore(RECORD_STORE_REMOTE_DATA, 
					true);
			localDataRecordStore = RecordStore.openRecordStore(RECORD_STORE_LOCAL_DATA, 
					true);
		} catch (RecordStoreException rse) {
			// The stack trace is printed before wrapping so the RMS failure is visible on the
			// device console. Callers only ever see ApplicationException, here and in every catch
			// block below.
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}
	/**
	 * In MIDP every openRecordStore call on a name returns the same shared RecordStore object, and
	 * the store is only really closed once closeRecordStore has been called as many times as it
	 * was opened. Until then other opens of the same names keep working.
	 */
	public void closeRecordStores() throws ApplicationException {
		try {
			indexRecordStore.closeRecordStore();
			remoteDataRecordStore.closeRecordStore();
			localDataRecordStore.closeRecordStore();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}
	/**
	 * Upsert into the index. The method serializes the entry, then overwrites the first stored
	 * record that IndexEntryFilter accepts for this entry's key and type. If none is accepted, it
	 * appends a new record. When the filter matches on key and type, saving a type-11 "*" entry
	 * twice leaves one record holding the second entry's bytes.
	 */
	public void addIndexEntry(IndexEntry indexEntry) throws ApplicationException {
		try {
			byte[] data = indexEntry.serialize();
			
			// With no records there is nothing to match, so the method skips building an
			// enumeration and appends straight away.
			if (indexRecordStore.getNumRecords() > 0) {
				RecordEnumeration records = indexRecordStore.enumerateRecords(
						new IndexEntryFilter(indexEntry.getKey(), 
								indexEntry.getType()), null, false);
				if (records.hasNextElement()) {
					// Only the first accepted record is replaced. With no comparator, RMS leaves
					// enumeration order undefined, so if several records already match, which one
					// is overwritten is not fixed.
					indexRecordStore.setRecord(records.nextRecordId(), data, 0, data.length);
				} else {
					indexRecordStore.addRecord(data, 0, data.length);
				}
			} else {
				indexRecordStore.addRecord(data, 0, data.length);	
			}
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}
	
	/**
	 * Gathers every index entry the filter accepts for this type, with a null key. The array
	 * length comes from the enumeration's numRecords, so each loop pass consumes exactly one
	 * record ID. An empty store yields a zero-length array; this method never returns null.
	 */
	public IndexEntry[] getIndexEntries(int type) throws ApplicationException {
		try {
			if (indexRecordStore.getNumRecords() > 0) {
				RecordEnumeration records = indexRecordStore.enumerateRecords(
						new IndexEntryFilter(null, type), null, false);
				// Element order follows the RMS implementation, not record ID or insertion order,
				// because no comparator is supplied.
				IndexEntry[] indexEntries = new IndexEntry[records.numRecords()];
				for (int i = 0; i < indexEntries.length; i++) {
					byte[] data = indexRecordStore.getRecord(records.nextRecordId());
					indexEntries[i] = IndexEntry.deserialize(data);
				}
				
				return indexEntries;
			} else {
				return new IndexEntry[0];
			}
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}
	
	/**
	 * Returns the first entry the filter accepts for the key and type. It returns null when the
	 * index store is empty or nothing matches. The index-based load methods below all call this
	 * and read null as "nothing stored".
	 */
	public IndexEntry getIndexEntry(String key, int type) throws ApplicationException {
		try {
			if (indexRecordStore.getNumRecords() <= 0) return null;
			RecordEnumeration records = indexRecordStore.enumerateRecords(
					new IndexEntryFilter(key, type), null, false);
			if (!records.hasNextElement()) return null;
			
			// getRecord returns a copy of the stored bytes, and IndexEntry.deserialize rebuilds
			// the entry from it. The data record the entry refers to is not read here.
			byte[] data = indexRecordStore.getRecord(records.nextRecordId());
			return IndexEntry.deserialize(data);
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}

	/**
	 * Removes every index entry the filter accepts, not only the first, and does nothing on an
	 * empty store. Only index records are deleted; the data records they pointed to stay in their
	 * data store with no way to reach them through the index.
	 */
	public void deleteIndexEntry(String key, int type) throws ApplicationException {
		try {
			if (indexRecordStore.getNumRecords() > 0) {
				RecordEnumeration records = indexRecordStore.enumerateRecords(
						new IndexEntryFilter(key, type), null, false);
				// The enumeration was created with keepUpdated false, so deleting records while
				// walking it does not disturb the IDs still to be returned.
				while (records.hasNextElement()) {
					indexRecordStore.deleteRecord(records.nextRecordId());
				}
			}
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}

	/**
	 * Deletes one record from whichever store is passed, wrapping the RMS failure in the same way
	 * as the public methods.
	 */
	private void delete(RecordStore recordStore, int recordId) throws ApplicationException {
		try {
			recordStore.deleteRecord(recordId);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			ApplicationException ae = new ApplicationException(rse);
			throw ae;
		}
	}
	
	/**
	 * Reads the record directly by ID from the local store, with no index lookup, and lets
	 * IndexedResourceBundle.deserialize decode the whole record. An ID that does not exist in the
	 * local store fails with InvalidRecordIDException, which reaches the caller wrapped in
	 * ApplicationException.
	 */
	public IndexedResourceBundle loadResourceBundle(int recordId) throws ApplicationException {
		try {
			byte[] data = localDataRecordStore.getRecord(recordId);
			return IndexedResourceBundle.deserialize(
					new DataInputStream(new ByteArrayInputStream(data)));
		} catch (RecordStoreException rse) {
			throw new ApplicationException(rse);
		}
	}

	/**
	 * Serializes the bundle into memory first, then writes it in a single RMS call. RMS record IDs
	 * start at 1, so a recordId of 0 or below always means "append". The returned ID is the one to
	 * pass on the next call so that it overwrites in place.
	 */
	public int storeResourceBundle(IndexedResourceBundle bundle, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			bundle.serialize(dataStream);
			// The encoded bytes have to be complete in the ByteArrayOutputStream before
			// toByteArray and size are read below. Both calls read the same buffer, so the length
			// passed always matches the array.
			dataStream.flush();
			
			if (recordId > 0) {
				// setRecord does not create a record. A positive ID that is absent from the local
				// store throws InvalidRecordIDException instead of falling back to addRecord.
				localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
			
			return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Looks up the type-16 entry with a null key and reads the local record it points to. It
	 * decodes three UTF strings in the order storePrintDevice writes them: address, name,
	 * connection URL. It returns null when there is no entry or the record is empty.
	 */
	public PrintDevice loadPrintDevice() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 16);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			// RMS may return null from getRecord for a record stored with zero bytes. This check
			// turns that case into a null result instead of a NullPointerException in
			// ByteArrayInputStream.
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			PrintDevice device = new PrintDevice();
			// Reads must follow the write order exactly; otherwise each string would land in the
			// wrong setter. A record with fewer than three strings ends in EOFException, which is
			// rethrown as ApplicationException.
			device.setDeviceAddr(dataStream.readUTF());
			device.setDeviceName(dataStream.readUTF());
			device.setConnectionURL(dataStream.readUTF());
			
			return device;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the three device strings into the local store and leaves the index untouched.
	 * loadPrintDevice only finds this record once the returned ID has been registered with
	 * addIndexEntry under type 16 and a null key.
	 */
	public int storePrintDevice(PrintDevice device, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			// writeUTF emits a two-byte length followed by modified UTF-8 bytes, so "abc" takes 5
			// bytes. A string whose encoding exceeds 65535 bytes throws UTFDataFormatException, an
			// IOException that surfaces as ApplicationException.
			dataStream.writeUTF(device.getDeviceAddr());
			dataStream.writeUTF(device.getDeviceName());
			dataStream.writeUTF(device.getConnectionURL());
			dataStream.flush();
	
			// A positive recordId is overwritten in place; zero or below appends and replaces
			// recordId with the new ID for the return.
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes one UTF string from the local record indexed under type 3 with a null key. Null
	 * covers both a missing entry and an empty record.
	 */
	public String loadServiceURL() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 3);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadServiceURL: the record holds exactly one writeUTF string. The load only
	 * sees it after the returned ID is registered under type 3.
	 */
	public int storeServiceURL(String url, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			dataStream.writeUTF(url);
			dataStream.flush();
			
			if (recordId > 0) {
				localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
			
			return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Same one-string layout as loadServiceURL, found through the type-25 entry in the local
	 * store.
	 */
	public String loadServiceHideURL() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 25);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string that loadServiceHideURL decodes. Register the returned ID under
	 * type 25 so the load can find it.
	 */
	public int storeServiceHideURL(String hideURL, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			dataStream.writeUTF(hideURL);
			dataStream.flush();
			
			if (recordId > 0) {
				localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
			
			return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	

/**
 * Decodes the one UTF string stored in the local record indexed under type 24.
 */
public String loadUserURL() throws ApplicationException {
	try {
		IndexEntry indexEntry = getIndexEntry(null, 24);
		if (indexEntry == null) return null;
		byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
		if (data == null) return null;
		DataInputStream dataStream = 
			new DataInputStream(new ByteArrayInputStream(data));
		
		return dataStream.readUTF();
	} catch (IOException ioe) {
		ApplicationException ae = new ApplicationException(ioe);
		throw ae;
	} catch (RecordStoreException rse) {
		rse.printStackTrace();
		throw new ApplicationException(rse);
	}
}

/**
 * Counterpart of loadUserURL. The record holds only the writeUTF form of Url, e.g. 2 length bytes
 * plus the encoded characters.
 */
public int storeUserURL(String Url, int recordId) throws ApplicationException {
	try {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(stream);
		
		dataStream.writeUTF(Url);
		dataStream.flush();
		
		if (recordId > 0) {
			localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
		} else {
			recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
		}
		
		return recordId;
	} catch (IOException ioe) {
		ApplicationException ae = new ApplicationException(ioe);
		throw ae;
	} catch (RecordStoreException rse) {
		rse.printStackTrace();
		throw new ApplicationException(rse);
	}
}

/**
 * Reads one int through the type-26 entry. Unlike the string loads, the "nothing stored" result is
 * 0, so a stored 0 and a missing or empty record look the same to the caller.
 */
public int loadURL_Type() throws ApplicationException {
	try {
		IndexEntry indexEntry = getIndexEntry(null, 26);
		if (indexEntry == null) return 0;
		byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
		if (data == null) return 0;
		DataInputStream dataStream = 
			new DataInputStream(new ByteArrayInputStream(data));
		
		// readInt consumes four big-endian bytes. A record shorter than that throws EOFException,
		// wrapped as ApplicationException.
		return dataStream.readInt();
	} catch (IOException ioe) {
		ApplicationException ae = new ApplicationException(ioe);
		throw ae;
	} catch (RecordStoreException rse) {
		rse.printStackTrace();
		throw new ApplicationException(rse);
	}
}

/**
 * Stores urlType as a four-byte big-endian int, so 2 becomes the bytes 00 00 00 02. This matches
 * the single readInt in loadURL_Type.
 */
public int storeURL_Type(int urlType, int recordId) throws ApplicationException {
	try {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(stream);
		
		dataStream.writeInt(urlType);
		dataStream.flush();
		
		if (recordId > 0) {
			localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
		} else {
			recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
		}
		
		return recordId;
	} catch (IOException ioe) {
		ApplicationException ae = new ApplicationException(ioe);
		throw ae;
	} catch (RecordStoreException rse) {
		rse.printStackTrace();
		throw new ApplicationException(rse);
	}
}

	/**
	 * Decodes the single UTF string from the local record indexed under type 14; null when absent
	 * or empty.
	 */
	public String loadStandbyPassword() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 14);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadStandbyPassword. The string is written exactly as writeUTF encodes it;
	 * this method applies no other transformation.
	 */
	public int storeStandbyPassword(String newPassword, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			dataStream.writeUTF(newPassword);
			dataStream.flush();

			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}

	/**
	 * Looks up type 15 and hands the whole record to Settings.deserialize. The byte layout is
	 * defined only by Settings.serialize and Settings.deserialize, which must stay in step.
	 */
	public Settings loadSettings() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 15);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			Settings settings = Settings.deserialize(dataStream);
			
			return settings;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * The record bytes are whatever Settings.serialize writes into the in-memory stream. The
	 * positive-ID overwrite rule is the same as in the other store methods.
	 */
	public int storeSettings(Settings settings, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			settings.serialize(dataStream);
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string held in the local record that the type-19 entry points to.
	 */
	public String loadUpdateURL() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 19);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string read by loadUpdateURL. The returned ID must be indexed under
	 * type 19 for that load to find it.
	 */
	public int storeUpdateURL(String updateURL, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(updateURL);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 13.
	 */
	public String loadUserId() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 13);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadUserId: one writeUTF string per record, overwritten in place when
	 * recordId is positive.
	 */
	public int storeUserId(String userId, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(userId);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 2.
	 */
	public String loadVersion() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 2);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string read by loadVersion, appending when recordId is 0 or below.
	 */
	public int storeVersion(String version, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(version);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 4.
	 */
	public String loadAgentId() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 4);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadAgentId. The returned record ID belongs to the local store.
	 */
	public int storeAgentId(String agentId, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(agentId);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 12.
	 */
	public String loadBuyMethod() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 12);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string read by loadBuyMethod into the local store.
	 */
	public int storeBuyMethod(String buyMethod, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(buyMethod);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 18.
	 */
	public String loadLoginSequence() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 18);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadLoginSequence, using the same append-or-overwrite rule on the local
	 * store.
	 */
	public int storeLoginSequence(String loginSequence, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(loginSequence);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 21.
	 */
	public String loadBetScreenLine2() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 21);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string read by loadBetScreenLine2.
	 */
	public int storeBetScreenLine2(String betScreenLine2, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(betScreenLine2);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 22.
	 */
	public String loadBetScreenLine3() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 22);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the single UTF string read by loadBetScreenLine3.
	 */
	public int storeBetScreenLine3(String betScreenLine3, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
	
			dataStream.writeUTF(betScreenLine3);
			dataStream.flush();
	
			if (recordId > 0) {
	            localDataRecordStore.setRecord(recordId, stream.toByteArray(), 
	            		0, stream.size());
	        } else {
	            recordId = localDataRecordStore.addRecord(stream.toByteArray(), 
	            		0, stream.size());
	        }
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Encodes the account through AccountInfo.serialize into a local record. loadLoginInfo decodes
	 * an AccountInfo from the record indexed under type 5, so the returned ID is what that entry
	 * must carry.
	 */
	public int storeAccountInfo(AccountInfo accInfo, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			accInfo.serialize(dataStream);
			dataStream.flush();
			
			if (recordId > 0) {
				localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
			
			return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Returns null only when no type-5 entry exists. Otherwise the local record's bytes go
	 * straight to AccountInfo.deserialize.
	 */
	public AccountInfo loadLoginInfo() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 5);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			return AccountInfo.deserialize(new DataInputStream(new ByteArrayInputStream(data)));
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Reads from the remote store, through the entry with key "*" and type 9. A stored empty array
	 * comes back as a zero-length array, while null means no entry exists.
	 */
	public DateObject[] loadSubmittedDates() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry("*", 9);
			if (indexEntry == null) return null;
			
			byte[] data = remoteDataRecordStore.getRecord(indexEntry.getRecordId());
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			// The leading int sets both the array size and the loop count. A record written from
			// three dates starts with 3, and DateObject.deserialize is then called three times,
			// each call continuing where the previous one stopped in the stream.
			int count = dataStream.readInt();
			DateObject[] submittedDates = new DateObject[count];
			for (int i = 0; i < count; i++) {
				submittedDates[i] = DateObject.deserialize(dataStream);
			}
			
			return submittedDates;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Writes the count before the objects so the loader knows how many DateObjects follow. The
	 * record goes to the remote store, so the returned ID is only valid there.
	 */
	public int storeSubmittedDates(DateObject[] dates, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			dataStream.writeInt(dates.length);
			for (int i = 0; i < dates.length; i++) dates[i].serialize(dataStream);
			dataStream.flush();
			
			if (recordId > 0) {
				remoteDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = remoteDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Same count-then-objects layout as loadSubmittedDates, found through key "*" and type 10 in
	 * the remote store.
	 */
	public DateObject[] loadPastDrawDates() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry("*", 10);
			if (indexEntry == null) return null;
			
			byte[] data = remoteDataRecordStore.getRecord(indexEntry.getRecordId());
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			int count = dataStream.readInt();
			DateObject[] drawDates = new DateObject[count];
			for (int i = 0; i < count; i++) {
				drawDates[i] = DateObject.deserialize(dataStream);
			}
			
			return drawDates;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Mirror of storeSubmittedDates for the past draw dates, writing to the remote store with the
	 * same layout.
	 */
	public int storePastDrawDates(DateObject[] dates, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			dataStream.writeInt(dates.length);
			for (int i = 0; i < dates.length; i++) dates[i].serialize(dataStream);
			dataStream.flush();
			
			if (recordId > 0) {
				remoteDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = remoteDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
	        
	        return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Reads the running number from the local record behind key "*" and type 11, the entry
	 * storeLastRunningNumber creates. It returns -1 when nothing has been stored and never changes
	 * the stored value.
	 */
	public int getCurrentRunningNumber() throws ApplicationException {
		try {
			int currBatchNo = -1;
			IndexEntry indexEntry = getIndexEntry("*", 11);
			if (indexEntry != null) {
				byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
				DataInputStream dataStream = 
					new DataInputStream(new ByteArrayInputStream(data));
				
				currBatchNo = dataStream.readInt();
			}
			
			return currBatchNo;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	// Increments and persists the stored running number; -1 when none is stored yet.
	public int getNextRunningNumber() throws ApplicationException {
		try {
			int nextBatchNo = -1;
			IndexEntry indexEntry = getIndexEntry("*", 11);
			if (indexEntry != null) {
				byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
				DataInputStream dataStream = 
					new DataInputStream(new ByteArrayInputStream(data));
				
				// For example, a stored 41 makes this 42, and the write below persists it so the
				// next call returns 43. At Integer.MAX_VALUE the addition wraps to
				// Integer.MIN_VALUE.
				nextBatchNo = dataStream.readInt() + 1;
				
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				DataOutputStream outDataStream = new DataOutputStream(outStream);
				
				outDataStream.writeInt(nextBatchNo);
				outDataStream.flush();
				
				// The write reuses the indexed record ID, so the index entry stays valid and no
				// new record is created.
				localDataRecordStore.setRecord(indexEntry.getRecordId(), outStream.toByteArray(), 0, outStream.size());
			}
			
			return nextBatchNo;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}

	/**
	 * Undoes one getNextRunningNumber step: a stored 42 becomes 41. When no running number has
	 * been stored, nothing happens and no record is created.
	 */
	public void deductRunningNumberByOne() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry("*", 11);
			if (indexEntry != null) {
				byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
				DataInputStream dataStream = 
					new DataInputStream(new ByteArrayInputStream(data));
				
				int batchNo = dataStream.readInt() - 1;
				
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				DataOutputStream outDataStream = new DataOutputStream(outStream);
				
				outDataStream.writeInt(batchNo);
				outDataStream.flush();
				
				localDataRecordStore.setRecord(indexEntry.getRecordId(), outStream.toByteArray(), 0, outStream.size());
			}
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}

	/**
	 * Sets the running number to an exact value. The first call appends the record and creates its
	 * "*"/11 index entry, which is what lets the other running-number methods find it. Later calls
	 * overwrite that record. The ID is returned in both cases, so callers need not track it.
	 */
	public int storeLastRunningNumber(int lastRunningNumber) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			dataStream.writeInt(lastRunningNumber);
			dataStream.flush();
			
			IndexEntry indexEntry = getIndexEntry("*", 11);
			if (indexEntry == null) {
				// The data record is added before the index entry so the entry can carry its real
				// record ID.
				int recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
				indexEntry = new IndexEntry(recordId, 11, "*");
				addIndexEntry(indexEntry);
				return recordId;
			} else {
				localDataRecordStore.setRecord(indexEntry.getRecordId(), stream.toByteArray(), 0, stream.size());
				return indexEntry.getRecordId();
			}
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * The flag lives in the remote store under key "*" and type 20. False comes back both when no
	 * entry exists and when false was stored.
	 */
	public boolean loadTerminatedFlag() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry("*", 20);
			if (indexEntry == null) return false;
			
			byte[] data = remoteDataRecordStore.getRecord(indexEntry.getRecordId());
			DataInputStream dataStream = 
				new DataInputStream(new ByteArrayInputStream(data));
			
			// readBoolean reads one byte and treats any nonzero value as true.
			return dataStream.readBoolean();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Stores one byte, 1 for true and 0 for false, in the remote store. The returned ID belongs to
	 * that store.
	 */
	public int storeTerminatedFlag(boolean isTerminated, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			
			dataStream.writeBoolean(isTerminated);
			dataStream.flush();
			
			if (recordId > 0) {
				remoteDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = remoteDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size()); 
			}
			return recordId;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Decodes the one UTF string from the local record indexed under type 23; null when absent or
	 * empty.
	 */
	public String loadBluetoothAddress() throws ApplicationException {
		try {
			IndexEntry indexEntry = getIndexEntry(null, 23);
			if (indexEntry == null) return null;
			byte[] data = localDataRecordStore.getRecord(indexEntry.getRecordId());
			if (data == null) return null;
			DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
			return dataStream.readUTF();
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
	
	/**
	 * Counterpart of loadBluetoothAddress. The address is written as one writeUTF string in the
	 * local store, and the returned ID must be indexed under type 23.
	 */
	public int storeBluetoothAddress(String bluetoothAddress, int recordId) throws ApplicationException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(stream);
			dataStream.writeUTF(bluetoothAddress);
			dataStream.flush();
			
			if (recordId > 0) {
				localDataRecordStore.setRecord(recordId, stream.toByteArray(), 0, stream.size());
			} else {
				recordId = localDataRecordStore.addRecord(stream.toByteArray(), 0, stream.size());
			}
			
			return recordId;
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			throw new ApplicationException(rse);
		}
	}
}
