package lorritra.lorritra;

import java.util.Calendar;

/**
 * Takes a calendar, returns the day cells for the corresponding month on a 6x7
 * grid. Cells before and after the month hold days of the adjacent months and
 * are flagged as padding.
 */
public class CalendarHelper {

	public static class DayCell {

		public DayCell(int year, int month, int dayOfWeek, int date) {
			this.year = year;
			this.month = month;
			this.day = date;
			this.label = String.valueOf(date);
			this.key = year * 10000L + month * 100L + date;
		}

		public DayCell(int year, int month, int date, boolean isPadding) {
			this.year = year;
			this.month = month;
			this.day = date;
			this.label = String.valueOf(date);
			this.key = year * 10000L + month * 100L + date;
			this.isPadding = isPadding;
		}

		public long key;
		public String label;
		public int year, month, day;
		public boolean isPadding;

		public DayCell(Calendar cal) {
			this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.DAY_OF_MONTH));
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null)
				return false;
			if (DayCell.class != o.getClass())
				return false;
			DayCell other = (DayCell) o;
			if (day != other.day)
				return false;
			if (month != other.month)
				return false;
			if (year != other.year)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + day;
			result = prime * result + month;
			result = prime * result + year;
			return result;
		}

	}

	/**
	 * Build a list of "DayCell" for the month grid. Placeholder cells hold the
	 * days of the previous and next month. The given calendar is moved to the
	 * first day of its month.
	 */
	public static DayCell[] buildMonthGrid(Calendar month) {

		DayCell[] dayCells = new DayCell[42];

		int year = month.get(Calendar.YEAR);
		int mn = month.get(Calendar.MONTH);
		int dow = month.get(Calendar.DAY_OF_WEEK);

		// setup values to iterate over
		Calendar prevCal = Calendar.getInstance();
		prevCal.set(year, mn - 1, 1);
		month.set(Calendar.DATE, 1);
		int firstDayOfWeek = month.get(Calendar.DAY_OF_WEEK);
		int maxActualDays = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int startIndex = firstDayOfWeek - 1;
		int i = 0;

		int lastDayOfLastMonth = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		i = startIndex - 1;
		while (i >= 0) {
			dayCells[i] = new DayCell(prevCal.get(Calendar.YEAR), prevCal.get(Calendar.MONTH), lastDayOfLastMonth, true);
			i--;
			lastDayOfLastMonth--;
		}

		i = startIndex;
		for (int day = 1; day <= maxActualDays; ++day, ++i) {
			dayCells[i] = new DayCell(year, mn, day, false);
		}

		int nextDay = 1;
		Calendar nextCal = Calendar.getInstance();
		nextCal.set(year, mn + 1, 1);
		i = startIndex + maxActualDays;
		while (i < 42) {
			dayCells[i] = new DayCell(nextCal.get(Calendar.YEAR), nextCal.get(Calendar.MONTH), nextDay, true);
			i++;
			nextDay++;
		}

		return dayCells;
	}
}
