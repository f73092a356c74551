/*
 * Records WEEX exception messages in sets keyed by event name, and notes whether a wxInteraction
 * event was seen. snapshot reports "NONE" only when no exception arrived and an interaction was
 * seen. Otherwise the summary carries one sampled message, or "NoInteraction" when there is
 * nothing to sample and no interaction, and the detail wraps a copy of the error map under "WEEX".
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WeexErrorCollector implements Collector {

    /**
     * Set by the first wxInteraction event and never cleared.
     */
    private boolean hasInteraction = false;

    private final Map<String, Object> errors = new HashMap<>();

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String type = event.getType();
        if ("WEEX".equals(type)) {
            dispatch(event);
        }
    }

    private void dispatch(StageEvent event) {
        String category = event.getCategory();
        if ("EXCEPTION".equals(category)) {
            // The same message under the same name is stored once, since the value is a set.
            setFor(event.getName()).add(event.getMessage());
        } else if ("wxInteraction".equals(event.getName())) {
            hasInteraction = true;
        }
    }

    /**
     * A stored value that isn't a Set is replaced with a new empty set.
     */
    private Set<String> setFor(String eventName) {
        Set<String> set;
        Object value = errors.get(eventName);
        if (value instanceof Set) {
            set = (Set<String>) value;
        } else {
            set = null;
        }
        if (set == null) {
            set = new HashSet<String>(1);
            errors.put(eventName, set);
        }
        return set;
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        if (errors.size() == 0 && hasInteraction) {
            Map<String, Object> info = new HashMap<>();
            info.put("WEEX", "NONE");
            return new Reason(info, null);
        }
        Map<String, Object> errInfo = pickRandomError();
        Map<String, ?> errList = getErrors();
        Reason info = new Reason(errInfo, errList);
        return info;
    }

    private Map<String, Object> pickRandomError() {
        Random random = new Random();
        Map<String, Object> errInfo = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iter = errors.entrySet().iterator();
        // Only the first entry in map order is sampled; a non-collection value is used as it is.
        if (iter.hasNext()) {
            Object value = iter.next().getValue();
            if (value instanceof Collection) {
                Collection<String> set = (Collection<String>) value;
                Object[] array = set.toArray();
                int size = array.length;
                if (size > 0) {
                    errInfo.put("WEEX", array[random.nextInt(size)]);
                }
            } else {
                errInfo.put("WEEX", value);
            }
        }
        // With no errors and no interaction, the summary is {WEEX: NoInteraction} and the detail
        // is {WEEX: {NoInteraction: "true"}}.
        if (errInfo.size() == 0 && !hasInteraction) {
            errInfo.put("WEEX", "NoInteraction");
        }
        return errInfo;
    }

    private Map<String, ?> getErrors() {
        Map<String, Object> map = new HashMap<>();
        // Shallow copy: the sets inside are the live ones, so later exceptions still show up in a
        // detail already returned.
        Map<String, Object> all = new HashMap<>(errors);
        if (!hasInteraction) {
            // The marker goes into a copy of the collector's map, so later snapshots do not see it.
            all.put("NoInteraction", "true");
        }
        // With no errors and an interaction seen this map would stay empty, but snapshot returns
        // early in that case.
        if (all.size() > 0) {
            map.put("WEEX", all);
        }
        return map;
    }

}
