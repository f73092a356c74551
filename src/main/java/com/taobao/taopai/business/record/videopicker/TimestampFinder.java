/*
 * Finds the latest sync-sample time at or before a given time in an ascending list.
 */
package com.taobao.taopai.business.record.videopicker;

import java.util.List;

class TimestampFinder {
    static long floorSampleTime(long timestamp, List<Long> sampleSyncTimeList) {
        // A time at or before the first entry gives 0, a time past the last entry gives the last,
        // and an empty list throws. Example: with list 0, 2000000, 4000000, the time 3000000 gives
        // 2000000.
        if (timestamp <= sampleSyncTimeList.get(0)) return 0;
        else if (timestamp >= sampleSyncTimeList.get(sampleSyncTimeList.size() - 1))
            return sampleSyncTimeList.get(sampleSyncTimeList.size() - 1);
        else {
            for (int i = 1; i < sampleSyncTimeList.size(); i++) {
                if (timestamp >= sampleSyncTimeList.get(i - 1) && timestamp < sampleSyncTimeList.get(i)) {
                    return sampleSyncTimeList.get(i - 1);
                }
            }

        }
        return -1;
    }
}
