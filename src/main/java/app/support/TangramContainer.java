/*
 * Drives a RecyclerView from card and cell data. The constructor takes a Session filled by the
 * nested Builder and builds a ServiceLocator3 engine from a parser and two render services. It
 * then registers the session's renderer, loader and view cache with that engine, binds the
 * RecyclerView, and attaches load-more and prefetch scroll listeners. Data methods go through the
 * engine's data store and, when config.renderer exists, tell that PluginManager about set, append,
 * refresh and removal events. Footer cards for end of list and network error are appended from
 * inline JSON and removed by id. release() unhooks listeners and services and clears the fields
 * holding the engines.
 */
package app.support;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.ac;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Many methods test cellEngine before use, since release() sets it to null. layoutManager and
 * adapter start null and are copied from the RecyclerView only when first needed.
 */
public class TangramContainer {

    /**
     * Any method that begins by testing this field hands its arguments to it and returns that
     * call's result instead of running its own body. setPlugins, dropCell and a few others have no
     * such test.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Load more fires once the last visible position is within this many items of the end. For
     * example, with 40 items and offset 5, position 35 or later triggers it.
     */
    private int          preloadOffset     = 5;;
    private RecyclerView recyclerView;

    /**
     * Filled lazily from recyclerView.getLayoutManager() in setupScrollListener or
     * setLoadMoreListener, where the cast requires a VirtualLayoutManager. Until it is set, the
     * visible-position getters report 0.
     */
    private VirtualLayoutManager layoutManager;

    /**
     * Only setLoadMoreListener fills this, so it stays null when the session has no load-more
     * listener.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Built in the constructor and set to null by release(); the data and lookup methods below
     * test it before use.
     */
    private ServiceLocator3 cellEngine;

    /**
     * native
     */
    public NativeRenderService   componentBinder;
    /**
     * dinamicx
     */
    public DinamicXRenderService dataProvider;
    /**
     * cellCache
     */
    private MetricsCollector cellCache         = new MetricsCollector();

    private LayoutAdapterHost parserFactory;

    /**
     * Created only when the session arrives without an event binder; it then backs the
     * ClickListenerHolder placed into the session.
     */
    private WeakClickDispatcher containerListener;

    /**
     * refresh callback helper
     */
    private TemplateDownloadListener eventManager;

    /**
     * Taken from dataProvider in createDataProvider; release() returns early when it is null.
     */
    private ac dxEngine;
    /**
     * loadMore callback ,it's a outer fields,
     */
    private Releasable loadMoreListener;
    /**
     * Only stored and handed back by its accessors; nothing else here reads it.
     */
    private com.alibaba.fastjson.JSONArray plugins;

    /**
     * user config
     */
    public Session config;

    /**
     * Holds the runner from the ScrollCallback2 overload of scrollToPosition; each call replaces
     * it.
     */
    private ScrollRunner smoothScroller;

    /**
     * Holds the runner from the OnTargetReachedListener overload of scrollToPosition, which
     * getScroller exposes.
     */
    private SmoothScrollRunner scroller;

    /**
     * loadMore enabled default is closed
     */
    private boolean loadEnabled        = false;

    /**
     * Copied from the session namespace and returned by getContainerId.
     */
    private String containerId;

