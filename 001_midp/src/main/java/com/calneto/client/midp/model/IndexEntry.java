package com.calneto.client.midp.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record-store index entry that maps a type and key to a record id, with an optional expiry.
 */
public class IndexEntry {

	/**
	 * Only a wildcard for matching; it is not stored as a real type.
	 */
	public static final int TYPE_ANY = -1;
	public static final int TYPE_RESOURCE_BUNDLE = 0;
	public static final int TYPE_ACTIVATION = 1;
	public static final int TYPE_VERSION = 2;
	public static final int TYPE_SERVICE_URL = 3;
	public static final int TYPE_AGENT_ID = 4;
	public static final int TYPE_ACCOUNT_INFO = 5;
	public static final int TYPE_INIT_PARAM = 6;
	public static final int TYPE_INIT_PARAM_EXPIRY_DAY = 7;
	public static final int TYPE_ALLOWED_DRAW_DATES_STR = 8;
	public static final int TYPE_SUBMITTED_DRAW_DATES = 9;
	public static final int TYPE_PAST_DRAW_DATES = 10;
	public static final int TYPE_RUNNING_NO = 11;
	public static final int TYPE_BUY_METHOD = 12;
	public static final int TYPE_USER_ID = 13;
	public static final int TYPE_STANDBY_PWD = 14;
	public static final int TYPE_SETTINGS = 15;
	public static final int TYPE_PRINT_DEVICE = 16;
	public static final int TYPE_INPUT_METHOD = 17;
	public static final int TYPE_LOGIN_SEQUENCE = 18;
	public static final int TYPE_UPDATE_URL = 19;
	public static final int TYPE_TERMINATED_FLAG = 20;
	public static final int TYPE_BET_SCREEN_LINE_2 = 21;
	public static final int TYPE_BET_SCREEN_LINE_3 = 22;
	public static final int TYPE_BLUETOOTH_ADDRESS = 23;

	private int type;
	
	private String key;
	
	private int recordId;

	/**
	 * Stays 0 unless set.
	 */
	private long expirationDate;
	
	public IndexEntry(int recordId, int type, String key) {
		this.recordId = recordId;
		this.type = type;
		this.key = key;
	}
	
	/**
	 * Used only by deserialize, which fills every field.
	 */
	private IndexEntry() {
		
	}
	
	public int getType() {
		return type;
	}
	
	public String getKey() {
		return key;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}



	public int getRecordId() {
		return recordId;
	}

	
	/**
	 * Layout: type, key, recordId, expirationDate. matches reads type and key from the front of
	 * this layout, so their order must not change. A null key throws NullPointerException.
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		dataStream.writeInt(type);
		dataStream.writeUTF(key);
		dataStream.writeInt(recordId);
		dataStream.writeLong(expirationDate);
		return byteStream.toByteArray();
	}
	
	public static IndexEntry deserialize(byte[] data) throws IOException {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataStream = new DataInputStream(byteStream);
		IndexEntry indexEntry = new IndexEntry();
		indexEntry.type = dataStream.readInt();
		indexEntry.key = dataStream.readUTF();
		indexEntry.recordId = dataStream.readInt();
		indexEntry.expirationDate = dataStream.readLong();
		return indexEntry;
	}
	
	/**
	 * TYPE_ANY matches any type and a null key matches any key. If the type differs, the key is
	 * never read. readUTF still runs before the null check, so the key must be readable.
	 */
	public static boolean matches(byte[] data, String key, int type) throws IOException {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataStream = new DataInputStream(byteStream);
		if ((type == dataStream.readInt() || type == TYPE_ANY) && (dataStream.readUTF().equals(key) || key==null)) 
			return true;
		else 
			return false;
	}
}
