package com.cymevel.kit.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 日期时间工具<br/>
 */
public class DateTimeUtil {
    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTime(String aFormat) {
        return getSpecificTime(System.currentTimeMillis(), aFormat);
    }

    public static String getSpecificTime(long aTimeMillis, String aFormat) {
        return new SimpleDateFormat(aFormat, Locale.getDefault()).format(new Date(aTimeMillis));
    }

    /** Today as yyyyMMdd, e.g. 20150601: tells one day from another. */
    public static int getCalendarDay() {
        return Integer.parseInt(getCurrentTime("yyyyMMdd"));
    }

    /** A key for one item on the day of aTimeMillis: the date, then the item id. */
    public static String getCurrentCalendarTime(long aTimeMillis, String aItemId) {
        return getSpecificTime(aTimeMillis, "yyyyMMdd") + aItemId;
    }

    /** The time of a day; aMonth counts from 0, as in Calendar. */
    public static long getSpecificTimeMillis(int aYear, int aMonth, int aDay) {
        Calendar _calendar = Calendar.getInstance();
        _calendar.clear();
        _calendar.set(aYear, aMonth, aDay);
        return _calendar.getTimeInMillis();
    }

    public static int getYear(long aTimeMillis) {
        return get(aTimeMillis, Calendar.YEAR);
    }

    /** Counts from 0, as in Calendar and DatePicker. */
    public static int getMonth(long aTimeMillis) {
        return get(aTimeMillis, Calendar.MONTH);
    }

    public static int getDay(long aTimeMillis) {
        return get(aTimeMillis, Calendar.DAY_OF_MONTH);
    }

    private static int get(long aTimeMillis, int aField) {
        Calendar _calendar = Calendar.getInstance();
        _calendar.setTimeInMillis(aTimeMillis);
        return _calendar.get(aField);
    }
}
