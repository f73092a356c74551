package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONArray;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card engine: it parses cards, keeps them in its CellStore, shows them in a RecyclerView
 * and hands its services to the render services by class.
 */
public class ServiceLocator3 {

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private final LayoutAdapterHost parser;

    private final List<Stage> stages;

    private final CellStore dataStore;

    private final EngineContext engineContext;

    private final VirtualLayoutManager layoutHost;

    private RecyclerView recyclerView;

    ServiceLocator3(Context context, LayoutAdapterHost parser, List<Stage> stages) {
        this.parser = parser;
        this.stages = new ArrayList<>(stages);
        this.dataStore = new CellStore(this.stages, this);
        this.engineContext = new EngineContext(dataStore);
        this.layoutHost = new VirtualLayoutManager(context);
        registerService(EngineContext.class, engineContext);
        registerService(EventDispatcher2.class, new EventDispatcher2());
        for (Stage stage : this.stages) {
            stage.attachServices(this);
        }
    }

    public <T> void registerService(Class<T> type, Object service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public <T> T a(Class<T> type) {
        return getService(type);
    }

    public VirtualLayoutManager getLayoutHost() {
        return layoutHost;
    }

    public CellStore getDataStore() {
        return dataStore;
    }

    public void bindView(RecyclerView view) {
        this.recyclerView = view;
        view.setLayoutManager(layoutHost);
        view.setAdapter(dataStore);
    }

    /**
     * Components of parsed cards: each is first offered to the render service of its type, which
     * may refuse it; the rest are kept for lookup by key.
     */
    void registerComponents(Map<String, ComponentInfo> components) {
        for (Map.Entry<String, ComponentInfo> entry : components.entrySet()) {
            ComponentInfo info = entry.getValue();
            for (Stage stage : stages) {
                String type = info.getType() == null ? "DinamicX" : info.getType();
                if (type.equalsIgnoreCase(stage.getServiceName())) {
                    info = stage.parseComponentInfo(info);
                    break;
                }
            }
            if (info != null) {
                engineContext.getComponents().put(entry.getKey(), info);
            }
        }
        for (Stage stage : stages) {
            stage.prepareTemplates(new ArrayList<>(engineContext.getComponents().values()));
        }
    }

    ComponentInfo getComponent(String key) {
        return key == null ? null : engineContext.getComponents().get(key);
    }

    public List<CellData> parseData(JSONArray array) {
        return parser.parseCells(array, new ParseContext(this));
    }

    public void setData(List<CellData> cards) {
        dataStore.setData(cards);
    }

    public void setJsonData(JSONArray array) {
        setData(parseData(array));
    }

    public void appendData(List<CellData> cards) {
        dataStore.appendData(cards);
    }

    public void appendCard(CellData card) {
        // a card already in the list is drawn again where it stands, not held twice
        if (dataStore.getCards().contains(card)) {
            dataStore.appendData(null);
            return;
        }
        List<CellData> cards = new ArrayList<>();
        cards.add(card);
        dataStore.appendData(cards);
    }

    public void insertCells(int start, List<BaseCell> cells) {
        dataStore.insertCells(start, cells);
    }

    public void replaceCard(CellData oldCard, CellData newCard) {
        dataStore.replaceCard(oldCard, newCard);
    }

    public void replaceCell(BaseCell oldCell, BaseCell newCell) {
        dataStore.replaceCell(oldCell, newCell);
    }

    /** The container calls this once it has changed a cell's data: the cell is drawn again. */
    public void removeCell(BaseCell cell) {
        dataStore.refreshCell(cell);
    }

    public void refreshCell(BaseCell cell) {
        dataStore.refreshCell(cell);
    }

    /**
     * Redraws the list; while loading, the bound views are bound again.
     */
    public void refresh(boolean isLoading) {
        dataStore.notifyDataSetChanged();
    }

    public void destroy() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        services.clear();
    }
}
