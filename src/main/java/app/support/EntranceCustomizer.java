/*
 * Record module hub that also supplies entrance descriptors and their views. Subclasses build one
 * view per entrance, and this class caches each view by label. Clicks send a showCustomModule
 * command to the "plugin_module" plugin, naming the entrance's subtitle as the module.
 */
package app.support;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taopai.container.record.module.RecordModule;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class EntranceCustomizer extends RecordModuleHub {
    /**
     * Keyed by label, so entrances that share a label share one view.
     */
    private final HashMap<String, View> entranceViews = new HashMap<>();

    protected abstract View createEntranceView(EntranceDescriptor entrance, LayoutInflater layoutInflater);

    public abstract Collection<EntranceDescriptor> getEntrances();

    public final View getEntranceView(final EntranceDescriptor entrance, LayoutInflater layoutInflater) {
        if (entrance == null) {
            return null;
        }
        final View view;
        if (!entranceViews.containsKey(entrance.label)) {
            view = createEntranceView(entrance, layoutInflater);
            if (view != null) {
                entranceViews.put(entrance.label, view);
            }
        } else {
            view = entranceViews.get(entrance.label);
        }
        if (null != view) {
            // The listener is replaced on every call, so a click reports the descriptor passed
            // most recently for that view.
            view.setOnClickListener(v -> onEntranceClicked(entrance, v));
        }
        return view;
    }

    private void onEntranceClicked(EntranceDescriptor entrance, View host) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("action", "showCustomModule");
        extra.put("module_name", entrance.subtitle);
        pluginBus.runCallbackCommand("plugin_module", extra);
    }

    @Override
    public void releaseModules() {
        for (RecordModule m : modules.values()) {
            m.release();
        }
        // Cached views are dropped too, so the next getEntranceView builds them again through
        // createEntranceView.
        entranceViews.clear();
        modules.clear();
    }
}
