/*
 * Renders cells with native renderers looked up by templateInfo.d(), or by cell.k.d() for a
 * mounted cell. createView builds the view or returns an empty Space; mountView attaches a
 * CellClickListener and lets the renderer fill the view while timing it; unbindView calls the
 * renderer's bindView. attachServices must run first, since it fetches the EngineContext and event
 * bus that mounting and clicks use.
 */
package app.support;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.List;
import java.util.Map;

/**
 * Cell原生实现时的渲染服务实现
 */
public class NativeRenderService extends Stage {

    private PluginManager eventBus;
    private ClickListenerHolder clickHandler;

    /**
     * Replaced by the map passed to the constructor; release clears it and sets it to null.
     */
    private Map<String, NativeCellRenderer> renderers = new ArrayMap<>();
    private EngineContext cellManager;
    private MetricsCollector costMonitor;

    public NativeRenderService(ArrayMap<String, NativeCellRenderer> renderers,
                               ClickListenerHolder clickHandler, MetricsCollector costMonitor) {
        this.renderers = renderers;
        this.clickHandler = clickHandler;
        this.costMonitor = costMonitor;

        String sizeLog = "NativeRenderService: ===> " + this.renderers.size();
    }

    @Override
    public void attachServices(ServiceLocator3 hub) {
        cellManager = hub.a(EngineContext.class);
        eventBus = (PluginManager) hub.a(com.tmall.wireless.tangram3.support.c.class);
    }

    @Override
    public String getServiceName() {
        return "Native";
    }

    @Override
    public View createView(Context context, ViewGroup parent, ComponentInfo templateInfo) {
        // An unknown key yields an empty Space, so the list still gets a view.
        if (renderers.containsKey(templateInfo.d())) {
            NativeCellRenderer renderer = renderers.get(templateInfo.d());
            View view = renderer.createView(context, parent, templateInfo);
            view.setTransitionName("liquid");
            return view;
        }
        return new Space(context);
    }

    @Override
    public boolean mountView(JSONObject data, View view) {
        BaseCell cell = cellManager.a().a(view);
        CellClickListener listener = new CellClickListener(cell, clickHandler);
        // A new listener is set on every mount and replaces the previous one; with a null cell it
        // stays attached but does nothing.
        view.setOnClickListener(listener);

        if (cell != null) {
            // 交给对应的渲染器来绑定
            NativeCellRenderer cellRenderer = renderers.get(cell.k.d());
            if (cellRenderer != null) {
                long start = System.nanoTime();
                boolean res = cellRenderer.mountCell(data, view, listener, cell);
                // Nanoseconds become fractional milliseconds, so 2,500,000 ns gives 2.5; the
                // sample is keyed by cell.k.a().
                costMonitor.addSample(cell.k.a(),(System.nanoTime() - start) / 1E6F);
                return res;
            }
        }
        // Returns false when the view maps to no cell or when no renderer exists for the cell's
        // key.
        return false;
    }

    @Override
    public void unbindView(JSONObject data, View view) {
        BaseCell cell = cellManager.a().a(view);
        if (cell != null) {
            NativeCellRenderer renderer = renderers.get(cell.k.d());
            if (renderer != null) {
                // Unbinding is delegated to the renderer's bindView with the same data.
                renderer.bindView(data, view, cell);
            }
        }
    }

    @Override
    public String getItemType(String type, ComponentInfo component) {
        String superType = super.getItemType(type, component);

        String typeLog = "getItemType" + " ====> type is : " + type + ", super type is ; " + superType;
        // The Stage result is returned unchanged.
        return superType;
    }

    @Override
    public void release() {
        if (clickHandler != null) {
            clickHandler = null;
        }

        if (eventBus != null) {
            eventBus = null;
        }

        if (cellManager != null) {
            cellManager = null;
        }

        // After release, mountView and unbindView would dereference null fields, so it must be the
        // last call.
        if (renderers != null) {
            renderers.clear();
            renderers = null;
        }
    }

    @Override
    public ComponentInfo parseComponentInfo(ComponentInfo templateInfo) {
        return templateInfo;
    }

    @Override
    public void prepareTemplates(List<ComponentInfo> componentInfos) {

    }

    public class CellClickListener implements View.OnClickListener {

        private BaseCell cell;
        private ClickListenerHolder clickHandler;

        public CellClickListener(BaseCell cell, ClickListenerHolder clickHandler) {
            this.cell = cell;
            this.clickHandler = clickHandler;
        }

        @Override
        public void onClick(View v) {
            if (cell == null) {
                return;
            }
            // The cell's key is passed as the only source variable, and eventBus is read from the
            // outer service at click time, so clicks after release skip the dispatch.
            clickHandler.getClickListener().onItemClick(v, new String[]{cell.k.d()}, cell);
            if (eventBus != null) {
                eventBus.dispatchCellClick(cell, v);
            }
        }
    }
}
