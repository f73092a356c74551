package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Service interface for analytics: page views, business events, exceptions, alarms and numeric
 * stats. Each call takes a category or name plus a string map of extra fields. commitAlarm alone
 * takes a HashMap rather than a Map.
 */
public interface TrackerService extends BifrostService {
    /**
     * 跟踪页面访问情况
     */
    void trackPageView(String pageName, String traceId, Map<String, String> spmInfoMap);

    /**
     * 跟踪业务事件的发生情况
     */
    void trackEvent(String category, String action, Map<String, String> spmInfoMap);

    /**
     * 跟踪异常情况
     */
    void trackException(String category, String action, Map<String, String> spmInfoMap);

    /**
     * 上报告警
     */
    void commitAlarm(String category, String action, HashMap<String, String> spmInfoMap);

    /**
     * 统计指标，如页面加载图片时长
     */
    void commitStat(String monitorPoint, String value, Map<String, String> args);
}