    /**
     * The session must carry a RecyclerView. Its null eventBinder, renderer, loader and viewCache
     * are given defaults here and written back into the session, so the same object sees them
     * afterwards.
     */
    public TangramContainer(Session session) {
        this.config = session;
        this.containerId = session.nameSpace;
        this.recyclerView = session.recyclerView;
        this.recyclerView.setVerticalFadingEdgeEnabled(false);
        this.recyclerView.setVerticalScrollBarEnabled(false);
        // A cache size of 0 sends scrolled-off views straight to the shared pool, which gets 20
        // slots per view type below.
        this.recyclerView.setItemViewCacheSize(0);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if(session.eventBinder==null){
            containerListener = new WeakClickDispatcher(this);
            session.eventBinder = new ClickListenerHolder(containerListener);
        }

        // This has to run before the refresh hookup further down, because createDataProvider is
        // what assigns eventManager. It also runs the session's EngineListener callbacks against
        // the new template engine.
        this.dataProvider = createDataProvider(session.engineConfig, session.dataManager,session.plugins,session.eventBinder);

        this.componentBinder = new NativeRenderService(session.parsers, session.eventBinder,cellCache);

        // The parser, the template render service, the native render service and then any session
        // stages are registered in that order. The view type count below is read only after all of
        // them are registered.
        ImageRegistry.Builder engineBuilder = ImageRegistry.newBuilder(session.context);
        this.parserFactory = new ContainerParser(session.configBuilder, session.cardCallback);
        engineBuilder.register(this.parserFactory);
        engineBuilder.register(dataProvider);
        engineBuilder.register(componentBinder);

        if(session.stages!=null) {
            for(Stage stage:session.stages){
                engineBuilder.register(stage);
            }
        }
        // View types 0 through count minus 1 each get a recycled pool of 20; with 4 types, types 0
        // to 3 are set.
        for (int i = 0; i < engineBuilder.getViewTypeCount(); i++) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(i, 20);
        }
        this.cellEngine = engineBuilder.build();
        // Set by createDataProvider unless that call was forwarded through $ipChange. The callback
        // turns refresh signals into setLoadingState.
        if (eventManager != null) {
            eventManager.setServiceLocator(cellEngine);
            eventManager.setRefreshCallback(new TemplateDownloadListener.DownloadRefreshCallback() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onRefresh(boolean isActive) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Z)V",new Object[]{this,new Boolean(isActive)});return;}
                    setLoadingState(isActive);
                }
            });
        }
        /**
         * setup Plugin
         */

        if(session.renderer==null){
            // A default PluginManager is created when none was supplied, so config.renderer is
            // non-null once construction ends.
            session.renderer = new PluginManager();
        }
        // Session extensions are bound to this container before being added, so each plugin can
        // reach back to it. The global extras from registerServices are added after them.
        if(session.extensions!=null&&session.extensions.size()>0){
            for(int i=0;i<session.extensions.size();i++){
                AbstractCellListener plugin = session.extensions.get(i);
                plugin.setLayoutContainer(this);
                session.renderer.addPlugin(plugin);
            }
        }
        registerServices(session.renderer);

        this.cellEngine.registerService(com.tmall.wireless.tangram3.support.c.class,session.renderer);
        this.dataProvider.sendEvent(session.renderer);
        // The loader and viewCache also get defaults, and each default is stored back into the
        // session before it is registered.
        if(session.loader==null){
            session.loader = new ImageScaleTypePlugin(session.listener);
        }
        this.cellEngine.registerService(com.tmall.wireless.tangram3.support.b.class,session.loader);
        this.cellEngine.getLayoutHost().a(session.layoutManager);
        if(session.viewCache==null){
            session.viewCache = new MonitorAdapter(session.errorCodes,session.nameSpace);
        }
        this.cellEngine.registerService(com.tmall.wireless.tangram3.support.f.class,session.viewCache);
        /** setup RecycleView*/
        this.cellEngine.bindView(recyclerView);
        /** setup loadMore */
        this.loadMoreListener = session.releasable;
        // If the service registered under d also implements the vlayout extend type c, it is
        // handed to the layout host as well.
        com.tmall.wireless.tangram3.support.d monitor = this.cellEngine.getService(com.tmall.wireless.tangram3.support.d.class);
        if(monitor instanceof com.alibaba.android.vlayout.extend.c){
            this.cellEngine.getLayoutHost().a((com.alibaba.android.vlayout.extend.c)monitor);
        }
        // Runs with the session's releasable. A null one leaves load-more disabled and adds no
        // listener.
        setLoadMoreListener(loadMoreListener);
        // Called after bindView. It caches the RecyclerView's layout manager if
        // setLoadMoreListener did not, and adds the PrefetchScrollListener.
        setupScrollListener();

    }

    /**
     * These static accessors let the listener classes read private state. Each returns the raw
     * field, so callers see null before that field is cached.
     */
    public static VirtualLayoutManager getLayoutManager(TangramContainer c){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (VirtualLayoutManager)change.ipc$dispatch("a.(Ltb/dco;)Lcom/alibaba/android/vlayout/VirtualLayoutManager;",new Object[]{c});}
        return c.layoutManager;
    }

    public static RecyclerView.Adapter getAdapter(TangramContainer c){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (RecyclerView.Adapter)change.ipc$dispatch("b.(Ltb/dco;)Landroid/support/v7/widget/RecyclerView$Adapter;",new Object[]{c});}
        return c.adapter;
    }

    public static boolean isLoadEnabled(TangramContainer c){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("c.(Ltb/dco;)Z",new Object[]{c})).booleanValue();}
        return c.loadEnabled;
    }

    public static int getPreloadOffset(TangramContainer c){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("d.(Ltb/dco;)I",new Object[]{c})).intValue();}
        return c.preloadOffset;
    }
    /**
     * Adds every extra extension from the Liquid singleton after binding it to this container; a
     * null map adds nothing.
     */
    private void registerServices(PluginManager renderer){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ltb/ddf;)V",new Object[]{this,renderer});return;}
        ArrayMap<String,AbstractCellListener> extras = Liquid.getInstance().getExtraExtensions();
        if(extras==null) return;
        Iterator<AbstractCellListener> iterator = extras.values().iterator();
        while (iterator.hasNext()){
            AbstractCellListener plugin = iterator.next();
            plugin.setLayoutContainer(this);
            renderer.addPlugin(plugin);
        }
    }

    /**
     * add scroll support
     */
    private void setupScrollListener() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("o.()V",new Object[]{this});return;}
        if (recyclerView == null) return;

        if (layoutManager == null && recyclerView.getLayoutManager() != null) {
            layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        }
        // Each call adds another listener. The constructor is the only caller, so one
        // PrefetchScrollListener is attached per container.
        recyclerView.addOnScrollListener(new PrefetchScrollListener(this));
    }

    /**
     * set listener for load more
     *
     * @param loadMoreListener
     */
    public void setLoadMoreListener(final Releasable loadMoreListener) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ltb/dcs;)V",new Object[]{this,loadMoreListener});return;}
        // A null listener returns before load-more is enabled, so loadEnabled stays false.
        if (loadMoreListener == null) return;
        setLoadEnabled(true);
        if (layoutManager == null && recyclerView.getLayoutManager() != null) {
            layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        }

        if (adapter == null && recyclerView.getAdapter() != null) {
            adapter = recyclerView.getAdapter();
        }

        // The bottom threshold is checked on every scroll callback, so release() can fire
        // repeatedly while the last visible item stays in range. Example: 30 items, offset 5, last
        // visible 25 gives 25 >= 30 - 5, so release() runs. Requiring lastVisibleItem > 0 keeps
        // position 0 and -1 out.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {IpChange change1 = $ipChange; if(change1!=null&&change1 instanceof IpChange){change1.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V",new Object[]{this,recyclerView,new Integer(dx),new Integer(dy)});return;}
                int lastVisibleItem = getLayoutManager(TangramContainer.this).findLastVisibleItemPosition();
                int totalItemCount = getAdapter(TangramContainer.this).getItemCount();
                if (!isLoadEnabled(TangramContainer.this)) return;
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - getPreloadOffset(TangramContainer.this)) {
                    loadMoreListener.release();
                }
            }

            // No super call is routed through here; every string throws InstantReloadException.
            public static Object ipc$super(RecyclerView.OnScrollListener o, String s, Object... os) throws InstantReloadException {
                s.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "tb/dco$3"));
            }
        });
    }

    /**
     * open or close load more
     *@deprecated
     * @param enabled
     */
    @Deprecated
    public void setLoadEnabled(boolean enabled) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Z)V",new Object[]{this,new Boolean(enabled)});return;}
        // Also switched on by setLoadMoreListener. Turning it off only stops the threshold check;
        // the scroll listener stays attached.
        loadEnabled = enabled;
    }

    /**
     * set preload offset,default is 5
     * @param preloadOffset
     */
    public void setPreloadOffset(int preloadOffset){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(I)V",new Object[]{this,new Integer(preloadOffset)});return;}
        // Read on every scroll callback, so a new value takes effect on the next scroll.
        this.preloadOffset = preloadOffset;
    }

    /**
     * 创建动态模版处理引擎
     */
    private DinamicXRenderService createDataProvider(DXEngineConfig engineConfig, EngineListener engineListener, Map<String, EventHandlerSpec> plugins, ClickListenerHolder clickListenerHolder){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (DinamicXRenderService)change.ipc$dispatch("a.(Lcom/taobao/android/dinamicx/DXEngineConfig;Ltb/dda;Ljava/util/Map;Ltb/ddd;)Ltb/dcz;",new Object[]{this,engineConfig,engineListener,plugins,clickListenerHolder});}
        DinamicXRenderService dataProvider = new DinamicXRenderService(engineConfig, plugins, clickListenerHolder,cellCache);
        dataProvider.setRenderCallback(new Holder(this));
        dxEngine = dataProvider.getEngine();
        eventManager = new TemplateDownloadListener(dataProvider);
        dxEngine.a(eventManager);

        if (engineListener != null) {
            engineListener.onInitialized(this.dxEngine);
            engineListener.onRendered(dxEngine);
            engineListener.onReleased(dxEngine);
        }

        dxEngine.a(eventManager);
        return dataProvider;
    }

    ///////////////////////////////////
    ///////////ADAPTER/////////////////
    ///////////////////////////////////

    public void setCardsFromArray(JSONArray array){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;)V",new Object[]{this,array});return;}
        // Parsing and setting both go through the engine; nothing happens once it is released.
        if (cellEngine != null) {
            setCards(cellEngine.parseData(array));
        }
    }

    /**
     * The renderer is told about the new list before cellCache is emptied and the engine takes the
     * data.
     */
    public void setCards(List<CellData> cells) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ljava/util/List;)V",new Object[]{this,cells});return;}
        if (cellEngine == null) return;
        if(config!=null&&config.renderer!=null){
            config.renderer.dispatchSetData(cells);
        }
        cellCache.clear();
        cellEngine.setData(cells);
    }

    /**
     * Unlike setCards, this clears cellCache even without an engine and does not notify the
     * renderer.
     */
    public void setCardsFromJson(String json){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ljava/lang/String;)V",new Object[]{this,json});return;}
        cellCache.clear();
        if (cellEngine != null) {
            cellEngine.setJsonData(JSON.parseArray(json));
        }
    }

    /**
     * When the last card and the first new card are both of type r, or both of type c with ids
     * equal ignoring case, they are merged. The last card takes a copy of the first new card's
     * cells, further new cards are not appended, and setLoadingState(true) runs; otherwise
     * everything is appended. Example: last card c "feed" and new list [c "FEED", x] replaces
     * feed's cells and drops x. The renderer hears of the append in every case.
     */
    public void appendCards(List<CellData> cells) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Ljava/util/List;)V",new Object[]{this,cells});return;}
        if (cellEngine == null) return;
        if(config!=null&&config.renderer!=null){
            config.renderer.dispatchAppendData(cells);
        }
        List<CellData> cd = cellEngine.getDataStore().getCards();
        int size = cd.size();
        // With no cards yet there is nothing to merge into, so the list is appended as is.
        if (size == 0) {
            cellEngine.appendData(cells);
            return;
        }
        // Only the last existing card and the first new card are compared.
        CellData last = cd.get(size - 1);
        if (last instanceof com.tmall.wireless.tangram3.structure.card.r && cells.size() > 0 && cells.get(0) instanceof com.tmall.wireless.tangram3.structure.card.r) {
            last.setCells(new ArrayList<BaseCell>(cells.get(0).getCells()));
            setLoadingState(true);
        } else if(last instanceof com.tmall.wireless.tangram3.structure.card.c && cells.size() > 0 && cells.get(0) instanceof com.tmall.wireless.tangram3.structure.card.c){
            if(last.id.equalsIgnoreCase(cells.get(0).id)){
                last.setCells(new ArrayList<BaseCell>(cells.get(0).getCells()));
                setLoadingState(true);
            }else{
                cellEngine.appendData(cells);
            }
        }else{
            cellEngine.appendData(cells);
        }
    }

    public void appendCardsFromArray(JSONArray array){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Lcom/alibaba/fastjson/JSONArray;)V",new Object[]{this,array});return;}
        if (cellEngine != null) {
            appendCards(cellEngine.parseData(array));
        }
    }

    public void removeCard(CellData card){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ltb/fol;)V",new Object[]{this,card});return;}
        if(cellEngine!=null){
            cellEngine.getDataStore().removeCard(card);
        }
    }

    /** The page's plugin configs, as its first response gave them. */
    public void setPlugins(com.alibaba.fastjson.JSONArray plugins) {
        this.plugins = plugins;
    }

    public com.alibaba.fastjson.JSONArray getPlugins() {
        return plugins;
    }

    public void removeCardById(String id){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Ljava/lang/String;)V",new Object[]{this,id});return;}
        CellData card = findCardById(id);
        if(card!=null){
            removeCard(card);
        }
    }

    /**
     * Runs the engine refresh and the renderer's refresh event independently; each is skipped when
     * absent.
     */
    public void setLoadingState(boolean isLoading) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Z)V",new Object[]{this,new Boolean(isLoading)});return;}
        if (cellEngine != null) {
            cellEngine.refresh(isLoading);
        }
        if(config!=null&&config.renderer!=null){
            config.renderer.dispatchRefresh(isLoading);
        }
    }

    /**
     * Looks up the cell by id and removes the CellData in its field d through removeCard; no
     * scrolling happens. A missing cell or a null d does nothing.
     */
    public void scrollToCell(String uid){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("c.(Ljava/lang/String;)V",new Object[]{this,uid});return;}
        BaseCell cell = findCellById(uid);
        if(cell==null||cell.d==null) return;
        removeCard(cell.d);
    }

    /**
     * Chooses by position. Position 0 into an empty list replaces the data via setCards, and a
     * position equal to the card count appends via appendCards, which may merge. Anything else
     * inserts at that index. With 3 cards, position 3 appends and position 1 inserts.
     */
    public void insertCard(int position,CellData card){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(ILtb/fol;)V",new Object[]{this,new Integer(position),card});return;}
        if (position == 0 && (getCards() == null || getCards().size() == 0)) {
            List<CellData> cells = new ArrayList<>();
            cells.add(card);
            setCards(cells);
        } else if (getCards() != null && getCards().size() > 0 && position == getCards().size()) {
            List<CellData> cells = new ArrayList<>();
            cells.add(card);
            appendCards(cells);
        } else {
            insertCards(position,Collections.singletonList(card));
        }
    }

    /**
     * Follows the same three cases as insertCard for a whole list; after release the middle insert
     * is dropped.
     */
    public void insertCards(int start,List<CellData> cards){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(ILjava/util/List;)V",new Object[]{this,new Integer(start),cards});return;}
        if (start == 0 && (getCards() == null || getCards().size() == 0)) {
            setCards(cards);
        } else if (getCards() != null && getCards().size() > 0 && start == getCards().size()) {
            appendCards(cards);
        } else {
            if(cellEngine!=null){
                cellEngine.getDataStore().insertCards(start,cards);
            }
        }
    }

    public void insertCells(int start,List<BaseCell> cells){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(ILjava/util/List;)V",new Object[]{this,new Integer(start),cells});return;}
        if(cellEngine!=null){
            cellEngine.insertCells(start,cells);
        }
    }

    public void replaceCard(CellData oldCell,CellData newCell){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ltb/fol;Ltb/fol;)V",new Object[]{this,oldCell,newCell});return;}
        if(cellEngine!=null){
            cellEngine.replaceCard(oldCell,newCell);
        }
    }
    public void replaceCell(BaseCell oldCell,BaseCell newCell){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",new Object[]{this,oldCell,newCell});return;}
        if(cellEngine!=null){
            cellEngine.replaceCell(oldCell,newCell);
        }
    }

    public void appendCard(CellData card){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Ltb/fol;)V",new Object[]{this,card});return;}
        if(cellEngine!=null){
            cellEngine.appendCard(card);
        }
    }
    public void removeCell(BaseCell cell){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",new Object[]{this,cell});return;}
        if(cellEngine!=null){
            cellEngine.removeCell(cell);
        }
    }
    /** Takes the cell out of its card and the list; removeCell draws a changed cell again. */
    public void dropCell(BaseCell cell){
        // Requires the engine's data store to be a CellStore; a released container does nothing.
        if(cellEngine!=null){
            ((CellStore) cellEngine.getDataStore()).removeCell(cell);
        }
    }
    /**
     * Writes each key path and value from params into the cell's l object in map order, then hands
     * the cell to removeCell. A null cell or params does nothing.
     */
    public void updateCell(BaseCell cell, ArrayMap<String,String> params){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/support/v4/util/ArrayMap;)V",new Object[]{this,cell,params});return;}
        if(cell==null|| params ==null) return;
        for(int i = 0; i< params.size(); i++){
            JsonPathUtil.putNestedValue(cell.l,params.keyAt(i),params.valueAt(i));
        }
        removeCell(cell);
    }

    /**
     * Nothing happens after release, including the renderer event, because the dispatch sits
     * inside the engine check.
     */
    public void refreshCell(BaseCell cell){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",new Object[]{this,cell});return;}
        if(cellEngine!=null){
            cellEngine.refreshCell(cell);
            if(config!=null&&config.renderer!=null){
                config.renderer.dispatchCellRemove(cell);
            }
        }

    }

    /**
     * Returns null after release; scrollToBottom and hasOnlyPlaceholders test for that.
     */
    public List<BaseCell> getCells(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (List<BaseCell>)change.ipc$dispatch("a.()Ljava/util/List;",new Object[]{this});}
        if(cellEngine!=null){
            return ((CellStore) cellEngine.getDataStore()).getCells();
        }
        return null;
    }

    public List<CellData> getCards(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (List<CellData>)change.ipc$dispatch("b.()Ljava/util/List;",new Object[]{this});}
        if(cellEngine!=null){
            return cellEngine.getDataStore().getCards();
        }
        return null;
    }

    /**
     * Parses without storing anything; null after release.
     */
    public List<CellData> parseCards(JSONArray array){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (List<CellData>)change.ipc$dispatch("c.(Lcom/alibaba/fastjson/JSONArray;)Ljava/util/List;",new Object[]{this,array});}
        if(cellEngine!=null){
            return cellEngine.parseData(array);
        }
        return null;
    }

    /**
     * Uses half the RecyclerView's measured height as the top offset, so a 1200-pixel view gives
     * 600.
     */
    public boolean scrollToCellCentered(String id) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("d.(Ljava/lang/String;)Z",new Object[]{this,id})).booleanValue();}
        return scrollToCellWithOffset(id,recyclerView.getMeasuredHeight() / 2);
    }

    /**
     * A comma-separated id is a path: the first part names a top-level card, and each later part a
     * child card of the one before. At the first part that is not a child card, the current card's
     * cells are searched for one whose e matches, and the walk stops there. If every part was a
     * card, the target is that card's first cell. Example: "feed,item7" finds card feed, finds no
     * child item7, then targets feed's cell item7 if present. If no position results, the whole id
     * is tried as a cell id.
     */
    private boolean scrollToCellWithOffset(String cellId,int offset){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("a.(Ljava/lang/String;I)Z",new Object[]{this,cellId,new Integer(offset)})).booleanValue();}
        if(cellId==null) return false;
        int position = -1;
        if(cellId.contains(",")){
            String[] cellArray = cellId.split(",");
            CellData card = null;
            for(String cellUid:cellArray){
                if (card == null) {
                    card = findCardById(cellUid);
                    if (card == null) break;
                } else {
                    CellData card2 = card.findChildCard(cellUid);
                    if (card2 == null) {
                        List<BaseCell> cells = card.getCells();
                        int size = cells.size();
                        for (int j = 0; j < size; j++) {
                            BaseCell cc = cells.get(j);
                            if (cc.e.equals(cellUid)) {
                                position = indexOfCell(cc);
                                break;
                            }
                        }
                        card = null;
                        break;
                    } else {
                        card = card2;
                    }
                }
            }
            if (card != null) {
                position = indexOfCell(card.getCells().get(0));
            }
        }else {
            // A plain id is tried first as a card, then as a cell.
            position = indexOfCard(cellId);
        }
        if (position >= 0) {
            scrollToPosition(position, offset,(SmoothScrollRunner.OnTargetReachedListener)null);
            return true;
        } else {
            BaseCell cell = findCellById(cellId);
            if (cell != null) {
                position = indexOfCell(cell);
                if (position >= 0) {
                    scrollToPosition(position, offset,(SmoothScrollRunner.OnTargetReachedListener)null);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Jumps to the top at once, then starts a ScrollRunner at position 0 with 100 as extraTop. It
     * reports true whatever happens.
     */
    public boolean scrollToTop(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("c.()Z",new Object[]{this})).booleanValue();}
        recyclerView.scrollToPosition(0);
        scrollToPosition(0,100, (ScrollRunner.ScrollCallback2)null);
        return true;
    }

    /**
     * Jumps without animation to the last cell index; false only when there are no cells or the
     * engine is released.
     */
    public boolean scrollToBottom(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("d.()Z",new Object[]{this})).booleanValue();}
        List<BaseCell> cellList = getCells();
        if(cellList!=null&&cellList.size()>0){
            recyclerView.scrollToPosition(cellList.size() - 1);
            return true;
        }
        return false;
    }

    /**
     * Each overload starts a new runner on the RecyclerView and stores it, replacing the previous
     * one in that field.
     */
    public void scrollToPosition(int position, final int extraTop, final SmoothScrollRunner.OnTargetReachedListener targetReachedListener){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(IILtb/ddg$a;)V",new Object[]{this,new Integer(position),new Integer(extraTop),targetReachedListener});return;}
        SmoothScrollRunner runner = new SmoothScrollRunner(recyclerView, position,extraTop,targetReachedListener);
        scroller = runner;
        scroller.scheduleNext();
    }

    public void scrollToPosition(int position, final int extraTop,final ScrollRunner.ScrollCallback2 mScrollCallback){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(IILtb/ddh$a;)V",new Object[]{this,new Integer(position),new Integer(extraTop),mScrollCallback});return;}
        ScrollRunner runner = new ScrollRunner(recyclerView, position,extraTop,mScrollCallback);
        smoothScroller = runner;
        smoothScroller.scheduleNext();

    }

    /**
     * Linear search with an exact, case-sensitive id match, unlike the case-insensitive match in
     * appendCards. Returns the first match or null.
     */
    public CellData findCardById(String cardId) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (CellData)change.ipc$dispatch("e.(Ljava/lang/String;)Ltb/fol;",new Object[]{this,cardId});}
        if(cellEngine!=null){
            CellStore cellStore = (CellStore) cellEngine.getDataStore();
            if(cellStore!=null){
                List<CellData> cards = cellStore.getCards();
                int size = cards.size();
                for(int i=0;i<size;i++){
                    if(cards.get(i).id.equals(cardId)){
                        return cards.get(i);
                    }
                }
            }
        }
        return null;
    }

    public int indexOfCell(BaseCell cell) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("c.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)I",new Object[]{this,cell})).intValue();}
        if(cellEngine!=null){
            CellStore cellStore = (CellStore) cellEngine.getDataStore();
            if(cellStore!=null){
                return cellStore.indexOf(cell);
            }
        }
        return -1;
    }

    /**
     * Cells with an empty e are skipped, so an empty cellId never matches.
     */
    public BaseCell findCellById(String cellId){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (BaseCell)change.ipc$dispatch("f.(Ljava/lang/String;)Lcom/tmall/wireless/tangram3/structure/BaseCell;",new Object[]{this,cellId});}
        if(cellEngine!=null){
            CellStore cellStore = (CellStore) cellEngine.getDataStore();
            if(cellStore!=null){
                List<BaseCell> cells = cellStore.getCells();
                for(BaseCell cell:cells){
                    if(TextUtils.isEmpty(cell.e)) continue;
                    if(cell.e.equals(cellId)){
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the range's a() unless both a() and b() are 0. In that case -1 comes back, just as
     * for a missing range or store.
     */
    public int indexOfCard(String cardId){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("g.(Ljava/lang/String;)I",new Object[]{this,cardId})).intValue();}
        if(cellEngine!=null){
            CellStore cellStore = (CellStore) cellEngine.getDataStore();
            if(cellStore!=null){
                com.alibaba.android.vlayout.f<Integer> range = cellStore.getCardRange(cardId);
                if(range!=null&&(range.a() != 0 || range.b() != 0)){
                    return range.a();
                }
            }
        }
        return -1;
    }

    public int indexOfCellById(String cellId){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("h.(Ljava/lang/String;)I",new Object[]{this,cellId})).intValue();}
        BaseCell cell = findCellById(cellId);
        if(cell!=null){
            return indexOfCell(cell);
        }
        return -1;
    }

    /////////////////////////////////////////////
    //////////////FOOTER//////////////////////////
    //////////////////////////////////////////////
    public void addLoadMoreEnd(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("e.()V",new Object[]{this});return;}
        removeNetworkErrorView();
        if(getCards()!=null&&getCards().size()>0){
            for(CellData card:getCards()){
                if("loadMoreEnd".equals(card.id)){
                    return;
                }
            }
        }
        appendCardsFromArray(JSON.parseArray("[{\"name\":\"oneColumn\",\"componentInfo\":[{\"name\":\"DefaultFeedsBottomView\",\"id\":\"DefaultFeedsBottomView\",\"type\":\"Native\",\"version\":\"1\"}],\"items\":[{\"items\":[{}],\"componentName\":\"DefaultFeedsBottomView\",\"id\":\"loadMoreEnd\"}],\"identify\":\"loadMoreEnd\"}]"));
    }

    public void removeLoadMoreEnd(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("f.()V",new Object[]{this});return;}
        removeCardById("loadMoreEnd");
    }
    /////////////////////////////////////////////
    //////////////E_FOOTER/////////////////////////
    //////////////////////////////////////////////
    public void removeNetworkErrorView(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("g.()V",new Object[]{this});return;}
        removeCardById("feedsNetworkErrorView");
    }

    /** Appends the network error footer, whose cell id LiquidFragment retries on. */
    public void addNetworkErrorView(){
        removeNetworkErrorView();
        appendCardsFromArray(JSON.parseArray("[{\"name\":\"oneColumn\",\"componentInfo\":[{\"name\":\"DefaultFeedsNetworkErrorView\",\"id\":\"DefaultFeedsNetworkErrorView\",\"type\":\"Native\",\"version\":\"1\"}],\"items\":[{\"items\":[{}],\"componentName\":\"DefaultFeedsNetworkErrorView\",\"id\":\"feedsNetworkErrorView\"}],\"identify\":\"feedsNetworkErrorView\"}]"));
    }

    /**
     * True for a null or empty cell list, or when every cell's b is one of the two footer
     * component names registered by the Builder; any other cell makes it false. Example: cells
     * [DefaultFeedsBottomView, DefaultFeedsNetworkErrorView] give true.
     */
    public boolean hasOnlyPlaceholders(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("h.()Z",new Object[]{this})).booleanValue();}
        List<BaseCell> cellList = getCells();
        if(cellList==null||cellList.isEmpty()) return true;
        for (int i=0;i<cellList.size();i++) {//如果是由多个底部view，也要兼容
            if (!cellList.get(i).b.equals("DefaultFeedsNetworkErrorView") && !cellList.get(i).b.equals("DefaultFeedsBottomView")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only forwards to the renderer's visibility event; no engine state changes.
     */
    public void setRefreshEnabled(boolean enable) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("c.(Z)V",new Object[]{this,new Boolean(enable)});return;}
        if(config!=null&&config.renderer!=null){
            config.renderer.dispatchVisibleChanged(enable);
        }
    }

   /**
    * Binds the plugin to this container before adding it. Returns false when there is no renderer,
    * including after release.
    */
   public boolean addService(AbstractCellListener service){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("a.(Ltb/dcy;)Z",new Object[]{this,service})).booleanValue();}
       if(service==null) return false;
       if(config!=null&&config.renderer!=null){
           service.setLayoutContainer(this);
           config.renderer.addPlugin(service);
           return true;
       }
       return false;
   }

    /**
     * The plugin's onRelease runs before it leaves the renderer; false when there is no renderer.
     */
    public boolean removeService(AbstractCellListener service){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Boolean)change.ipc$dispatch("b.(Ltb/dcy;)Z",new Object[]{this,service})).booleanValue();}
        if(service==null) return false;
        if(config!=null&&config.renderer!=null){
            service.onRelease();
            config.renderer.removePlugin(service);
            return true;
        }
        return false;
    }
    /////////////////////////Tangram API////////////////////////////////////////
    /**
     * 内部自定义事件消息
     */
    public void handleEvent(JSONArray source){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("d.(Lcom/alibaba/fastjson/JSONArray;)V",new Object[]{this,source});return;}
        // Passes the array and this container to the renderer; a null array or missing renderer is
        // ignored.
        if(source==null) return;
        if(config!=null&&config.renderer!=null){
            config.renderer.updateFromJson(this,source);
        }
    }

    public int getLastVisiblePosition(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("i.()I",new Object[]{this})).intValue();}
        // 0 when no layout manager has been cached yet.
        return layoutManager!=null?layoutManager.findLastVisibleItemPosition():0;
    }

    public int getFirstVisiblePosition(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return ((Number)change.ipc$dispatch("j.()I",new Object[]{this})).intValue();}
        return layoutManager!=null?layoutManager.findFirstVisibleItemPosition():0;
    }

    public String getContainerId(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (String)change.ipc$dispatch("k.()Ljava/lang/String;",new Object[]{this});}
        return containerId;
    }

    /**
     * Returns at once unless both engines are still present, so a second call does nothing. First
     * the f service is cleared and the engine destroyed. The template engine then loses its
     * download listener and every custom function registered by key, and f() runs. Only after that
     * are the fields, session, scroll listeners and both render services released.
     * clearOnScrollListeners drops every listener on the view, not just the two added here.
     */
    public void release(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("l.()V",new Object[]{this});return;}
        if(cellEngine==null||dxEngine==null) return;
        cellEngine.registerService(com.tmall.wireless.tangram3.support.f.class,null);
        cellEngine.destroy();
        dxEngine.a((DownloadListener)null);
        int size = 0;
        if(config!=null&&config.renderResults!=null){
            size = config.renderResults.size();
            for(int i=0;i<size;i++){
                dxEngine.a(config.renderResults.keyAt(i),(CustomFunction)null);
            }
        }
        dxEngine.f();
        cellEngine = null;
        dxEngine = null;
        loadMoreListener = null;

        if(config!=null){
            config.release();
            config = null;
        }

        if(recyclerView!=null){
            recyclerView.clearOnScrollListeners();
            recyclerView = null;
        }

        containerListener = null;

        if(eventManager!=null){
            eventManager.clear();
            eventManager = null;
        }
        parserFactory = null;

        if(dataProvider!=null){
            dataProvider.release();
            dataProvider = null;
        }
        if(componentBinder!=null){
            componentBinder.release();
            componentBinder = null;
        }

        adapter = null;
        layoutManager = null;
    }

    /**
     * Any exception, including a null engine after release or a missing EngineContext, yields
     * null.
     */
    public View createView(BaseCell cell) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (View)change.ipc$dispatch("d.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)Landroid/view/View;",new Object[]{this,cell});}
        try {
            EngineContext engineContext = this.cellEngine.getService(EngineContext.class);
            ViewCacheManager viewCacheManager = engineContext.getViewManager();
            return viewCacheManager.createView(cell);
        } catch (Exception e) {
            return null;
        }
    }

    public MetricsCollector getCellCache() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (MetricsCollector)change.ipc$dispatch("m.()Ltb/deb;",new Object[]{this});}
        return cellCache;
    }

    /**
     * The view shown for the cell, or null while the cell has none on screen.
     */
    public View findViewByCell(BaseCell cell) {
        int position = indexOfCell(cell);
        return position < 0 || layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }

    /**
     * Null until the OnTargetReachedListener overload of scrollToPosition has run.
     */
    public SmoothScrollRunner getScroller(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (SmoothScrollRunner)change.ipc$dispatch("n.()Ltb/ddg;",new Object[]{this});}
        return scroller;
    }

    /**
     * Collects everything into one Session. The constructor registers the two footer components,
     * and setRecyclerView must be called before build(). build() then adds the engine listener,
     * error reporter, exposure tracker and global components before creating the container.
     */
    public static class Builder {

        public transient volatile static IpChange $ipChange;

        public Session config;

        public Builder(Context context,String nameSpace) {
            this.config = new Session(context,nameSpace);
            registerDefaultComponents();
        }

        public Builder setRecyclerView(RecyclerView rv) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;)Ltb/dco$a;",new Object[]{this,rv});}
            this.config.recyclerView = rv;
            return this;
        }

        /**
         * Plugins are kept in order in the session's extension list and bound to the container
         * during its construction; null is ignored.
         */
        public Builder addService(AbstractCellListener plugin) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ltb/dcy;)Ltb/dco$a;",new Object[]{this,plugin});}
            if(plugin==null) return this;
            if(this.config.extensions==null){
                this.config.extensions = new ArrayList<>();
            }
            this.config.extensions.add(plugin);
            return this;
        }

        public Builder setLoadMoreListener(Releasable lis) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ltb/dcs;)Ltb/dco$a;",new Object[]{this,lis});}
            this.config.releasable = lis;
            return this;
        }

        public Builder setEventListener(ErrorCodes errorCodes){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ltb/dct;)Ltb/dco$a;",new Object[]{this,errorCodes});}
            this.config.errorCodes = errorCodes;
            return this;
        }

        /**
         * The reporter created in build() reads this field each time it reports, so a callback set
         * after build() still receives errors.
         */
        private tb.OnErrorCallback errorCallback;

        public Builder setOnErrorCallback(tb.OnErrorCallback callback) {
            this.errorCallback = callback;
            return this;
        }

        public Builder setItemClickListener(ClickListenerHolder.ItemClickListener  listener){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ltb/ddd$a;)Ltb/dco$a;",new Object[]{this,listener});}
            this.config.eventListener = listener;
            return this;
        }


        /**
         * @param componentName component identifier
         * @param parser        custom function
         * @return builder
         * @throws IllegalArgumentException
         * @throws NullPointerException
         */
        public Builder registerParser(String componentName, CustomFunction parser) throws IllegalArgumentException, NullPointerException {
            IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ljava/lang/String;Ltb/byc;)Ltb/dco$a;",new Object[]{this,componentName,parser});}
            // Stored under the hash of the name and pushed into the template engine only when the
            // container is constructed, so later calls do not reach an existing container. The
            // hash is taken before the name is checked.
            long componentId = HashUtil.hash(componentName);
            ArgumentChecks.checkNotEmptyText(componentName,"componentName can not be empty");
            ArgumentChecks.checkNotNull(parser,"parser can not be null");
            this.config.renderResults.put(componentId,parser);
            return this;
        }


        /**
         * @param componentName componnetName
         * @param node widget 动态组件渲染器
         * @return  builder
         * @throws IllegalArgumentException
         * @throws NullPointerException
         */
        public Builder registerNode(String componentName, com.taobao.android.dinamicx.widget.x node) throws IllegalArgumentException, NullPointerException {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/dinamicx/widget/x;)Ltb/dco$a;",new Object[]{this,componentName,node});}
            // Keyed by name hash like registerParser; these nodes reach the engine through the
            // listener's onReleased callback.
            long componentId = HashUtil.hash(componentName);
            ArgumentChecks.checkNotEmptyText(componentName,"componentName can not be empty");
            ArgumentChecks.checkNotNull(node,"node can not be null");
            this.config.widgets.put(componentId,node);
            return this;
        }

        /**
         * 该方法注册一个自定义的容器渲染器，注意：同constainer的多个注册不要使用同名的component，否则后注册的会覆盖前注册的
         *
         * @param componentName componentName
         * @param component customRenderer
         * @return builder
         * @throws IllegalArgumentException
         * @throws NullPointerException
         */
        public Builder registerComponent(String componentName, NativeCellRenderer component) throws IllegalArgumentException, NullPointerException {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ljava/lang/String;Ltb/ddb;)Ltb/dco$a;",new Object[]{this,componentName,component});}
            // Keyed by the plain name rather than its hash; the native render service receives
            // these parsers at construction.
            ArgumentChecks.checkNotEmptyText(componentName,"componentName can not be empty");
            ArgumentChecks.checkNotNull(component,"component can not be null");
            this.config.parsers.put(componentName,component);
            return this;
        }

        /**
         * @param componentName componentName
         * @param nodeHandler   自定义组件构造器
         * @return builder
         * @throws IllegalArgumentException
         * @throws NullPointerException
         */
        public Builder registerNodeBuilder(String componentName, com.taobao.android.dinamicx.ah nodeHandler) throws IllegalArgumentException, NullPointerException {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (Builder)change.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/dinamicx/ah;)Ltb/dco$a;",new Object[]{this,componentName,nodeHandler});}

            // Node builders are stored by name hash and reach the engine through onRendered.
            long componentId = HashUtil.hash(componentName);
            ArgumentChecks.checkNotEmptyText(componentName,"componentName can not be empty");
            ArgumentChecks.checkNotNull(nodeHandler,"node can not be null");
            this.config.holders.put(componentId,nodeHandler);
            return this;
        }

        /**
         * Order matters: initExposureHandler creates the reporter and parser config that
         * initLayoutHelper passes to the exposure tracker, and global components are registered
         * last. Each call creates a new container over the same Session.
         */
        public TangramContainer build(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (TangramContainer)change.ipc$dispatch("a.()Ltb/dco;",new Object[]{this});}
            ArgumentChecks.checkNotNull(config.recyclerView,"must call setRecyclerView First");
            initEngineListener();
            initExposureHandler();
            initLayoutHelper();
            registerGlobalComponents();
            return new TangramContainer(config);
        }

        private void initEngineListener(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.()V",new Object[]{this});return;}
            // Each callback pushes one registry into the engine it receives: onInitialized the
            // custom functions, onRendered the node builders, onReleased the widget nodes. All
            // three run once, in that order, from createDataProvider.
            this.config.dataManager = new EngineListener() {

                public transient volatile static IpChange $ipChange;

                @Override
                public void onInitialized(ac engine) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Lcom/taobao/android/dinamicx/ac;)V",new Object[]{this,engine});return;}
                    int renreCount = Builder.this.config.renderResults.size();
                    if(renreCount>0){
                        for(int i=0;i<renreCount;i++){
                            engine.a(Builder.this.config.renderResults.keyAt(i),
                                    Builder.this.config.renderResults.valueAt(i));
                        }
                    }
                }

                @Override
                public void onRendered(ac engine) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("b.(Lcom/taobao/android/dinamicx/ac;)V",new Object[]{this,engine});return;}
                    int widgetCount = Builder.this.config.holders.size();
                    if(widgetCount>0){
                        for(int i=0;i<widgetCount;i++) {
                            engine.a(Builder.this.config.holders.keyAt(i),
                                    Builder.this.config.holders.valueAt(i));
                        }
                    }
                }

                @Override
                public void onReleased(ac engine) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("c.(Lcom/taobao/android/dinamicx/ac;)V",new Object[]{this,engine});return;}
                    int widgetCount = Builder.this.config.widgets.size();
                    if(widgetCount>0){
                        for(int i=0;i<widgetCount;i++) {
                            engine.a(Builder.this.config.widgets.keyAt(i),
                                    Builder.this.config.widgets.valueAt(i));
                        }
                    }
                }
            };

        }

        private void initExposureHandler(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("c.()V",new Object[]{this});return;}
            // Every report goes to the global monitor adapter and then, if set, to errorCallback.
            // The callback gets a HashMap copy of params, or null when params is null.
            this.config.reporter = new ErrorReporter2(){

                public transient volatile static IpChange $ipChange;

                @Override
                public void report(String recourse, int errorCode, String errorMsg, Map<String, String> params) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("a.(Ljava/lang/String;ILjava/lang/String;Ljava/util/Map;)V",new Object[]{this,recourse,new Integer(errorCode),errorMsg,params});return;}
                    Liquid.getInstance().getMonitorAdapter().sendEventWithParams(recourse,errorMsg,params);
                    if (errorCallback != null) {
                        errorCallback.onError(errorCode, errorMsg, params == null ? null : new java.util.HashMap<String, Object>(params));
                    }
                }
            };
            // The default parser config is used only when the session has none.
            if(config.configBuilder==null){
                config.configBuilder = createParserFactory();
            }
        }

        private void initLayoutHelper(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("d.()V",new Object[]{this});return;}
            // Added through addService, so the tracker joins the session extensions and is bound
            // to the container like any other plugin.
            addService(new ExposureTracker3(config.configBuilder, config.reporter));
        }

        private void registerDefaultComponents(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("e.()V",new Object[]{this});return;}
            // Registered in the constructor, so these names exist before any user or global
            // component is registered.
            this.registerComponent("DefaultFeedsBottomView", new DefaultCellViewFactory());
            this.registerComponent("DefaultFeedsNetworkErrorView", new AltCellViewFactory());
        }

        private void registerGlobalComponents(){IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("f.()V",new Object[]{this});return;}
            // Global parsers from the Liquid singleton go through registerComponent after all
            // builder calls; a null map registers nothing.
            if(Liquid.getInstance().getParsers()==null) return;
            ArrayMap<String, NativeCellRenderer> globalParsers = Liquid.getInstance().getParsers();
            for (int i=0;i<globalParsers.size();i++){
                this.registerComponent(globalParsers.keyAt(i),globalParsers.valueAt(i));
            }
        }
        private ContainerParser.ContainerConfig createParserFactory() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (ContainerParser.ContainerConfig)change.ipc$dispatch("g.()Ltb/dcv$a;",new Object[]{this});}
            return new ContainerParser.ContainerConfig() {

                public transient volatile static IpChange $ipChange;

                @Override
                public ComponentInfo parseComponentInfo(JSONObject componentInfo) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (ComponentInfo)change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)Ltb/foo;",new Object[]{this,componentInfo});}
                    // The component's name field serves as both id and name; a missing version
                    // reads as 0 through getLongValue.
                    ComponentInfo ci = new ComponentInfo();
                    ci.setId(componentInfo.getString("name"));
                    ci.setName(componentInfo.getString("name"));
                    ci.setType(componentInfo.getString("type"));
                    ci.setVersion(componentInfo.getLongValue("version"));
                    ci.setUrl(componentInfo.getString("url"));

                    return ci;
                }

                @Override
                public ClickParams parseClickParams(JSONObject eventParams) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (ClickParams)change.ipc$dispatch("b.(Lcom/alibaba/fastjson/JSONObject;)Ltb/dcw;",new Object[]{this,eventParams});}

                    // Without an exposureParam object the returned ClickParams is left empty; with
                    // one, pageName, arg1, args and eventId fill its fields.
                    ClickParams clickParams = new ClickParams();
                    if(eventParams.containsKey("exposureParam")){
                        JSONObject exposureParam = eventParams.getJSONObject("exposureParam");
                        clickParams.eventName = exposureParam.getString("pageName");
                        clickParams.eventArg = exposureParam.getString("arg1");
                        clickParams.utParams = exposureParam.getObject("args",Map.class);
                        clickParams.eventIdText = exposureParam.getString("eventId");
                    }
                    return clickParams;
                }

                @Override
                public String getTypeKey() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (String)change.ipc$dispatch("a.()Ljava/lang/String;",new Object[]{this});}
                    return "name";
                }

                @Override
                public String getCellIdKey() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (String)change.ipc$dispatch("b.()Ljava/lang/String;",new Object[]{this});}
                    return "componentName";
                }

                @Override
                public String getItemsKey() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (String)change.ipc$dispatch("c.()Ljava/lang/String;",new Object[]{this});}
                    return "items";
                }

                @Override
                public String getComponentInfoKey() {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){return (String)change.ipc$dispatch("d.()Ljava/lang/String;",new Object[]{this});}
                    return "componentInfo";
                }
            };
        }
    }

}
