/*
 * Turns message timestamps into short relative labels for a message list. formatMessageTime
 * measures the stamp against the start of the local day and returns HH:mm for today, a "yesterday"
 * label, a weekday name from getWeekdayName for the past week, or MM/dd for anything older or in
 * the future. daysBetween counts calendar days between two dates.
 */
package com.taobao.homeai.message.util;

import com.taobao.message.kit.util.TimeStamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtil {

    /**
     * Shared by every call to formatHourMinute. That method is synchronized, so concurrent callers
     * cannot interleave their writes to this buffer.
     */
    private static StringBuffer timeBuffer = new StringBuffer(8);

    public static String formatMessageTime(long timeStamp) {
        // A zero timestamp yields null rather than a label.
        if (timeStamp == 0) return null;
        SimpleDateFormat radioFormat1 = new SimpleDateFormat("MM/dd", Locale.getDefault());
        // Three seconds of slack are added, so a stamp up to 3 s ahead of the current time still
        // counts as today instead of falling into the MM/dd branch.
        long now = TimeStamp.getCurrentTimeStamp() + 3 * 1000;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp);

        if (now - timeStamp < 0) {
            return radioFormat1.format(time.getTime());
        }
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(now);
        // Computes local midnight. Adding the zone offset lets the modulo work on local time: with
        // an offset of +8h and a local time of 02:00, (now + offset) mod one day is 2h, so 2h is
        // subtracted.
        long toDayStartTimestamp = now - (now + offset) % (24 * 60 * 60 * 1000);//Today
        if (timeStamp - toDayStartTimestamp >= 0) {
            int hour = time.get(Calendar.HOUR_OF_DAY);
            int minute = time.get(Calendar.MINUTE);
            return formatHourMinute(hour, minute);
        } else if (toDayStartTimestamp - timeStamp < 24 * 60 * 60 * 1000) {
            return "昨天";
        } else if (timeStamp - (toDayStartTimestamp - 7 * 24 * 60 * 60 * 1000) > 0) {
            //星期
            return getWeekdayName(timeStamp);
        } else {
            //其他
            return radioFormat1.format(time.getTime());
        }
    }

    public static String getWeekdayName(long timeStamp) {
        String name = "";
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp);
        int dayIndex = time.get(Calendar.DAY_OF_WEEK);
        switch (dayIndex) {
            case Calendar.SUNDAY:
                name = "星期日";
                break;
            case Calendar.MONDAY:
                name = "星期一";
                break;
            case Calendar.TUESDAY:
                name = "星期二";
                break;
            case Calendar.WEDNESDAY:
                name = "星期三";
                break;
            case Calendar.THURSDAY:
                name = "星期四";
                break;
            case Calendar.FRIDAY:
                name = "星期五";
                break;
            case Calendar.SATURDAY:
                name = "星期六";
                break;
        }
        return name;
    }

    /**
     * Zero-pads both fields, so hour 9 and minute 5 give "09:05".
     */
    private static synchronized String formatHourMinute(long hour, long minute) {
        timeBuffer.delete(0, timeBuffer.length());
        if (hour < 10) {
            timeBuffer.append('0');
        }
        timeBuffer.append(hour);
        timeBuffer.append(':');

        if (minute < 10) {
            timeBuffer.append('0');
        }
        timeBuffer.append(minute);
        return timeBuffer.toString();
    }

    /**
     * Both dates are cut to midnight by a yyyyMMdd round trip in the default zone, so only
     * calendar days count. Rounding absorbs a daylight-saving hour, so one day across a 23-hour
     * day still gives 1. The result is negative when bdate is earlier than smdate.
     */
    public static long daysBetween(java.util.Date smdate, java.util.Date bdate) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        smdate = (smdate!=null)?sdf.parse(sdf.format(smdate)):smdate;
        bdate = (bdate!=null)?sdf.parse(sdf.format(bdate)):bdate;

        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((double) (time2 - time1) / (1000 * 3600 * 24));
        return between_days;
    }
}
