package com.calneto.client.midp.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class represents a RMS index entry that identifies a stored record
 * based on the following fields: type, key, recordId.
 */
public class IndexEntry {

	// -- Constants

	public static final int TYPE_ANY = -1;

	/**
	 * Type codes are persisted as ints inside every entry, so renumbering an existing constant
	 * breaks lookup of records already stored under it.
	 */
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

	public static final int TYPE_USER_URL = 24;

	public static final int TYPE_SERVICE_HIDEURL = 25;

	public static final int TYPE_URL_TYPE = 26;

	private int type;

	private String key;

	private int recordId;

	/**
	 * Zero until setExpirationDate is called; it is serialized with the other fields either way.
	 */
	private long expirationDate;

	/**
	 * Builds a new IndexEntry object.
	 *
	 * @param recordId
	 *            the RMS record id this entry points to
	 * @param type
	 *            the type of this entry
	 * @param key
	 *            the key for this entry
	 */
	public IndexEntry(int recordId, int type, String key) {
		this.recordId = recordId;
		this.type = type;
		this.key = key;
	}

	/**
	 * Private constructor, used by deserializer.
	 */
	private IndexEntry() {
	}

	/**
	 * Returns the type of this entry.
	 *
	 * @return the type of this entry
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Returns the key of this entry.
	 *
	 * @return the key of this entry
	 */
	public String getKey() {
		return (this.key);
	}

	/**
	 * Returns the expiration date of this entry.
	 *
	 * @return the expiration date of this entry
	 */
	public long getExpirationDate() {
		return (this.expirationDate);
	}

	/**
	 * Sets the expiration date for this entry.
	 *
	 * @param expirationDate
	 *            the expiration date for this entry
	 */
	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * Returns RMS record id.
	 *
	 * @return the RMS record id
	 */
	public int getRecordId() {
		return this.recordId;
	}

	/**
	 * Serializes this IndexEntry to a byte array.
	 *
	 * @return byte array
	 * @throws IOException
	 *             if error occurs during RMS I/O processing
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// The field order here must match deserialize(), and matches() relies on type and key
		// being the first two fields. writeUTF throws on a null key and on a key whose modified
		// UTF-8 form exceeds 65535 bytes.
		dos.writeInt(this.type);
		dos.writeUTF(this.key);
		dos.writeInt(this.recordId);
		dos.writeLong(this.expirationDate);

		byte[] bytes = baos.toByteArray();
		return (bytes);
	}

	/**
	 * Deserializes a IndexEntry from a byte array.
	 *
	 * @param bytes
	 *            the byte array
	 * @return the deserialized IndexEntry
	 * @throws IOException
	 *             if error occurs during RMS I/O processing
	 */
	public static IndexEntry deserialize(byte[] bytes) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		// Fields are read in the exact order serialize() wrote them; input shorter than that
		// raises an EOFException.
		IndexEntry entry = new IndexEntry();
		entry.type = dis.readInt();
		entry.key = dis.readUTF();
		entry.recordId = dis.readInt();

		entry.expirationDate = dis.readLong();

		return (entry);
	}

	/**
	 * Checks the given serialized entry against a type and key by comparing
	 * the field values directly, without reconstructing the IndexEntry.
	 * TYPE_ANY matches any type and a null key matches any key.
	 *
	 * @param bytes
	 *            the byte[] representing the serialized object
	 * @param key
	 *            the key candidate
	 * @param type
	 *            the type candidate
	 * @return true if type and key values match
	 * @throws IOException
	 *             if error occurs during RMS I/O processing
	 */
	public static boolean matches(byte[] bytes, String key, int type)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		int storedType = dis.readInt();
		// The type is compared before the key is read, so a type mismatch returns without decoding
		// the string. TYPE_ANY (-1) accepts every stored type.
		if (type != storedType && type != TYPE_ANY) {
			return (false);
		} else {
			String storedKey = dis.readUTF();
			// A null key matches any stored key: storedKey.equals(null) is false, but the key != null test
			// then makes the whole condition false.
			if (!storedKey.equals(key) && key != null) {
				return (false);
			} else {
				return (true);
			}
		}
	}
}
