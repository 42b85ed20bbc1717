/*
 * A record-store filter that keeps records whose bytes match the stored key and type, as decided
 * by IndexEntry.matches.
 */
package com.calneto.client.midp.model;

import java.io.IOException;

import javax.microedition.rms.RecordFilter;

public class IndexEntryFilter implements RecordFilter {

	private String key;
	private int type;
	
	public IndexEntryFilter(String key, int type) {
		this.key = key;
		this.type = type;
	}
	
	public boolean matches(byte[] candidate) {
		try {
			return IndexEntry.matches(candidate, key, type);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}
	}

}
