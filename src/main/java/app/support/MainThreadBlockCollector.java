/*
 * Sets a flag once an H5 event named MainThread_Block arrives and reports it under
 * "MainThreadBlocked"; the flag is never reset.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.Map;

public class MainThreadBlockCollector implements Collector {

    private boolean mainThreadBlocked = false;

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String type = event.getType();
        String subType = event.getName();
        if ("H5".equals(type) && "MainThread_Block".equals(subType)) {
            mainThreadBlocked = true;
        }
    }

    @Override
    public void stop() {

    }

    /**
     不管有没有，都上报
     */
    @Override
    public Reason snapshot() {
        // "true" goes into both summary and detail, while "false" goes only into the summary with
        // a null detail.
        if (mainThreadBlocked) {
            Map<String, Object> blockInfo = new HashMap<>();
            blockInfo.put("MainThreadBlocked", "true");
            return new Reason(blockInfo, blockInfo);
        } else {
            Map<String, Object> blockInfo = new HashMap<>();
            blockInfo.put("MainThreadBlocked", "false");
            return new Reason(blockInfo, null);
        }
    }

}
