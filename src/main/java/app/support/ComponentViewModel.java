/*
 * Abstract base for view models that may hold nested child modules. It adds a plugin engine
 * reference and a raw children list to MainViewModel2. Its three constructors forward a
 * ComponentModel, an IDMComponent or nothing to the superclass.
 */
package app.support;

import java.util.ArrayList;

import com.taobao.android.detail.core.ultronengine.PluginEngine;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public abstract class ComponentViewModel extends MainViewModel2 {
    public PluginEngine pluginEngine;

    /** The modules inside this one; null for a module without any (a kind of module may list its own model type). */
    @SuppressWarnings("rawtypes")
    protected ArrayList children;

    /**
     * Returns the raw list through an unchecked cast, so callers get null when no children were
     * set. A list holding other element types only fails when its elements are read.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<ComponentViewModel> getChildren() {
        return children;
    }

    public ComponentViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
    }

    public ComponentViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);
    }
    public ComponentViewModel() {
        // Passes a null ComponentModel, with the cast selecting that superclass overload.
        super((ComponentModel) null);
    }
}
