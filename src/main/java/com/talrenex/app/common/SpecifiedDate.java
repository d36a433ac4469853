package com.talrenex.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shifts a yyyy-MM-dd date by n days and lets Calendar roll months and years; for example, the
 * 30th of a 31-day month plus 3 gives the 2nd of the next month.
 */
public class SpecifiedDate {

	/**
	 * 返回 yyyy-MM-dd 形式的日期 n 天之后的日期，形式相同
	 */
	public static String getSpecifiedDayAfter(String specifiedDay, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(specifiedDay));
		} catch (ParseException e) {
			// On unparseable input the calendar keeps the current time, so the result counts from
			// today.
			e.printStackTrace();
		}
		c.add(Calendar.DATE, n);
		return sdf.format(c.getTime());
	}
}
