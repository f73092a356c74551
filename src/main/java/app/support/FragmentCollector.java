/*
 * Keeps the params of the most recent APP_INFO event with category SYSTEM named
 * FragmentInfoCollector, and reports them as the snapshot summary.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.Map;

public class FragmentCollector implements Collector {

    /**
     * Holds the event's own map, not a copy, and a later matching event replaces it.
     */
    Map<String, Object> fragmentInfo;

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String group = event.getType();
        if ("APP_INFO".equals(group)
                && "SYSTEM".equals(event.getCategory())
                && "FragmentInfoCollector".equals(event.getName())) {
            fragmentInfo = event.getParams();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        if (fragmentInfo != null) {
            return new Reason(fragmentInfo, null);
        }
        // Until such an event arrives the snapshot is null, which CompositeCollector skips.
        return null;
    }

}
