// Stand-in for the Ultron view framework's holder container (com.alibaba.android.ultron.vfw.viewholder.i): the view
// holder creators by component type; it gives a component's view type and makes and binds its holders. A type with
// no creator gets an empty view.
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.wi;

public class i {

    private final wi componentContext;
    private final Map<String, d> creators = new HashMap<>();
    private final List<String> types = new ArrayList<>();

    public i(wi componentContext) {
        this.componentContext = componentContext;
    }

    /** Registers the creator of the type's holders. */
    public void a(String type, d creator) {
        creators.put(type, creator);
    }

    /** The view type of the component (one per component type). */
    public int a(IDMComponent component) {
        String type = String.valueOf(component.getType());
        if (!types.contains(type)) {
            types.add(type);
        }
        return types.indexOf(type);
    }

    public g a(ViewGroup parent, int viewType) {
        d creator = viewType < types.size() ? creators.get(types.get(viewType)) : null;
        a_2 holder = creator == null ? null : creator.a(componentContext);
        View view = holder == null ? new View(parent.getContext()) : holder.onCreateView(parent);
        return new g(view, holder);
    }

    public void a(g holder, IDMComponent component) {
        holder.a(component);
    }
}
