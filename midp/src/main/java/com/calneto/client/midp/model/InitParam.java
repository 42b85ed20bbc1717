/*
 * Holds start-up state (a date string, the last batch number and two arrays of dates) and writes
 * it to or reads it from a data stream. The layout is dateString and lastBatchNo, then for each
 * array a count followed by one long of epoch milliseconds per date. deserialize rebuilds each
 * date straight from that long, which matches because DateObject.serialize writes exactly one
 * long.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class InitParam {
	
	private String dateString;
		
	private int lastBatchNo;
	
	private DateObject[] submittedDates;
	
	private DateObject[] pastDrawDates;
	
	public InitParam() {
	}
	
	public InitParam(String dateString, int lastBatchNo) {
		this.dateString = dateString;
		this.lastBatchNo = lastBatchNo;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public int getLastBatchNo() {
		return lastBatchNo;
	}

	public void setLastBatchNo(int lastBatchNo) {
		this.lastBatchNo = lastBatchNo;
	}

	public DateObject[] getSubmittedDates() {
		return submittedDates;
	}

	public void setSubmittedDates(DateObject[] submittedDates) {
		this.submittedDates = submittedDates;
	}

	public DateObject[] getPastDrawDates() {
		return pastDrawDates;
	}

	public void setPastDrawDates(DateObject[] pastDrawDates) {
		this.pastDrawDates = pastDrawDates;
	}
	
	public void serialize(DataOutputStream dataStream) throws ApplicationException {
		try {
			dataStream.writeUTF(dateString);
			dataStream.writeInt(lastBatchNo);
			
			// Both arrays must be set before serializing, because their lengths are read; both
			// constructors leave them null.
			int size = this.submittedDates.length;
			dataStream.writeInt(size);
			// For 2 submitted dates and none past, the stream holds int 2, two longs, then int 0.
			for (int i = 0; i < size; i++) 
				this.submittedDates[i].serialize(dataStream);
			
			int size1 = this.pastDrawDates.length;
			dataStream.writeInt(size1);
			for (int i = 0; i < size1; i++) 
				this.pastDrawDates[i].serialize(dataStream);
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
	
	public static InitParam deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			InitParam initParam = new InitParam();
			initParam.setDateString(dataStream.readUTF());
			initParam.setLastBatchNo(dataStream.readInt());
			
			int size = dataStream.readInt();
			DateObject[] dd = new DateObject[size];
			for (int i = 0; i < size; i++) 
				dd[i] = new DateObject(new Date(dataStream.readLong()));
			initParam.setSubmittedDates(dd);
		
			int size1 = dataStream.readInt();
			DateObject[] dd1 = new DateObject[size1];
			for (int i = 0; i < size1; i++) 
				dd1[i] = new DateObject(new Date(dataStream.readLong()));
			initParam.setPastDrawDates(dd1);
			
			return initParam;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
