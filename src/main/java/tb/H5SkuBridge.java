package tb;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Between the H5 SKU page and the panels that show it: each open panel registers a wrapper of its
 * hub and buy state, and an event from the page goes to the hubs of the panels still registered.
 */
public class H5SkuBridge {

    private static final List<SkuWrapper> WRAPPERS = new CopyOnWriteArrayList<>();

    /** One panel's hub and the buy state its page works on. */
    public static class SkuWrapper {
        public final SkuMessageHub messageHub;
        public final SkuBuyState buyState;

        public SkuWrapper(SkuMessageHub messageHub, SkuBuyState buyState) {
            this.messageHub = messageHub;
            this.buyState = buyState;
        }
    }

    public static void register(SkuWrapper wrapper) {
        WRAPPERS.add(wrapper);
    }

    public static void unregister(SkuWrapper wrapper) {
        WRAPPERS.remove(wrapper);
    }

    /** Hands the page's event to the latest registered panel; false when none is open. */
    public static boolean post(int event, Object object) {
        SkuWrapper[] snapshot = WRAPPERS.toArray(new SkuWrapper[0]);
        if (snapshot.length == 0) {
            return false;
        }
        return snapshot[snapshot.length - 1].messageHub.post(event, object);
    }
}
