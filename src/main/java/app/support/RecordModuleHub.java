/*
 * Base for record customizers that build named record modules on demand and cache them by name.
 * The record model and plugin bus are injected through setters before modules are created.
 * Separately, it tracks one current module through a weak reference, which receives forwarded
 * activity results until it is cleared or collected.
 */
package app.support;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.module.RecordModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class RecordModuleHub extends TaopaiCustomizer {
    public static final String NAME_HUB = "customizer_hub";
    /**
     * Filled by getModule. A factory that returns null leaves no entry, so that name is retried on
     * each call.
     */
    protected final HashMap<String, RecordModule> modules = new HashMap<>();
    protected RecorderModel recordContext;
    protected EditorController pluginBus;

    public final void setRecordContext(RecorderModel recordContext) {
        this.recordContext = recordContext;
    }

    public final void setPluginBus(EditorController pluginBus) {
        this.pluginBus = pluginBus;
    }

    public abstract List<PluginBridge> getPlugins();

    /**
     * Drops the current-module reference only when its name matches; the module cached in modules
     * stays.
     */
    public final void clearModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (moduleRef != null) {
            RecordModule module = moduleRef.get();
            if (module == null) {
                return;
            }
            if (TextUtils.equals(name, module.getName())) {
                moduleRef = null;
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (moduleRef != null) {
            RecordModule module = moduleRef.get();
            if (module != null) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Weak, so the hub does not keep a closed module alive; once the module is collected, results
     * are dropped until setModule is called again.
     */
    private WeakReference<RecordModule> moduleRef;

    public final void setModule(RecordModule module) {
        this.moduleRef = new WeakReference<>(module);
    }

    @Deprecated
    public final void onEvent(String action, Object arg) {
        if (moduleRef != null) {
            RecordModule module = moduleRef.get();
        }
    }

    @Deprecated
    public final void onRecordEvent(JoinBuilder opState) {
        if (moduleRef != null) {
            RecordModule module = moduleRef.get();
        }
    }

    public final RecordModule getModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        final RecordModule module;
        if (!modules.containsKey(name)) {
            module = createModule(name);
            if (module != null) {
                modules.put(name, module);
            }
        } else {
            module = modules.get(name);
        }
        return module;
    }

    public abstract RecordModule createModule(String name);

    /**
     * Releases each cached module and empties the cache, so later getModule calls create fresh
     * modules.
     */
    public void releaseModules() {
        for (RecordModule m : modules.values()) {
            m.release();
        }
        modules.clear();
    }
}
