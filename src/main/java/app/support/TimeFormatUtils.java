/*
 * Formats timestamps as short relative labels by comparing them with the current clock and the
 * start of the local day. formatRelativeTime picks a bucket by age. For older times it appends a
 * clock part that formatTimeOfDay builds in one shared StringBuffer, which is why that method is
 * synchronized.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtils {
    
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by every formatTimeOfDay call and cleared at the start of each one, so no earlier
     * text carries over.
     */
    private static StringBuffer buffer = new StringBuffer(8);

    public static String formatRelativeTime(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("a.(J)Ljava/lang/String;", new Object[]{new Long(time)});
        } else if (time == 0) {
            return null;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            long offset = now - time;
            // Up to 60000 ms inclusive gets the first label; future times have a negative offset
            // and land here too. Below one hour the result is whole minutes, e.g. an offset of
            // 150000 gives 2.
            if (offset <= 60000) {
                return "现在";
            }
            if (offset > 60000 && offset < 3600000) {
                return (offset / 60000) + "分钟前";
            }
            // Shifts the clock by the default zone's offset so that the modulo by 86400000 ms
            // falls on local midnight; e.g. at UTC+8 the offset is 28800000.
            long localNow = now + ((long) TimeZone.getDefault().getOffset(now));
            // start of the current local day, in epoch millis
            long todayStart = now - (localNow % 86400000);
            // A time on the same local day that is at least an hour old gives whole hours, e.g. an
            // offset of 7200000 gives 2. A time within the 24 h before today's start gives the
            // yesterday label.
            if (time - todayStart >= 0) {
                return "" + (offset / 3600000) + "小时前";
            } else if (todayStart - time < 86400000) {
                // Calendar fields 9, 10 and 12 are AM_PM, HOUR (0–11) and MINUTE, so 12:30 prints
                // as 00:30 with the PM label.
                return "昨天 " + formatTimeOfDay(calendar.get(9), (long) calendar.get(10), (long) calendar.get(12));
            } else {
                // A time from the seven days before today's start, but earlier than yesterday,
                // shows a weekday name. Anything older shows MM/dd. Both are followed by the clock
                // part.
                long weekStart = todayStart - (86400000 * 7);
                return (time - weekStart > 0 ? getWeekdayName(time) : format.format(calendar.getTime())) + " " + formatTimeOfDay(calendar.get(9), (long) calendar.get(10), (long) calendar.get(12));
            }
        }
    }

    public static String getWeekdayName(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("b.(J)Ljava/lang/String;", new Object[]{new Long(time)});
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Field 7 is DAY_OF_WEEK, running from 1 for Sunday to 7 for Saturday.
        switch (calendar.get(7)) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "";
        }
    }

    private static synchronized String formatTimeOfDay(int type, long hours, long minutes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("a.(IJJ)Ljava/lang/String;", new Object[]{new Integer(type), new Long(hours), new Long(minutes)});
        }
        buffer.delete(0, buffer.length());
        // A type of 0 is Calendar.AM; any other value takes the second label. Example: hours 9 and
        // minutes 5 give 09:05 after the label.
        if (type == 0) {
            buffer.append("上午 ");
        } else {
            buffer.append("下午 ");
        }
        if (hours < 10) {
            buffer.append('0');
        }
        buffer.append(hours);
        buffer.append(':');
        if (minutes < 10) {
            buffer.append('0');
        }
        buffer.append(minutes);
        return buffer.toString();
    }

    public static boolean isWithinThirtyMinutes(long firstTime, long lateTime) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.(JJ)Z", new Object[]{new Long(firstTime), new Long(lateTime)})).booleanValue();
        }
        // True only when the difference is below 1800000 ms. Exactly 30 minutes gives false, and a
        // negative difference gives true.
        return ((lateTime - firstTime) > 1800000 ? 1 : ((lateTime - firstTime) == 1800000 ? 0 : -1)) < 0;
    }
}
