/*
 * Marks network requests as timed out by comparing each non-image REQUEST event's time with the
 * collector's creation time, and clears them when a RESPONSE for the same URL arrives. URLs come
 * from the params (url, then innerUrl, then apmUrl) and are normalized before use. snapshot
 * reports one random pending URL, or "NONE", as the summary, and a copy of all pending URLs as the
 * detail, both under "URLTimeout".
 */
package app.support;

import android.text.TextUtils;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UrlTimeoutCollector implements Collector {

    private final Set<String> pendingRequests = new HashSet<>();
    /**
     * Read once when the collector is constructed, and every REQUEST event is measured against
     * this fixed value.
     */
    private final long creationTime = TimeSource2.now();
    private int timeoutCount = 0;
    private int recoveredCount = 0;

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String group = event.getType();
        if ("NETWORK".equals(group)) {
            String url = extractUrl(event);
            String type = event.getName();
            if (type != null && url != null && !isImageUrl(url)) {
                // 判断是否超时
                if (type.endsWith("REQUEST")) {
                    long upTime = event.getTime();
                    // With creationTime 20000 and an event time of 14000 the difference is 6000,
                    // so the URL is added; an event time of 16000 gives 4000, so it is not.
                    if (creationTime - upTime > 5000) {
                        pendingRequests.add(url);
                        timeoutCount++;
                    }
                } else if (type.endsWith("RESPONSE")) {
                    // remove returns true only when the URL was pending, so responses for
                    // untracked URLs change nothing.
                    boolean isTimeout = pendingRequests.remove(url);
                    if (isTimeout) {
                        recoveredCount++;
                    }
                }
            }
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        Map<String, Object> timeoutMap = pickRandomTimeout();
        Map<String, ?> timeoutUrls = getTimeoutUrls();
        return new Reason(timeoutMap, timeoutUrls);
    }

    private Map<String, Object> pickRandomTimeout() {
        Random random = new Random();
        Map<String, Object> timeoutMap = new HashMap<>();
        Object[] urls = pendingRequests.toArray();
        int size = urls.length;
        if (size > 0) {
            timeoutMap.put("URLTimeout", urls[random.nextInt(size)]);
        } else {
            timeoutMap.put("URLTimeout", "NONE");
        }
        return timeoutMap;
    }

    private Map<String, ?> getTimeoutUrls() {
        if (pendingRequests.size() > 0) {
            Map<String, Object> timeoutMap = new HashMap<>();
            timeoutMap.put("URLTimeout", new HashSet<>(pendingRequests));
            return timeoutMap;
        } else {
            // Returns null rather than an empty map, so the merged detail gets no URLTimeout key
            // when nothing is pending.
            return null;
        }
    }

    private String extractUrl(StageEvent event) {
        return UrlNormalizer.normalize(extractRawUrl(event));
    }

    /**
     * The first non-null of the three keys wins even if it isn't a String, in which case null is
     * returned without trying the next key.
     */
    private String extractRawUrl(StageEvent event) {
        Map<String, Object> map = event.getParams();
        if (map == null) {
            return null;
        }
        Object url = map.get("url");
        if (url == null) {
            url = map.get("innerUrl");
        }
        if (url == null) {
            url = map.get("apmUrl");
        }
        if (url instanceof String) {
            return (String) url;
        }
        return null;
    }

    /**
     * The suffix test is case-sensitive and needs no dot, so "a.PNG" passes as a non-image URL
     * while a URL ending in "?fmt=png" counts as an image.
     */
    private boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.endsWith("png") ||
                url.endsWith("jpg") ||
                url.endsWith("jpeg") ||
                url.endsWith("gif") ||
                url.endsWith("heic") ||
                url.endsWith("webp");
    }

}
