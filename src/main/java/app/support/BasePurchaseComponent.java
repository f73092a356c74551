package app.support;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.vessel.base.DescWeexController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trade page's engine: the components' shared context, the DinamicX handlers, parsers and
 * widgets the page registers by hash, and the listeners for events from outside the page.
 */
public abstract class BasePurchaseComponent {

    protected final Presenter presenter;
    protected final ComponentContext context;
    private final Map<Long, Object> registry = new HashMap<>();
    private final List<PresenterEventListener> eventListeners = new ArrayList<>();
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();

    public BasePurchaseComponent(Presenter presenter) {
        this.presenter = presenter;
        this.context = new ComponentContext(presenter.m());
    }

    public ComponentContext getContext() {
        return context;
    }

    /** Registers a DinamicX event handler, data parser or widget under its hash. */
    public void registerParser(long key, Object handler) {
        registry.put(key, handler);
    }

    /** A component asked for the page to be queried again. */
    public abstract void c();

    /** Draws the page again from the data it holds. */
    public void e() {
        if (presenter instanceof BaseTradePresenter) {
            ((BaseTradePresenter) presenter).rebuild();
        }
    }

    /** The engine as the receiver of a vessel's calls. */
    public BasePurchaseComponent h() {
        return this;
    }

    public void addEventListener(PresenterEventListener listener) {
        eventListeners.add(listener);
    }

    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void dispatchVesselEvent(Map<String, Object> params, DescWeexController callback) {
        for (PresenterEventListener listener : new ArrayList<>(eventListeners)) {
            if (listener instanceof VesselEventListener) {
                ((VesselEventListener) listener).onVesselEvent(params, callback);
            }
        }
    }

    /** The engine as the page's router. */
    public BasePurchaseComponent o() {
        return this;
    }

    /** Opens the link on the page, with the fields' values as the page's extras. */
    public void a(String link, JSONObject fields) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Bundle extras = new Bundle();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            extras.putString(field.getKey(), String.valueOf(field.getValue()));
        }
        Nav.from(presenter.m()).withExtras(extras).toUri(link);
    }
}
