/*
 * Tracks H5 pages that started loading but have not finished: onPageStarted adds the params' url
 * to a set and onPageFinished removes it. snapshot reports "NONE" when the set is empty. Otherwise
 * it reports one random pending URL as the summary and a copy of the whole set as the detail, both
 * under "H5_URLTimeout".
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class H5UrlTimeoutCollector implements Collector {

    /**
     * Because this is a set, starting the same URL twice leaves one entry, and a single finish
     * clears it.
     */
    Set<Object> pendingUrls = new HashSet<>();

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String type = event.getType();
        if ("H5".equals(type)) {
            trackLifecycle(event);
        }
    }

    /**
     * Both steps call getParams() without a null check, so these events must carry params.
     */
    private void trackLifecycle(StageEvent event) {
        String step = event.getName();
        if ("Browser.onPageFinished".equals(step)) {
            Object url = event.getParams().get("url");
            pendingUrls.remove(url);
        } else if ("Browser.onPageStarted".equals(step)) {
            Object url = event.getParams().get("url");
            pendingUrls.add(url);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        if (pendingUrls.size() == 0) {
            Map<String, Object> timeoutMap = new HashMap<>();
            timeoutMap.put("H5_URLTimeout", "NONE");
            return new Reason(timeoutMap, null);
        } else {
            Map<String, Object> pickUrls = pickRandomUrl();
            Map<String, ?> allUrls = allUrls();
            return new Reason(pickUrls, allUrls);
        }
    }

    private Map<String, Object> pickRandomUrl() {
        Random random = new Random();
        Map<String, Object> timeoutMap = new HashMap<>();
        Object[] urls = pendingUrls.toArray();
        int size = urls.length;
        if (size > 0) {
            timeoutMap.put("H5_URLTimeout", urls[random.nextInt(size)]);
        }
        return timeoutMap;
    }

    private Map<String, ?> allUrls() {
        Map<String, Object> timeoutMap = new HashMap<>();
        // The set is copied so that later start and finish events don't change the detail already
        // reported.
        timeoutMap.put("H5_URLTimeout", new HashSet<>(pendingUrls));
        return timeoutMap;
    }

}
