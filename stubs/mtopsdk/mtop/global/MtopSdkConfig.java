// Stand-in for the mtop SDK's per-instance settings; H holds headers added to every request.
package mtopsdk.mtop.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtopSdkConfig {
    public final Map<String, String> H = new ConcurrentHashMap<>();
}
