/*
 * Emits logging records for four cart and activity actions, each with a start method and a
 * matching Success method. Every method builds a fresh CountedInfo whose title names the action,
 * with the same summary and a count of zero. It passes that record through
 * DetailLogger.describeRecord and logs the result under the caller's session id. The methods share
 * no state and can be called in any order.
 */
package app.support;

import com.taobao.android.detail.sdk.utils.DetailLogger;

public class ActivityEventTracker {

    /**
     * Only the title string differs among the eight methods, so a new event needs just another
     * copy of this pattern with its own title; sessionId goes straight to the logger without
     * checks.
     */
    public static void trackUpdateCartPrice(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("updateSMCartPrice")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    /**
     * Pairs with trackUpdateCartPrice; the Success suffix on the title is all that tells the two
     * records apart in the log.
     */
    public static void trackUpdateCartPriceSuccess(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("updateSMCartPriceSuccess")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackRecommendChaoshi(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("recommendChaoshi")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackRecommendChaoshiSuccess(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("recommendChaoshiSuccess")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackHotActivity(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("hotActivity")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackHotActivitySuccess(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("hotActivitySuccess")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackTimelimitActivity(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("timelimitActivity")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

    public static void trackTimelimitActivitySuccess(String sessionId) {
        CountedInfo info = new CountedInfo.Builder()
                .setTitle("timelimitActivitySuccess")
                .setSummary("ADT_006")
                .setCount(0)
                .build();
        DetailLogger.logInfo(sessionId, DetailLogger.describeRecord(info));
    }

}
