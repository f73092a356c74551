/*
 * Renders cells from fixed DinamicX templates and reports render failures. parseComponentInfo
 * builds a template item per component, queues it in templates, and records the engine's returned
 * item in templateMap under componentInfo.a(); prepareTemplates then hands the queue to the
 * engine. attachServices registers the tap, postEvent and handleEvent handlers and fetches the
 * EngineContext, so it must run before createView, mountView or sendEvent. Failed renders fall
 * back to an empty or zero-height view, and release empties every field.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固定模板模式，渲染服务
 */
public class DinamicXRenderService extends Stage {

    /**
     * When mountView finds this key in itemData, it binds a new JSONObject built from itemData
     * rather than itemData itself.
     */
    public static final String FLAG_INVALIDATE = "_flag_invalidate_";

    /**
     * Holds every template item that parseComponentInfo has built, in first-seen order, skipping
     * items that contains() reports as already held.
     */
    private List<com.taobao.android.dinamicx.template.download.f> templates = new ArrayList<>();
    /**
     * Keyed by componentInfo.a() and holding only the non-null items the engine returned; lookups
     * for an absent key yield null.
     */
    private Map<String, com.taobao.android.dinamicx.template.download.f> templateMap = new HashMap<>();

    private com.taobao.android.dinamicx.ac engine;
    private EngineContext engineContext;
    private ClickListenerHolder clickHandler;
    /**
     * Held weakly so this service does not keep the hub alive, and each use checks both the
     * reference and its referent for null.
     */
    private WeakReference<ServiceLocator3> serviceHub;

    private TapEventHandler eventHandler;
    private DXRenderOptions.a_2 renderOptions = new DXRenderOptions.a_2();

    private Holder renderCallback;
    /**
     * Null unless the constructor received a non-empty map; putAll fills a separate map, so later
     * changes to the caller's map do not reach it.
     */
    private Map<String, EventHandlerSpec> nodeFactories;

    private MetricsCollector costMonitor;

    public DinamicXRenderService(DXEngineConfig config, Map<String, EventHandlerSpec> clas,
                                 ClickListenerHolder clickListenerHolder, MetricsCollector costMonitor) {
        engine = new com.taobao.android.dinamicx.ac(config);
        clickHandler = clickListenerHolder;

        if (clas != null && clas.size() > 0) {
            this.nodeFactories = new HashMap<>();
            this.nodeFactories.putAll(clas);
        }

        this.costMonitor = costMonitor;
    }

    @Override
    public void attachServices(ServiceLocator3 hub) {
        EventDispatcher2 eventCenter = hub.a(EventDispatcher2.class);

        eventHandler = new TapEventHandler(clickHandler.getClickListener());
        engine.a(TapEventHandler.DX_EVENT_FTAP, eventHandler);
        // Both handlers share the hub's EventDispatcher2, and handleEvent also receives
        // nodeFactories, which may be null.
        engine.a(HashUtil.a("postEvent"), new EventDispatchHandler(eventCenter));   //注册事件处理函数
        engine.a(HashUtil.a("handleEvent"), new FunctionEvaluator(eventCenter, nodeFactories));

        engineContext = hub.a(EngineContext.class);
        serviceHub = new WeakReference<ServiceLocator3>(hub);
    }

    public void sendEvent(PluginManager eventBus) {
        // Requires attachServices to have run first, because eventHandler and engineContext are
        // only set there.
        eventHandler.attach(engineContext, eventBus);
    }

    @Override
    public View createView(Context context, ViewGroup parent, final ComponentInfo componentInfo) {
        long start = System.currentTimeMillis();

        // A component whose parseComponentInfo returned null has no entry here, so the engine is
        // given a null template.
        com.taobao.android.dinamicx.t renderResult = engine.a(
                context, templateMap.get(componentInfo.a()));

        String costLogPrefix = "Dinamic createView ";
        String costLog = costLogPrefix + " cost: ====> " + (System.currentTimeMillis() - start);
        // A false b() marks success here; setTransitionName needs API 21, hence the version check.
        if (!renderResult.b()) {
            if (Build.VERSION.SDK_INT >= 21) {
                ((DXRootView) renderResult.a).setTransitionName("liquid");
            }
            return ((View) renderResult.a);
        } else {

            // On failure, code -1001 and a message go to the hub's monitor when one is available,
            // and an empty Space is returned so the caller still gets a view.
            com.tmall.wireless.tangram3.support.f monitor = null;
            if (serviceHub != null && serviceHub.get() != null) {
                monitor = serviceHub.get().a(com.tmall.wireless.tangram3.support.f.class);
            }
            if (monitor != null) {
                monitor.a(-1001, renderResult.a() != null ?
                        "createView Error" + renderResult.a().toString() :
                        "createView Error", null);
            }
            return new Space(context);
        }
    }

