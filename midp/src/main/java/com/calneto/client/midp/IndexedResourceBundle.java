package com.calneto.client.midp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Localised texts of one locale, indexed by their decimal message code.
 */
public class IndexedResourceBundle {

	private String locale;

	private Hashtable strings = new Hashtable();

	private IndexedResourceBundle(String locale) {
		this.locale = locale;
	}

	/**
	 * Reads "key=value" lines of a UTF-8 property file. Blank lines and lines starting with '#'
	 * are skipped.
	 */
	public static IndexedResourceBundle getBundleFromPropertyFile(String locale, InputStream stream)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int read;
		while ((read = stream.read(buffer)) > 0) {
			bytes.write(buffer, 0, read);
		}
		stream.close();

		IndexedResourceBundle bundle = new IndexedResourceBundle(locale);
		String text = new String(bytes.toByteArray(), "UTF-8");
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			int idx = line.indexOf('=');
			if (line.length() > 0 && line.charAt(0) != '#' && idx != -1) {
				bundle.strings.put(line.substring(0, idx).trim(), line.substring(idx + 1).trim());
			}
			start = end + 1;
		}
		return bundle;
	}

	public String getLocale() {
		return locale;
	}

	/**
	 * @return the text, or null when the key is missing
	 */
	public String getString(String key) {
		return (String) strings.get(key);
	}

	/**
	 * Writes the locale, the number of entries and then each key and text.
	 */
	public void serialize(DataOutputStream dataStream) throws IOException {
		dataStream.writeUTF(locale);
		dataStream.writeInt(strings.size());
		for (Enumeration keys = strings.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			dataStream.writeUTF(key);
			dataStream.writeUTF((String) strings.get(key));
		}
	}

	public static IndexedResourceBundle deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			IndexedResourceBundle bundle = new IndexedResourceBundle(dataStream.readUTF());
			int count = dataStream.readInt();
			for (int i = 0; i < count; i++) {
				String key = dataStream.readUTF();
				bundle.strings.put(key, dataStream.readUTF());
			}
			return bundle;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
