/*
 * Converts a year, a zero-based month and a day into epoch milliseconds for the start of that day.
 */
package lorritra.lorritra;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeConverter {
	private static final String TAG = "e";
	private static boolean isInitCall;
	private static Calendar currentCalendar;
	private static Calendar minCal;
	private static Calendar maxCal;
	private static Calendar currentFiscalFrom, currentFiscalTo;

	/**
	 * The date fields are set first, and the zone is replaced before getTime computes the instant.
	 */
	public long toMillis(int y,int m, int d,TimeZone timezone){
		GregorianCalendar gc = new GregorianCalendar(y, m, d);
		gc.setTimeZone(timezone);
		return gc.getTime().getTime();
	}
}
