/*
 * Holds an expiry date as a day, a zero-based month and a year offset from 2000, checking their
 * ranges and formatting them for display.
 */
package com.zallaren.common.tool;

import java.text.SimpleDateFormat;

public class ExpiryDate {
	// Supports Gregorian dates of day/month/year format.
	public int day;
	public int month;
	public int year;

	/**
	 * Accepts a day from 0 to 31, a month from 0 to 11 and a year from 0 to 99, and throws
	 * RuntimeException for anything outside those ranges.
	 */
	public ExpiryDate(int day, int month, int year) {
		if(day < 0 || day > 31)
			throw new RuntimeException("Invalid Day in Date");

		this.day = day;

		if(month < 0 || month > 11)
			throw new RuntimeException("Invalid Month in Date");

		this.month = month; 

		if(year < 0 || year > 99)
			throw new RuntimeException("Invalid Year in Date");

		this.year = year;
	}

	@Override
	public String toString() {
		SimpleDateFormat df = new SimpleDateFormat("d:MM:yyyy");
		String returnvalue = null;
		try {
			// Adds one to the month and 2000 to the year before parsing. Parsing is lenient, so
			// day 0 or an overlong day rolls over into a neighbouring month.
			returnvalue = new SimpleDateFormat("MMM d, yyyy").format(
			df.parse(this.day + ":" + (this.month + 1) + ":" + (this.year + 2000)));
		} catch (Exception e) {
				FileLogger.logException(e);
			returnvalue = this.month + ":" + this.day + ":" + this.year;
		}

		return returnvalue;
	}
}
