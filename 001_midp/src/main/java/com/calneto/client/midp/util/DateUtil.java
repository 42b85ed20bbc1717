package com.calneto.client.midp.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static final String FORWARD_SLASH = "/";
	public static final String ZERO = "0";
	
	
	/**
	 * Formats as dd/MM/yyyy in the default time zone. Calendar months are zero-based, so month
	 * index 2 becomes "03", and day 5 becomes "05".
	 */
	public static String getString (Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		StringBuffer dateBuffer = new StringBuffer();
		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
			dateBuffer.append(ZERO).append(day).append(FORWARD_SLASH);
		else
			dateBuffer.append(day).append(FORWARD_SLASH);
		
		int month = (calendar.get(Calendar.MONTH)) + 1;
		if (month < 10)
			dateBuffer.append(ZERO).append(month).append(FORWARD_SLASH);
		else
			dateBuffer.append(month).append(FORWARD_SLASH);
		
		dateBuffer.append(calendar.get(Calendar.YEAR));
		
		return dateBuffer.toString();
	}

}
