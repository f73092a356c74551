/*
 * Routes item clicks to the global handler map, keyed by the first click parameter, and otherwise
 * falls back to the host container's configured event listener. The host is held weakly, so once
 * the container is collected a click does nothing.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;

public class WeakClickDispatcher implements ClickListenerHolder.ItemClickListener {

    private WeakReference<TangramContainer> host;

    public WeakClickDispatcher(TangramContainer host) {
        this.host = new WeakReference<>(host);
    }

    @Override
    public void onItemClick(@NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {

        // Read on every click, so handlers installed after this dispatcher was created are still
        // found.
        ArrayMap<String, ClickListenerHolder.CellEventListener> handlers = Liquid.getInstance().getHandlers();

        if (this.host == null || this.host.get() == null) {
            return;
        }

        // The table is used only with at least two params; for example {"open", url} looks up
        // "open", while a single-element array goes straight to the fallback listener.
        if (handlers == null || params.length <= 1) {
            //没有命中任何一个
        } else {

            for (int i = 0; i < handlers.size(); i++) {
                // Keys are compared with String.equals against params[0], so a non-String first
                // param never matches; the first matching handler takes the click and the fallback
                // is skipped.
                if (handlers.keyAt(i).equals(params[0])) {
                    handlers.valueAt(i).onEvent(this.host.get(), view, params, cell);
                    return;
                }
            }
        }

        /*
         * 开发者接入事件处理
         *
         * */
        if (host.get().config.eventListener != null) {
            host.get().config.eventListener.onItemClick(view, params, cell);
        }

    }
}
