/*
 * Holds one batch of transaction strings for an agent and mobile number, and writes it to or reads
 * it from a data stream in a fixed binary layout. serialize and deserialize must agree on order:
 * agentId, batchNo, mobileNo, then a count followed by that many strings. I/O failures are wrapped
 * in ApplicationException.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Batch {
	
	private String agentId;

	private int batchNo;
		
	private String mobileNo;
	
	/**
	 * Every element must be a String, because serialize casts each one.
	 */
	private Vector transaction;
	
	public Batch() {
	}
	
	public Batch(String agentId, int batchNo, String mobileNo, Vector transaction) {
		super();
		this.agentId = agentId;
		this.batchNo = batchNo;
		this.mobileNo = mobileNo;
		this.transaction = transaction;
	}

	public String getAgentId() {
		return agentId;
	}
	
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	
	public int getBatchNo() {
		return batchNo;
	}
	
	public void setBatchNo(int batchNo) {
		this.batchNo = batchNo;
	}

	public Vector getTransaction() {
		return transaction;
	}

	public void setTransaction(Vector transaction) {
		this.transaction = transaction;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	public void serialize(DataOutputStream dataStream) throws ApplicationException {
		try {
			// writeUTF throws on a null string, so agentId, mobileNo and every element must be
			// set. A string over 65535 encoded bytes fails with an IOException, which is then
			// wrapped.
			dataStream.writeUTF(agentId);
			dataStream.writeInt(batchNo);
			dataStream.writeUTF(mobileNo);
			// The count goes first so that deserialize knows how many strings follow; for example,
			// two transactions write int 2 and then two UTF strings.
			dataStream.writeInt(transaction.size());
			for (int i = 0; i < transaction.size(); i++) 
				dataStream.writeUTF((String)this.transaction.elementAt(i));
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
	
	public static Batch deserialize(DataInputStream dataStream) throws ApplicationException {
		try { 
			Batch batch = new Batch();
			batch.setAgentId(dataStream.readUTF());
			batch.setBatchNo(dataStream.readInt());
			batch.setMobileNo(dataStream.readUTF());
			
			int size = dataStream.readInt();
			Vector transaction = new Vector(size);
			for (int i = 0; i < size; i++) 
				transaction.addElement(dataStream.readUTF());
			batch.setTransaction(transaction);
			
			return batch;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
