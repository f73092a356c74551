/*
 * Sets a flag once an APP_INFO event named UiAnalyzer carries a message containing
 * "UiImageAnalyzer", and reports the flag as "true" or "false" under "ImageError".
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.Map;

public class ImageErrorCollector implements Collector {

    /**
     * Never reset, so once it is true every later snapshot reports the error.
     */
    private boolean hasImageError = false;

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String type = event.getType();
        String subType = event.getName();
        if ("APP_INFO".equals(type) && "UiAnalyzer".equals(subType)) {
            String info = event.getMessage();
            if (info != null && info.contains("UiImageAnalyzer")) {
                hasImageError = true;
            }
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        if (hasImageError) {
            Map<String, Object> map = new HashMap<>();
            map.put("ImageError", "true");
            // The same map serves as summary and detail, while with no error seen the detail is
            // null.
            return new Reason(map, map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("ImageError", "false");
            return new Reason(map, null);
        }
    }

}
