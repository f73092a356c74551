/*
 * Collects error-category stage events into per-type lists and reports one randomly picked error
 * per type plus the full record. onEvent records NETWORK errors with URL, code and message, drops
 * APP_INFO and IMAGE, and stores every other type with just its code. snapshot reads the same map
 * that events keep filling.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ErrorCollector implements Collector {

    /**
     * Keys are event types, and every list present holds at least one entry, because listFor is
     * only called right before an add.
     */
    private final Map<String, List<Map<String, String>>> errors = new HashMap<>();

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        // Events with another category, or with a null type, are ignored before the switch, which
        // would throw on a null string.
        if ("ERROR".equals(event.getCategory()) && event.getType() != null) {
            switch (event.getType()) {
                case "NETWORK":
                    Map<String, Object> networkEvent = event.getParams();
                    Map<String, String> networkError = new HashMap<>();
                    // The URL comes from the params' "url" value, normalized only when it is a
                    // String; msg is the params' "msg" value as text, or null when the params or
                    // the value are missing.
                    networkError.put("url", extractUrl(networkEvent));
                    networkError.put("errCode", event.getMessage());
                    networkError.put("msg", stringOf(networkEvent == null ? null : networkEvent.get("msg")));
                    listFor("NETWORK").add(networkError);
                    break;
                case "APP_INFO":
                case "IMAGE":
                    break;
                default:
                    // An ERROR event of type "MTOP", for example, lands in the "MTOP" list as
                    // {errCode: message}.
                    Map<String, String> error = new HashMap<>();
                    error.put("errCode", event.getMessage());
                    listFor(event.getType()).add(error);
            }
        }
    }

    private List<Map<String, String>> listFor(String type) {
        List<Map<String, String>> list = errors.get(type);
        if (list == null) {
            list = new ArrayList<>(1);
            errors.put(type, list);
        }
        return list;
    }

    private String stringOf(Object object) {
        if (object == null) {
            return null;
        }
        return object.toString();
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        Map<String, Object> errInfo = pickRandomErrors();
        // The detail is the collector's own map, not a copy, so events arriving after the snapshot
        // also change what it holds; an empty map is reported as null.
        Map<String, ?> errList = errors.size()==0 ? null : getErrors();
        Reason info = new Reason(errInfo, errList);
        return info;
    }

    private Map<String, Object> pickRandomErrors() {
        Random random = new Random();
        Map<String, Object> errInfo = new HashMap<>();
        Set<Map.Entry<String, List<Map<String, String>>>> entrys = errors.entrySet();
        for (Map.Entry<String, List<Map<String, String>>> entry : entrys) {
            String type = entry.getKey();
            List list = entry.getValue();
            if (list instanceof Collection) {
                Collection collection = (Collection) list;
                int count = collection.size();
                if (count > 0) {
                    // With three NETWORK errors, nextInt(3) picks index 0, 1 or 2, so the summary
                    // shows one of them for that type.
                    Object error = collection.toArray()[random.nextInt(count)];
                    errInfo.put(type, error);
                }
            }
        }
        // MTOP, BIZ and NETWORK always appear in the summary, as "NONE" when no error of that type
        // was seen.
        if (errInfo.get("MTOP") == null) {
            errInfo.put("MTOP", "NONE");
        }
        if (errInfo.get("BIZ") == null) {
            errInfo.put("BIZ", "NONE");
        }
        if (errInfo.get("NETWORK") == null) {
            errInfo.put("NETWORK", "NONE");
        }
        return errInfo;
    }

    private Map<String, ?> getErrors() {
        return errors;
    }

    /**
     * Gives null for missing params or a non-String url, and that null is then stored as the
     * error's url.
     */
    private String extractUrl(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Object url = map.get("url");
        if (url instanceof String) {
            return UrlNormalizer.normalize((String) url);
        }
        return null;
    }

}