    @Override
    public boolean mountView(JSONObject itemData, View view) {
        long start = System.currentTimeMillis();
        if (view instanceof DXRootView) {
            // The template name comes from the cell that the engine context maps to this view, and
            // it keys both the template lookup and the cost sample.
            String tplName = engineContext.a().a(view).k.a();

            DXRootView rootView = (DXRootView) view;
            com.taobao.android.dinamicx.t bindResult;
            if (itemData.containsKey(FLAG_INVALIDATE)) {
                JSONObject realItemData = new JSONObject(itemData);
                // renderCallback is read on every bind, so a callback set later through
                // setRenderCallback applies from the next mount on.
                bindResult = engine.a(view.getContext(), rootView, templateMap.get(tplName), realItemData, rootView.getPosition(),
                        renderOptions.a(renderCallback).a());
            } else {
                bindResult = engine.a(view.getContext(), rootView, templateMap.get(tplName), itemData, rootView.getPosition(),
                        renderOptions.a(renderCallback).a());
            }

            engine.b(rootView);

            boolean bindError = (bindResult == null || bindResult.b());
            if (bindError) {
                View cellView = view;
                ViewGroup.LayoutParams params = cellView.getLayoutParams();
                // A null result, or one whose b() is true, counts as an error: the cell's layout
                // height is set to 0 and code -1000 is reported if the hub still provides a
                // monitor.
                params.height = 0;

                com.tmall.wireless.tangram3.support.f monitor = null;
                if (serviceHub != null && serviceHub.get() != null) {
                    monitor = serviceHub.get().a(com.tmall.wireless.tangram3.support.f.class);
                }
                if (monitor != null) {
                    monitor.a(-1000, (bindResult != null && bindResult.a() !=
                            null) ? "mountView Error" + bindResult.a().toString() :
                            "mountView Error", null);
                }
            } else {
                // On success, each animViews entry names a widget by userId plus a transition
                // name; for {"userId":"cover","transitionName":"hero"}, the view of the node with
                // userId cover gets transition name hero.
                if (Build.VERSION.SDK_INT >= 21) {
                    JSONArray array = itemData.getJSONArray("animViews");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            String userId = array.getJSONObject(i).getString("userId");
                            String transitionName = array.getJSONObject(i).getString("transitionName");

                            DXWidgetNode targetNode = rootView.getFlattenWidgetNode().queryWidgetNodeByUserId(userId);
                            // Entries whose node is not found, or whose weakly held view has been
                            // cleared, are skipped.
                            if (targetNode != null && targetNode.getWRView() != null) {
                                View target = targetNode.getWRView().get();
                                if (target != null) {
                                    target.setTransitionName(transitionName);
                                }
                            }
                        }
                    }
                }
            }

            long end = System.currentTimeMillis();
            // Sampled in whole milliseconds, for both successful and failed binds.
            costMonitor.addSample(tplName, (end - start));

            Log.e("DinamicXRenderService", "Dinamic mountView " + " cost  : ===> " + (end - start));
            return !bindError;
        }
        // Views other than DXRootView, such as the Space from a failed createView, are not bound
        // and report failure.
        return false;
    }

    @Override
    public void unbindView(JSONObject data, View view) {
        if (view instanceof DXRootView) {
            if (engine != null) {
                engine.a((DXRootView) view);
            }
        }
    }

    @Override
    public String getItemType(String type, ComponentInfo componentInfo) {
        if (templateMap.containsKey(componentInfo.a())) {
            // The mapped template item's a() is appended to the type, so the item type also
            // depends on that item; without a mapping the type is unchanged.
            return type + templateMap.get(componentInfo.a()).a();
        }
        return type;
    }

    @Override
    public String getServiceName() {
        return "DinamicX";
    }

    @Override
    public ComponentInfo parseComponentInfo(ComponentInfo templateInfo) {
        Log.e("DinamicXRenderService", "onParseComponentInfo: " + " start");
        com.taobao.android.dinamicx.template.download.f templateItem = buildTemplate(templateInfo);
        if (!templates.contains(templateItem)) {
            templates.add(templateItem);
        }
        com.taobao.android.dinamicx.template.download.f cachedItem = engine.a(templateItem);
        Log.e("DinamicXRenderService", "onParseComponentInfo: end");
        if (cachedItem != null) {
            templateMap.put(templateInfo.a(), cachedItem);
            return templateInfo;
        } else {
            // A null return means the engine gave no item, and templateMap gets no entry for this
            // component.
            return null;
        }
    }

    @Override
    public void prepareTemplates(List<ComponentInfo> componentInfos) {
        // The argument is not read: only templates gathered by earlier parseComponentInfo calls
        // are prepared, so those calls must come first.
        engine.a(templates);
    }

    @Override
    public void release() {
        // Must be the last call: afterwards the engine, maps and handlers are null, and most other
        // methods would dereference a null field.
        engine = null;
        engineContext = null;
        serviceHub = null;
        renderOptions = null;
        eventHandler = null;
        clickHandler = null;

        if (templateMap != null) {
            templateMap.clear();
            templateMap = null;
        }

        if (nodeFactories != null) {
            nodeFactories.clear();
            nodeFactories = null;
        }

        if (templates != null) {
            templates.clear();
            templates = null;
        }

        renderCallback = null;
    }

    public com.taobao.android.dinamicx.ac getEngine() {
        return engine;
    }

    /**
     * 解析ComponentInfo成Template
     */
    private com.taobao.android.dinamicx.template.download.f buildTemplate(ComponentInfo templateInfo) {
        com.taobao.android.dinamicx.template.download.f templateItem = new com.taobao.android.dinamicx.template.download.f();
        templateItem.a = templateInfo
                .d();
        templateItem.b = templateInfo
                .c();
        templateItem.c = templateInfo
                .e();
        return templateItem;
    }

    public void setRenderCallback(Holder renderCallback) {
        this.renderCallback = renderCallback;
    }
}
