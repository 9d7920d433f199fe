// Stand-in for Logan (Meituan logging, not served by Maven Central), with only the members this app calls.
package com.dianping.logan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Day names: a log file is named by the start of its day in milliseconds, its date reads yyyy-MM-dd. */
public class Util {

    public static String getDateStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
    }

    static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static long getDayStart(String date) throws ParseException {
        return getDayStart(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime());
    }
}
