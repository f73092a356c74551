package tb;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub a SKU panel makes for itself: its handlers in the order they registered.
 */
public class DefaultSkuMessageHub implements SkuMessageHub {

    private final List<SkuEventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void register(SkuEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public boolean post(int event, Object object) {
        boolean handled = false;
        for (SkuEventHandler handler : handlers) {
            handled |= handler.onEvent(event, object);
        }
        return handled;
    }

    @Override
    public void destroy() {
        handlers.clear();
    }
}
