/*
 * Passes every lifecycle call and event to a list of collectors in insertion order, then merges
 * their snapshots into one Reason. The constructor installs seven default collectors, and
 * addCollector appends more after them. Merging builds separate summary and detail maps with
 * putAll, so a key produced by a later collector replaces the same key from an earlier one.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeCollector implements Collector {

    private final List<Collector> collectors = new ArrayList<>(8);

    public CompositeCollector() {
        collectors.add(new UrlTimeoutCollector());
        collectors.add(new ErrorCollector());
        collectors.add(new MainThreadBlockCollector());
        collectors.add(new NetworkStatusCollector());
        collectors.add(new AsyncTaskCollector());
        collectors.add(new ImageErrorCollector());
        collectors.add(new FragmentCollector());
    }

    @Override
    public void start() {
        for (Collector collector : collectors) {
            collector.start();
        }
    }

    @Override
    public void onEvent(StageEvent event) {
        for (Collector collector : collectors) {
            collector.onEvent(event);
        }
    }

    @Override
    public void stop() {
        for (Collector collector : collectors) {
            collector.stop();
        }
    }

    @Override
    public Reason snapshot() {
        Map<String, Object> errInfo = new HashMap<>();
        Map<String, Object> errList = new HashMap<>();

        // A null Reason, or a null summary or detail, adds nothing to that map, so the result
        // always holds two non-null maps that may be empty.
        for (Collector collector : collectors) {
            Reason snapshot = collector.snapshot();
            if (snapshot != null) {
                if (snapshot.getSummary() != null) {
                    errInfo.putAll(snapshot.getSummary());
                }
                if (snapshot.getDetail() != null) {
                    errList.putAll(snapshot.getDetail());
                }
            }
        }
        return new Reason(errInfo, errList);
    }

    /**
     * Added collectors run after the defaults, so on a key clash their snapshot values win.
     */
    public void addCollector(Collector collector) {
        collectors.add(collector);
    }

}
