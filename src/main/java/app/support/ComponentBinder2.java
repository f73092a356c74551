/*
 * Adapter that keeps a component list and hands view type, holder creation and binding to the i
 * service registered in the shared ComponentContext. The list passed to a is kept as given, not
 * copied.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.g;
import com.alibaba.android.ultron.vfw.viewholder.i;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows components in a list through the holder container of the page's component context.
 */
public class ComponentBinder2 extends RecyclerView.Adapter<g> {

    private final ComponentContext host;
    private List<IDMComponent> components = new ArrayList<>();

    public ComponentBinder2(ComponentContext host) {
        this.host = host;
    }

    /**
     * Null becomes an empty list so getItemCount and position lookups never meet null; nothing
     * here notifies the RecyclerView of the change.
     */
    public void a(List<IDMComponent> components) {
        this.components = components == null ? new ArrayList<IDMComponent>() : components;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the same i service that creates holders, so each viewType reaching
        // onCreateViewHolder is one that service made.
        return host.a(i.class).a(components.get(position));
    }

    @Override
    public g onCreateViewHolder(ViewGroup parent, int viewType) {
        return host.a(i.class).a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(g holder, int position) {
        host.a(i.class).a(holder, components.get(position));
    }

    @Override
    public int getItemCount() {
        return components.size();
    }
}
