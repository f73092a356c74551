/*
 * Sets a flag when an APP_INFO NetworkInfoCollector event reports a weak network or no network,
 * and reports it under "NetworkStatusError". The flag is never reset, so one bad reading marks
 * every later snapshot.
 */
package app.support;

import com.taobao.monitor.terminator.impl.Reason;
import com.taobao.monitor.terminator.impl.StageEvent;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatusCollector implements Collector {

    private boolean networkError = false;

    @Override
    public void start() {

    }

    @Override
    public void onEvent(StageEvent event) {
        String type = event.getType();
        String subType = event.getName();
        if ("APP_INFO".equals(type) && "NetworkInfoCollector".equals(subType)) {
            Map<String, Object> map = event.getParams();
            if (map != null) {
                // Values are compared by toString, so a Boolean true and the string "true" both
                // count; for example, isWeakNet=true with networkInfo="wifi" still sets the flag.
                Object isWeakNet = map.get("isWeakNet");
                if (isWeakNet != null && "true".equals(isWeakNet.toString())) {
                    networkError = true;
                }
                Object networkType = map.get("networkInfo");
                if (networkType != null && "no-net".equals(networkType.toString())) {
                    networkError = true;
                }
            }
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public Reason snapshot() {
        // Both triggers report "no-net", including the weak-network case, while "OK" goes out with
        // a null detail.
        if (networkError) {
            Map<String, Object> blockInfo = new HashMap<>();
            blockInfo.put("NetworkStatusError", "no-net");
            return new Reason(blockInfo, blockInfo);
        } else {
            Map<String, Object> blockInfo = new HashMap<>();
            blockInfo.put("NetworkStatusError", "OK");
            return new Reason(blockInfo, null);
        }
    }

}
