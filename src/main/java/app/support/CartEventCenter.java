package app.support;

import com.alibaba.android.alicart.core.CartPresenter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart page's event bus. Listeners subscribe by event name; a page-wide listener (register)
 * hears every event. Events are delivered at once, on the caller's thread, in subscription order.
 */
public class CartEventCenter extends EventDispatcher {

    private final CartPresenter presenter;
    private final Map<String, List<CartEventListener>> listeners = new HashMap<>();
    private final List<CartEventListener> pageListeners = new ArrayList<>();

    public CartEventCenter(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public void subscribe(String name, CartEventListener listener) {
        List<CartEventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public void register(String name, CartEventListener listener) {
        subscribe(name, listener);
    }

    public void register(CartEventListener listener) {
        pageListeners.add(listener);
    }

    public CartEvent createEvent() {
        return new CartEvent(presenter);
    }

    public CartEvent buildEvent() {
        return createEvent();
    }

    public void post(String name) {
        CartEvent event = createEvent();
        event.setName(name);
        post(event);
    }

    public void post(CartEvent event) {
        for (CartEventListener listener : new ArrayList<>(pageListeners)) {
            listener.onEvent(event);
        }
        List<CartEventListener> list = listeners.get(event.getName());
        if (list != null) {
            for (CartEventListener listener : new ArrayList<>(list)) {
                listener.onEvent(event);
            }
        }
    }

    public void dispatchEvent(CartEvent event) {
        post(event);
    }

    /** Sends the event again for the component, whose handlers act on it. */
    public void dispatch(IDMComponent component, CartEvent event) {
        event.setComponent(component);
        post(event);
    }

    /** The page's list rows, in page order. */
    public BaseTradePresenter.ViewHelper getComponents() {
        return presenter.getViewHelper();
    }

    @Override
    public CartEvent a() {
        return createEvent();
    }

    @Override
    public void a(CartEvent event) {
        post(event);
    }
}
