/*
 * Counts the calendar days since the app was first installed. getDaysSinceInstall takes the
 * install time from getFirstInstallTime, which reads it from the package manager and records a
 * tracking event, and compares it with the current time through calendarDaysBetween, which counts
 * day boundaries in the GMT+8 zone.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class InstallTimeUtils {
    public static transient volatile IpChange $ipChange;

    public static long getFirstInstallTime() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.()J", new Object[0])).longValue();
        }
        // Stays 0 if the package lookup throws, and the error event then carries the exception
        // message; after a successful lookup the event is the success or fail variant depending on
        // whether the time is positive.
        long firstInstallTime = 0;
        try {
            firstInstallTime = IHomeAppEnv.getInstance().getApplication().getPackageManager()
                    .getPackageInfo(IHomeAppEnv.getInstance().getApplication().getPackageName(), 0)
                    .firstInstallTime;

            Map<String, String> params = new HashMap<>();
            params.put("firstInstallTime", new Date(firstInstallTime).toString());
            EventTrackUtils.commitEvent("ABTest", firstInstallTime > 0 ? "getFirstInstallTime_Success" : "getFirstInstallTime_Fail", params);
        } catch (Throwable e) {
            Map<String, String> params = new HashMap<>();
            params.put("error", e.getMessage());
            EventTrackUtils.commitEvent("ABTest", "getFirstInstallTime_Error", params);
        }
        return firstInstallTime;
    }

    /**
     * 获取安装应用的天数
     */
    public static int getDaysSinceInstall() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.()I", new Object[0])).intValue();
        }
        return calendarDaysBetween(new Date(getFirstInstallTime()), new Date());
    }

    /**
     * 获取两个时间之间的天数，按照自然日期
     */
    public static int calendarDaysBetween(Date date1, Date date2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/util/Date;Ljava/util/Date;)I", new Object[]{date1, date2})).intValue();
        }
        Calendar d1 = Calendar.getInstance();
        // Setting the zone after the time keeps the instant and recomputes the fields in GMT+8, so
        // days roll over at midnight in that zone whatever the device zone is.
        d1.setTime(date1);
        d1.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        Calendar d2 = Calendar.getInstance();
        d2.setTime(date2);
        d2.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        // Starts from the day-of-year difference and, while the years differ, adds the length of
        // d1's year and steps d1 one year toward d2: day 364 of a 365-day year against day 2 of
        // the next year gives 2 - 364 + 365 = 3.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            do {
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, d2.compareTo(d1) > 0 ? 1 : -1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }
}
