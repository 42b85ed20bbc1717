/*
 * Wraps a Date, renders it as day/month/year text, exposes its calendar fields, and stores it in a
 * stream as one long of epoch milliseconds. Each method builds a fresh Calendar from the current
 * Date, so setDate affects every later call. getString reads the fields in GMT+8, while
 * getShortString and the field getters use the default time zone, so the two can show different
 * days near midnight.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateObject {
	
	public static final String FORWARD_SLASH = "/";
	public static final String ZERO = "0";
	
	public static final String WEEK_DAY_MON = "Mon";
	public static final String WEEK_DAY_TUE = "Tue";
	public static final String WEEK_DAY_WED = "Wed";
	public static final String WEEK_DAY_THU = "Thu";
	public static final String WEEK_DAY_FRI = "Fri";
	public static final String WEEK_DAY_SAT = "Sat";
	public static final String WEEK_DAY_SUN = "Sun";
	
	private Date date;

	public DateObject(Date date) {
		this.date = date;
	}
	
	public Date getDate() {
		return this.date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getString() {
		//return "DD/MM/YYYY (DAYTXT)"
		System.out.println("Date : " + this.date);
		Calendar c = Calendar.getInstance();
		// The fields are read in GMT+8, so an instant late in the evening in UTC already counts as
		// the next day here.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8")); //TZ=GMT+8
		c.setTime(this.date);
		System.out.println("Calendar : " + c);
		
		StringBuffer sb = new StringBuffer();
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Days below 10 get a leading zero, so day 5 gives "05/" and day 12 gives "12/".
		if (day < 10)
			sb.append(ZERO).append(day).append(FORWARD_SLASH);
		else 
			sb.append(day).append(FORWARD_SLASH);
		
		// A Calendar.MONTH of 8 becomes 9 and is shown as "09/". The year is appended without
		// padding.
		int month = c.get(Calendar.MONTH) + 1; //jan starts with 0
		if (month < 10)
			sb.append(ZERO).append(month).append(FORWARD_SLASH);
		else 
			sb.append(month).append(FORWARD_SLASH);
		
		sb.append(c.get(Calendar.YEAR)).append(" (");
		
		int weekDay = c.get(Calendar.DAY_OF_WEEK);
		// Maps the Calendar weekday constant to a three-letter name, giving text of the form
		// "DD/MM/YYYY (Tue)".
		switch (weekDay) {
			case Calendar.MONDAY: sb.append(WEEK_DAY_MON); break;
			case Calendar.TUESDAY: sb.append(WEEK_DAY_TUE); break;
			case Calendar.WEDNESDAY: sb.append(WEEK_DAY_WED); break;
			case Calendar.THURSDAY: sb.append(WEEK_DAY_THU); break;
			case Calendar.FRIDAY: sb.append(WEEK_DAY_FRI); break;
			case Calendar.SATURDAY: sb.append(WEEK_DAY_SAT); break;
			case Calendar.SUNDAY: sb.append(WEEK_DAY_SUN); break; 
		}
		
		sb.append(")");
		return sb.toString();
	}
	
	public String getShortString() {
		//return "DD/MM/YYYY"
		Calendar c = Calendar.getInstance();
		// Uses the default time zone, unlike getString, and leaves out the weekday.
		c.setTime(this.date);
		StringBuffer sb = new StringBuffer();
		int day = c.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
			sb.append(ZERO).append(day).append(FORWARD_SLASH);
		else 
			sb.append(day).append(FORWARD_SLASH);
		
		int month = c.get(Calendar.MONTH) + 1; //jan starts with 0
		if (month < 10)
			sb.append(ZERO).append(month).append(FORWARD_SLASH);
		else 
			sb.append(month).append(FORWARD_SLASH);
		
		sb.append(c.get(Calendar.YEAR));
		return sb.toString();
	}
	
	public int getDayOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setTime(this.date);
		// Returns the Calendar constant, from SUNDAY as 1 through SATURDAY as 7.
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	public int getDayOfMonth() {
		Calendar c = Calendar.getInstance();
		c.setTime(this.date);
		
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getMonth() {
		Calendar c = Calendar.getInstance();
		c.setTime(this.date);
		// The result is zero-based, with January as 0, so callers add 1 for display, as the
		// formatters above do.
		return c.get(Calendar.MONTH);
	}

	public int getYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(this.date);
		return c.get(Calendar.YEAR);
	}
	
	public void serialize(DataOutputStream dataStream) throws ApplicationException {
		try {
			// The date must be non-null. Only the millisecond value is stored, and InitParam reads
			// such values back directly with readLong.
			dataStream.writeLong(this.date.getTime());
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
	
	public static DateObject deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			long time = dataStream.readLong();
			return new DateObject(new Date(time));
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
