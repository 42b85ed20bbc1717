package com.calneto.client.midp.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DateUtil {

	public final static String FORWARD_SLASH = "/";
	public final static String ZERO = "0";

	/**
	 * Given a Date, it will return the corresponding String value for that
	 * date, having the format dd/mm/yyyy.
	 * 
	 * @return a Date value converted as String having the format dd/mm/yyyy.
	 */
	public static String getString(Date pDate) {
		// Uses the default calendar zone; e.g. 5 March 2010 gives "05/03/2010". The year is not
		// padded.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(pDate);
		StringBuffer sb = new StringBuffer();
		int day = calendar.get(calendar.DAY_OF_MONTH);
		if (day < 10)
			sb.append(ZERO).append(day).append(FORWARD_SLASH);
		else
			sb.append(day).append(FORWARD_SLASH);
		// Calendar months run from 0, hence the +1.
		int month = calendar.get(calendar.MONTH) + 1;
		if (month < 10)
			sb.append(ZERO).append(month).append(FORWARD_SLASH);
		else
			sb.append(month).append(FORWARD_SLASH);
		sb.append(calendar.get(calendar.YEAR));
		return sb.toString();
	}

	/**
	 * uility function to determine if a String representing a boolean value
	 * for a record is null or "1" or "0".
	 * 
	 * @param pString
	 *            String value for record representing a boolean value
	 * @return if pString value is "0" or null it will return false.
	 */
	public static boolean isStrZero(String pString) {

		// Only "1" yields true; null, "0" and any other text yield false.
		return pString == null ? false : pString.equals("0") ? false
				: pString.equals("1");
	}

	/**
	 * @return get the split String from a string by a delimiter
	 */
	public static String[] SplitDelimiter(String sString, String dString) {
		// Empty pieces are kept: "a,,b" split on "," gives ["a", "", "b"], and a trailing
		// delimiter adds a final "". The result always has at least one element.
		Vector temp=new Vector();
		int pos;
		pos=sString.indexOf(dString);
		while(pos>=0) {
			temp.addElement(sString.substring(0, pos));
			sString=sString.substring(pos+dString.length());
			pos=sString.indexOf(dString);
		}
		temp.addElement(sString);
		String[] strReturn = new String[temp.size()];
		if(temp.size()>0){
			for (int i=0;i<temp.size();i++) {
				strReturn[i]=temp.elementAt(i).toString();
			}
		}
		return strReturn;
	}

	/**
	 * @return the split string from a string  by a delimiter
	 */
	public static String[] split(String original, String delimiter) {
		// Same result as SplitDelimiter, but it walks indexes instead of cutting the string; "a b
		// " on " " gives ["a", "b", ""].
		int startIndex = 0;
		// 用添加法，有利于获得各个子字符串
		Vector v = new Vector();
		// 分割后的字符串数组
		String[] result = null;
		// 用要分割的字符分割
		int index = 0;
		startIndex = original.indexOf(delimiter);
		while (startIndex < original.length() && startIndex != -1) {
			String temp = original.substring(index, startIndex);
			v.addElement(temp);
			index = startIndex + delimiter.length();
			startIndex = original.indexOf(delimiter, startIndex + delimiter.length());
		}
		v.addElement(original.substring(index));
		result = new String[v.size()];
		for (int i = 0; i < v.size(); i++)
			result[i] = (String) v.elementAt(i);
		return result;
	}
	
	
	/**
	 * @return get the split String from a string by a delimiter
	 */
	public static String Split2Delimiter(String sString, String dString1,String dString2) {
		// Replaces each dString1 with dString2: "a-b-c", "-", "+" gives "a+b+c". Only the
		// remaining text is rescanned, so a replacement containing dString1 is not replaced again.
		StringBuffer stringBuffer=new StringBuffer();
		int pos;
		pos=sString.indexOf(dString1);
		while(pos!=-1) {
			stringBuffer.append(sString.substring(0, pos));
			stringBuffer.append(dString2);
			sString=sString.substring(pos+dString1.length());
			pos=sString.indexOf(dString1);
		}
		stringBuffer.append(sString);
		return stringBuffer.toString();
	}
	
	
	/**
	 * get a date from a special string
	 * @param dateString: "06/10/2010 02:37:17 PM"
     */
	public static Date StringToDate(String dateString){
		// Expects three space-separated parts: day/month/year, hours:minutes:seconds and AM or PM.
		// The first date field is the day, so "06/10/2010" is 6 October.
		String[] dateArray=split(dateString," ");
		String[] date=split(dateArray[0],"/");
		String[] time=split(dateArray[1],":");
		String tpart=dateArray[2];
		Calendar calStart = Calendar.getInstance();
		calStart.set(Calendar.MONTH, Integer.parseInt(date[1])-1);
		calStart.set(Calendar.DAY_OF_MONTH,Integer.parseInt(date[0]));
		calStart.set(Calendar.YEAR,Integer.parseInt(date[2]));
		// 12-hour clock: 12 is hour 0 of its half of the day, which AM_PM picks below.
		calStart.set(Calendar.HOUR,Integer.parseInt(time[0]) % 12);
		calStart.set(Calendar.MINUTE,Integer.parseInt(time[1]));
		calStart.set(Calendar.SECOND,Integer.parseInt(time[2]));
		calStart.set(Calendar.MILLISECOND, 0);
		// Any marker other than exactly "AM" is treated as PM.
		if ("AM".equals(tpart)){
			calStart.set(Calendar.AM_PM,0);
		}
		else{
			calStart.set(Calendar.AM_PM,1);
		}
		Date beginDate = calStart.getTime();
		return beginDate;
	}
	/**
	* Date转换成String类型
	*/
	public static String DateToDateString(Date myDate)
	{
		String dateString,month,day,year;
		Calendar cal=Calendar.getInstance();
		cal.setTime(myDate);
		// Produces "yyyy-mm-dd", e.g. "2010-03-05".
		month=Integer.toString(cal.get(cal.MONTH)+1);
		day=Integer.toString(cal.get(cal.DATE));
		year=Integer.toString(cal.get(cal.YEAR));
		if(month.length()==1) month=new StringBuffer("0").append(month).toString();
		if(day.length()==1) day=new StringBuffer("0").append(day).toString();
		dateString=new StringBuffer(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();
		return dateString;
	}
	/**
	* Date转换成String类型
	*/
	public static String DateToTimeString(Date myDate){
		// Returns only the zero-padded day of the month, e.g. the 5th gives "05".
		String dateString,day;
		Calendar cal=Calendar.getInstance();
		cal.setTime(myDate);
        day=Integer.toString(cal.get(cal.DATE));
        if(day.length()==1) day=new StringBuffer("0").append(day).toString();
		dateString=day;
		return dateString;
	}
}
