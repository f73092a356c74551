/*
 * Collector that ignores every call and returns a null snapshot, which CompositeCollector skips.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

public class NoopCollector implements Collector {

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {

    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        return null;
    }

}
