/*
 * Receiver to which StatsManager forwards stats, alarms and timestamped events once it is set as
 * the sink.
 */
package app.support;

import java.util.HashMap;

public interface StatsSink {
    void recordAlarm(String str, HashMap<String, String> hashMap);

    void recordEvent(String str, String str2, long j);

    void recordStat(String str, HashMap<String, String> hashMap);
}
