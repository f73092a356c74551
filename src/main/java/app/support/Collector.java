/*
 * Contract every collector implements: start and stop bracket a stream of onEvent calls, and
 * snapshot returns a Reason or null.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

public interface Collector {

    void start();

    void onEvent(StageEvent event);

    void stop();

    Reason snapshot();

}
