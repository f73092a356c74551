/*
 * Builds message-card views from layout templates and tracks them under a caller-supplied key so
 * they can be released together. Each entry point parses the caller's templateData JSON into a
 * namespace and layout id and looks up a UnitCenterLayoutInfoModel through the layout sync
 * service. It then branches on layoutType and a few fixed layout ids. Weex layouts render either
 * in a plain WXSDKInstance inside a FrameLayout or in the Zhouyi container, depending on a
 * business degrade switch, and flex layouts are inflated by DynamicInflater. Built views and
 * Zhouyi lifecycle models go into maps keyed by UnitCenterParams.key, and onDestroyUnitCenter with
 * the same key tears them down. Other methods map a layout to a compatibility code or a component
 * name, and gather DinamicX template descriptors for download.
 */
package com.taobao.unit.center.mdc;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.f;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.container.view.ZyWeexParams;
import com.taobao.message.zhouyi.container.view.ZyWeexViewCallBack;
import com.taobao.message.zhouyi.container.view.ZyWeexViewManager;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.service.FlexTemplateService;
import com.taobao.unit.center.sync.TemplateSyncManagerV2;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterOrangeConfig;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;
import com.taobao.unit.center.util.ConfigUtil;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.flex.FlexGridConstants;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance serves all callers. Its maps and listener lists start as null and are
 * created on first use, so every read of them checks for null first.
 */
@TargetApi(12)
public class UnitCenterServiceV2 implements IUnitCenterService {
    private static final String TAG = "UnitCenterService";

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static UnitCenterServiceV2 instance;

    /**
     * Resolved once, when the instance is constructed. Every layout lookup in this class goes
     * through it via getUnitCenterLayoutInfoModel.
     */
    private ILayoutSyncService layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);

    /**
     * In flex layouts this layoutData key holds the flex layout JSON. In types 0 and 3 it holds a
     * DinamicX descriptor, which checkDownloadDinamicXTemplates reads.
     */
    private static final String KEY_LAYOUTJSON = "layoutJson";
    /**
     * The name, version and url keys are read from a DinamicX descriptor string and copied into
     * each download entry.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";

    private static final String KEY_WEEX_URL = "weexUrl";

    /**
     * The default logger writes to android.util.Log. setUnitCenterLog can replace it, but ignores
     * null, so this field is never null.
     */
    private IUnitCenterLog unitCenterLog = new IUnitCenterLog() {
        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable e) {
            Log.e(tag, e.getMessage(), e);
        }
    };

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static UnitCenterServiceV2 getInstance() {
        if (instance == null) {
            instance = new UnitCenterServiceV2();
        }
        return instance;
    }

    /**
     * Listeners supplied in UnitCenterParams are appended here on every call that carries one.
     * They are removed only through the matching remove methods.
     */
    private List<IUnitCenterNameLisenter> mIUnitCenterNameLisenterList;
    private List<IUnitCenterViewLisenter> mUnitCenterViewLisenterList;
    private List<IUnitCenterClickLisenter> mUnitCenterClickLisenterList;
    /**
     * Views built for each key. A key rendered several times accumulates several entries, and
     * onUnitCenterWeexView can also record a null entry.
     */
    private Map<String, List<View>> mViewMap;
    /**
     * Lifecycle models reported by Zhouyi container callbacks, per key. onDestroyUnitCenter calls
     * onDestroy on each of them and then drops the key.
     */
    private Map<String, List<LifecycleModel>> mLifecycleModelMap;

    /**
     * Optional. When it is null, checkDownloadDinamicXTemplates skips its enable switch and always
     * proceeds.
     */
    private IUnitCenterOrangeConfig unitCenterOrangeConfig;

    public void setUnitCenterOrangeConfig(IUnitCenterOrangeConfig unitCenterOrangeConfig) {
        this.unitCenterOrangeConfig = unitCenterOrangeConfig;
    }

    /**
     * Builds a Weex view only for layoutType 1 or the two fixed layout ids, and only when Weex is
     * available; otherwise documentView stays null. Whatever results, including null, is appended
     * to mViewMap under the key, except on the early empty-URL return. For example, a layoutType 0
     * model with id "24032" still takes the Weex path here, while a layoutType 2 model gives null.
     */
    @Override
    public View onUnitCenterWeexView(final UnitCenterParams unitCenterParams) {
        View documentView = null;
        // This exit comes before any map bookkeeping, so nothing is recorded for this key.
        if (TextUtils.isEmpty(unitCenterParams.wxURL)) {
            return null;
        }
        if (!TextUtils.isEmpty(unitCenterParams.templateData)) {
            // A template string that is not valid JSON makes parseObject throw, and this method
            // has no catch around it.
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(unitCenterParams.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null && DXJSUtil.INSTANCE.hasWeex()) {
                    if (unitCenterLayoutInfoModel.layoutType == 1 ||
                            "24032".equals(unitCenterLayoutInfoModel.layoutId) ||
                            "37127".equals(unitCenterLayoutInfoModel.layoutId)) {
                        // The degrade switch picks the renderer: a plain WXSDKInstance view, or
                        // the Zhouyi container with lifecycle callbacks.
                        if (isDegradeZhouyi()) {
                            documentView = generateWeexView(unitCenterParams);
                        } else {
                            // Width and height are passed through as given. The
                            // 0-to-MATCH_PARENT/WRAP_CONTENT mapping happens only in
                            // generateWeexView.
                            ZyWeexParams params = new ZyWeexParams();
                            params.context = unitCenterParams.context;
                            params.wxURL = unitCenterParams.wxURL;
                            params.wxData = unitCenterParams.wxData;
                            params.width = unitCenterParams.wxWidth;
                            params.height = unitCenterParams.wxHeight;
                            // The container calls this later and may call it more than once for
                            // the same view. It only touches maps and params captured by
                            // reference.
                            params.zyCallBack = new ZyWeexViewCallBack() {
                                @Override
                                public void lifecycleCallBack(LifecycleEvent event, ZyDomainModel zyDomainModel) {
                                    // Both creation and refresh success append a model. A view
                                    // that is created and then refreshed twice leaves three models
                                    // under its key, each destroyed in onDestroyUnitCenter.
                                    if (LifecycleEvent.Action.WEEX_VIEW_CREATED == event.getAction() || LifecycleEvent.Action.WEEX_REFRESH_SUCCESS == event.getAction()) {
                                        LifecycleModel lifecycleModel = event.lifecycleModel;
                                        if (lifecycleModel != null) {
                                            if (mLifecycleModelMap == null) {
                                                mLifecycleModelMap = new HashMap<>();
                                            }
                                            List<LifecycleModel> lifecycleModelList = null;
                                            // Checking containsKey and then null covers both an
                                            // absent key and a stored null, and either case starts
                                            // a fresh list.
                                            if (mLifecycleModelMap.containsKey(unitCenterParams.key)) {
                                                lifecycleModelList = mLifecycleModelMap.get(unitCenterParams.key);
                                            }
                                            if (lifecycleModelList == null) {
                                                lifecycleModelList = new ArrayList<LifecycleModel>();
                                            }
                                            lifecycleModelList.add(lifecycleModel);
                                            // The put is needed only when the list was just
                                            // created. Putting an existing list back under the
                                            // same key changes nothing.
                                            mLifecycleModelMap.put(unitCenterParams.key, lifecycleModelList);

                                            // The domain model is stored on the params object only
                                            // when a view listener exists and the model is a
                                            // WeexModel. A ZyDomainModel is what
                                            // onUnitCenterRefreshWeexView accepts as
                                            // documentModel.
                                            if (unitCenterParams.viewLisenter != null) {
                                                if (lifecycleModel instanceof WeexModel) {
                                                    unitCenterParams.zyDomainModel = zyDomainModel;
                                                }
                                            }
                                        }

                                    } else if (LifecycleEvent.Action.WEEX_EXCEPTION == event.getAction()) {
                                        // On a Weex exception the bundle URL field of the model is
                                        // set to null. Then, unlike the callback in
                                        // onUnitCenterView, the Weex message and error code are
                                        // passed on to onError.
                                        zyDomainModel.getZyModel().zyWeexModel.weexBundleUrl.set(null);
                                        if (unitCenterParams.viewLisenter != null) {
                                            unitCenterParams.viewLisenter.onError(null, event.weexMsg, event.weexErrCode);
                                        }
                                    }
                                }
                            };
                            documentView = ZyWeexViewManager.createZyWeexView(params);
                        }
                    }
                }
            }
        }
        // This runs whatever branch was taken, so a null documentView can be recorded under the
        // key. onDestroyUnitCenter skips null views when it scans.
        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }
        List<View> views = null;
        if (mViewMap.containsKey(unitCenterParams.key)) {
            views = mViewMap.get(unitCenterParams.key);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        views.add(documentView);
        mViewMap.put(unitCenterParams.key, views);

        return documentView;
    }

    /**
     * Returns an empty FrameLayout at once, tagged with its render instance so that
     * onDestroyUnitCenter can destroy it. The rendered view is attached later in onViewCreated,
     * so callers must not expect children right after this returns.
     */
    private View generateWeexView(UnitCenterParams params) {
        WXSDKInstance weexInstance = new WXSDKInstance(params.context);
        // A size of 0 means not set. For example, wxWidth 0 and wxHeight 300 give a MATCH_PARENT
        // by 300 container child.
        int width = params.wxWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.wxWidth;
        int height = params.wxHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : params.wxHeight;
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        final ViewGroup viewGroup = new FrameLayout(params.context);
        viewGroup.setTag(weexInstance);
        weexInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance sdkInstance, View view) {
                // The render result is attached only when the callback's instance is non-null and
                // passes the instance check. It reuses the layout params computed before rendering
                // started.
                if (sdkInstance != null && !sdkInstance.g()) {
                    viewGroup.addView(view, layoutParams);
                }
            }

            // The remaining callbacks are empty, so render failures on this path reach no
            // listener.
            @Override
            public void onException(WXSDKInstance sdkInstance, String s, String s1) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance sdkInstance, int i, int i1) {
            }

            @Override
            public void onRenderSuccess(WXSDKInstance sdkInstance, int i, int i1) {
            }
        });
        // The bundle URL is passed both as the positional URL arguments and in this options map
        // under "bundleUrl".
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        params1.put("bundleUrl", params.wxURL);
        // The render data is chosen here. Null becomes an empty string, a String is passed as is,
        // and any other object is serialized with fastjson first.
        if (params.wxData == null) {
            weexInstance
                    .a(params.wxURL, params.wxURL, params1, "", WXRenderStrategy.APPEND_ASYNC);
        } else {
            if (params.wxData instanceof String) {
                weexInstance.a(params.wxURL, params.wxURL, params1, params.wxData, WXRenderStrategy.APPEND_ASYNC);
            } else {
                String msg = JSON.toJSONString(params.wxData);
                weexInstance.a(params.wxURL, params.wxURL, params1, msg, WXRenderStrategy.APPEND_ASYNC);
            }
        }
        return viewGroup;
    }

    /**
     * Reads the "degrade_zhouyi" business config with a default of "1". A missing key therefore
     * selects the plain Weex path, and only an explicit value other than "1" routes to the Zhouyi
     * container.
     */
    public boolean isDegradeZhouyi() {
        return "1".equals(ConfigCenterManager.getBusinessConfig("degrade_zhouyi", "1"));
    }

    /**
     * Works only with the ZyDomainModel handed out by the Zhouyi path. wxData is parsed, and only
     * a JSON object is sent as a "weex_refresh_data" event. For example, "[1,2]" parses to an
     * array, which is not a Map, so no event is sent.
     */
    @Override
    public void onUnitCenterRefreshWeexView(UnitCenterParams unitCenterParams, Object documentModel) {
        // instanceof is already false for null, so the null test adds nothing to the outcome.
        if (documentModel == null || !(documentModel instanceof ZyDomainModel)) {
            return;
        }
        ZyDomainModel zyDomainModel = (ZyDomainModel) documentModel;
        ZyModel zyModel = zyDomainModel.getZyModel();
        // Empty wxData leaves the view untouched, with no event sent.
        if (!TextUtils.isEmpty(unitCenterParams.wxData)) {
            Object jsonObject = JSON.parse(unitCenterParams.wxData);
            if (jsonObject instanceof Map) {
                zyModel.sendWeexEvent("weex_refresh_data", (Map<String, Object>) jsonObject);
            }
        }
    }

    /**
     * Registers any view and click listeners on every call, so a listener passed twice is stored
     * twice. Type 1 layouts become Weex views, with URL and height taken from layoutData. Type 2
     * layouts are inflated as flex templates. Any other type returns null and records nothing.
     */
    @Override
    public View onUnitCenterView(final UnitCenterParams unitCenterParams) {
        if (unitCenterParams.viewLisenter != null) {
            if (mUnitCenterViewLisenterList == null) {
                mUnitCenterViewLisenterList = new ArrayList<>();
            }
            mUnitCenterViewLisenterList.add(unitCenterParams.viewLisenter);
        }
        if (unitCenterParams.clickLisenter != null) {
            if (mUnitCenterClickLisenterList == null) {
                mUnitCenterClickLisenterList = new ArrayList<>();
            }
            mUnitCenterClickLisenterList.add(unitCenterParams.clickLisenter);
        }
        View documentView = null;
        if (!TextUtils.isEmpty(unitCenterParams.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(unitCenterParams.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {
                    if (unitCenterLayoutInfoModel.layoutType == 1) {
                        if (!TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
                            JSONObject jsonObject = JSONObject.parseObject(unitCenterLayoutInfoModel.layoutData);
                            if (jsonObject != null) {
                                // A tplUrl in layoutData replaces the caller's wxURL; without it,
                                // the caller's URL is kept.
                                if (jsonObject.containsKey("tplUrl")) {
                                    unitCenterParams.wxURL = jsonObject.getString("tplUrl");
                                }
                                //特判高度
                                if (jsonObject.containsKey("height")) {
                                    // The layout height is scaled and then truncated to int. For
                                    // example, 100 with wxScale 1.5 gives 150, and 100 with 0.333
                                    // gives 33.
                                    unitCenterParams.wxHeight = (int) (jsonObject.getInteger("height") * unitCenterParams.wxScale);
                                }
                            }
                        }
                        
                        //传递weex参数
                        unitCenterParams.wxData = unitCenterParams.jsonMsgData;
                        
                        // The data assignment just above overwrites any wxData the caller set. If
                        // no URL survives the tplUrl override, no view is built and the method
                        // returns null.
                        if (!TextUtils.isEmpty(unitCenterParams.wxURL)) {
                            if(isDegradeZhouyi()){
                                documentView = generateWeexView(unitCenterParams);
                            }else{
                                ZyWeexParams params = new ZyWeexParams();
                                params.context = unitCenterParams.context;
                                params.wxURL = unitCenterParams.wxURL;
                                params.wxData = unitCenterParams.wxData;
                                params.width = unitCenterParams.wxWidth;
                                params.height = unitCenterParams.wxHeight;
                                // This callback differs from the one in onUnitCenterWeexView. It
                                // hands the domain model to the listener at once through
                                // onUnitCenterWeexCallBack, in a map keyed "ZyDomainModel",
                                // instead of storing it on the params object.
                                params.zyCallBack = new ZyWeexViewCallBack() {
                                    @Override
                                    public void lifecycleCallBack(LifecycleEvent event, ZyDomainModel zyDomainModel) {
                                        if (LifecycleEvent.Action.WEEX_VIEW_CREATED == event.getAction() || LifecycleEvent.Action.WEEX_REFRESH_SUCCESS == event.getAction()) {
                                            LifecycleModel lifecycleModel = event.lifecycleModel;
                                            if (lifecycleModel != null) {
                                                if (mLifecycleModelMap == null) {
                                                    mLifecycleModelMap = new HashMap<>();
                                                }
                                                List<LifecycleModel> lifecycleModelList = null;
                                                if (mLifecycleModelMap.containsKey(unitCenterParams.key)) {
                                                    lifecycleModelList = mLifecycleModelMap.get(unitCenterParams.key);
                                                }
                                                if (lifecycleModelList == null) {
                                                    lifecycleModelList = new ArrayList<LifecycleModel>();
                                                }
                                                lifecycleModelList.add(lifecycleModel);
                                                mLifecycleModelMap.put(unitCenterParams.key, lifecycleModelList);
                                                if (unitCenterParams.viewLisenter != null) {
                                                    if (lifecycleModel instanceof WeexModel) {
                                                        Map<String, Object> params = new HashMap<>();
                                                        params.put("ZyDomainModel", zyDomainModel);
                                                        unitCenterParams.viewLisenter.onUnitCenterWeexCallBack(params);
                                                    }
                                                }
                                            }
                                        } else if (LifecycleEvent.Action.WEEX_EXCEPTION == event.getAction()) {
                                            // Errors here reach onError with empty message and
                                            // code strings, so the listener cannot tell one
                                            // failure from another.
                                            zyDomainModel.getZyModel().zyWeexModel.weexBundleUrl.set(null);
                                            if (unitCenterParams.viewLisenter != null) {
                                                unitCenterParams.viewLisenter.onError(null, "", "");
                                            }
                                        }
                                    }
                                };
                                documentView = ZyWeexViewManager.createZyWeexView(params);
                            }
                        }
                    } else if (unitCenterLayoutInfoModel.layoutType == 2) {
                        // A new inflater is built on each call. Images are loaded by URL through
                        // the image-loading call inside loadImage.
                        DynamicInflater dynamicInflater = new DynamicInflaterBuilder(unitCenterParams.context).setImageLoader(new IImageLoader() {
                            @Override
                            public void loadImage(ImageView view, String url) {
                                com.taobao.phenix.intf.b.h().a(url).into(view);
                            }
                        }).setActionHandler(new IActionHandler() {
                            // Template actions go to the click listener with event code 10002, the
                            // params key, and a map holding the action list, the template and the
                            // clicked view. With no click listener the actions are dropped.
                            @Override
                            public void callActions(View view, Context context, Template templateObject, List<String> actionList) {
                                if (unitCenterParams.clickLisenter != null) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_ACTIONS", actionList);
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_TEMPLATE", templateObject);
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_VIEW", view);
                                    unitCenterParams.clickLisenter.onClickEvent(unitCenterParams.key, 10002, params);
                                }
                            }
                        }).build();

                        try {
                            // The layoutJson string and the parsed jsonMsgData are handed to
                            // FlexTemplateService, which returns the layout JSON to inflate, or
                            // null.
                            JSONObject layoutObject = JSONObject.parseObject(unitCenterLayoutInfoModel.layoutData);
                            JSONObject templateObject = null;
                            if (layoutObject != null && layoutObject.containsKey(KEY_LAYOUTJSON)) {
                                JSONObject layoutData = null;
                                String dataStr = layoutObject.getString(KEY_LAYOUTJSON);
                                if (!TextUtils.isEmpty(dataStr)) {
                                    layoutData = FlexTemplateService.getInstance().getFlexTemplate(JSONObject.parseObject(dataStr.toString()), JSONObject.parseObject(unitCenterParams.jsonMsgData));
                                }
                                // A result without a "template" key is treated as a bare body and
                                // wrapped as
                                // {"template":{"data":{"body":<result>,"layout":"center"},"id":20014},"header":<default
                                // header>}. A result that has one is used as is, and a null result
                                // leaves templateObject null.
                                if (layoutData != null && !layoutData.containsKey("template")) {
                                    JSONObject templateData = new JSONObject();
                                    JSONObject templateInfo = new JSONObject();
                                    JSONObject body = new JSONObject();
                                    body.put("body", layoutData);
                                    body.put("layout", "center");
                                    templateInfo.put("data", body);
                                    templateInfo.put("id", 20014);
                                    templateData.put("template", templateInfo);

                                    JSONObject headerData = JSONObject.parseObject(DEF_HEADER_OBJECT);
                                    templateData.put("header", headerData);

                                    templateObject = templateData;
                                } else {
                                    templateObject = layoutData;
                                }
                            }

                            // There are three fallbacks to the default template: when there is no
                            // template object, when inflating the built template returns null, and
                            // when anything in this block throws.
                            String templateString = FlexGridConstants.DefaultTemplate;
                            if (templateObject != null && !TextUtils.isEmpty(templateObject.toJSONString())) {
                                templateString = templateObject.toJSONString();
                            }
                            documentView = dynamicInflater.inflate(templateString);
                            if (documentView == null) {
                                documentView = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                            }
                        } catch (Exception e) {
                            documentView = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                        }

                        // documentView is dereferenced here, so the default-template inflation in
                        // the fallbacks must produce a view.
                        documentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
        // Only non-null views are recorded on this path, unlike onUnitCenterWeexView.
        if (documentView != null) {
            if (mViewMap == null) {
                mViewMap = new HashMap<>();
            }
            List<View> views = null;
            if (mViewMap.containsKey(unitCenterParams.key)) {
                views = mViewMap.get(unitCenterParams.key);
            }
            if (views == null) {
                views = new ArrayList<>();
            }
            views.add(documentView);
            mViewMap.put(unitCenterParams.key, views);
        }

        return documentView;
    }

    /**
     * Returns 0 when there is no template data, no layout, or an unmatched type. The fixed layout
     * ids take precedence over layoutType. For example, a type 2 model with id "24032" yields 1,
     * not 2. Type 0 models with other ids fall through every branch and yield 0.
     */
    @Override
    public int onCheckUnitCenterCompatible(String templateData) {
        int unit_center_no = 0;
        
        if (!TextUtils.isEmpty(templateData)) {
            // Unlike onUnitCenterName, a parse failure here is not caught.
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {
                    if ("24032".equals(unitCenterLayoutInfoModel.layoutId) || "37127".equals(unitCenterLayoutInfoModel.layoutId)) {
                        unit_center_no = 1;
                    } else if ("24029".equals(unitCenterLayoutInfoModel.layoutId)) {
                        unit_center_no = 2;
                    } else if (unitCenterLayoutInfoModel.layoutType == 1) {
                        //Weex类型
                        //layoutData中含有dynamicXData时按DinamicX类型处理
                        if (!TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
                            // dynamicXData is the same key checkDownloadDinamicXTemplates reads
                            // for type 1 layouts, so a Weex layout that carries it is reported as
                            // DinamicX.
                            JSONObject jsonObject = JSON.parseObject(unitCenterLayoutInfoModel.layoutData);
                            if (jsonObject != null && jsonObject.containsKey("dynamicXData")) {
                                unit_center_no = 4;
                            } else {
                                unit_center_no = 3;
                            }
                        } else {
                            unit_center_no = 3;
                        }
                    } else if (unitCenterLayoutInfoModel.layoutType == 2) {
                        //flex类型
                        unit_center_no = 2;
                    } else if (unitCenterLayoutInfoModel.layoutType == 3) {
                        //DinamicX类型
                        unit_center_no = 4;
                    }
                }
            }
        }

        return unit_center_no;
    }


    @Override
    public String onUnitCenterName(UnitCenterParams unitCenterParams, Message msgType) {
        // The one-element array holds the chosen component name while the branches below fill it
        // in.
        String unitCenterName[] = new String[1];
        unitCenterName[0] = "";
        if (unitCenterParams.nameLisenter != null) {
            if (mIUnitCenterNameLisenterList == null) {
                mIUnitCenterNameLisenterList = new ArrayList<>();
            }
            mIUnitCenterNameLisenterList.add(unitCenterParams.nameLisenter);
        }
        
        if (!TextUtils.isEmpty(unitCenterParams.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = null;
            // Malformed template JSON is logged and treated like a missing template, giving an
            // empty name and no follow-up sync call.
            try {
                unitCenterTemplateData = JSONObject.parseObject(unitCenterParams.templateData, UnitCenterTemplateData.class);
            }catch (Exception e){
                MessageLog.e(TAG, "UnitCenterTemplateData json not match : " + unitCenterParams.templateData);
            }
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {
                    // When vertical layouts are supported and the model carries a LayoutInfo, the
                    // fixed vertical component name wins regardless of layoutType or layout id.
                    if(ConfigUtil.supportVerticalLayout() && unitCenterLayoutInfoModel.layoutInfo instanceof LayoutInfo){
                        MessageLog.e("cbq@vertical","user vertical name, msgType is " + msgType);
                        unitCenterName[0] = "component.message.flowItem.vertical";
                    }else{
                        // The other branches need convertService to be non-null whenever a layout
                        // model is found, because it supplies every name they return.
                        if (unitCenterLayoutInfoModel.layoutType == 0) {
                            if ("24032".equals(unitCenterLayoutInfoModel.layoutId) || "37127".equals(unitCenterLayoutInfoModel.layoutId)) {
                                unitCenterName[0] = unitCenterParams.convertService.getWeexMessageComponent();
                            }else if ("24029".equals(unitCenterLayoutInfoModel.layoutId)) {
                                unitCenterName[0] = unitCenterParams.convertService.getFlextemplateMessageComponent();
                            }else{
                                unitCenterName[0] = unitCenterParams.convertService.convertMessageComponent(unitCenterLayoutInfoModel.layoutId);
                            }
                        }
                        //Weex类型
                        else if (unitCenterLayoutInfoModel.layoutType == 1) {
                            unitCenterName[0] = unitCenterParams.convertService.getWeexMessageComponent();
                        }
                        //flex类型
                        else if (unitCenterLayoutInfoModel.layoutType == 2) {
                            unitCenterName[0] = unitCenterParams.convertService.getFlextemplateMessageComponent();
                        }
                        //DinamicX类型
                        else if (unitCenterLayoutInfoModel.layoutType == 3) {
                            unitCenterName[0] = unitCenterParams.convertService.getDinamicXMessageComponent();
                        }
                    }
                }
            }
            
            // An empty name also results when no layout model was found. In that case the
            // templateId is handed to TemplateSyncManagerV2's single makeup check, while an empty
            // string is still returned.
            if (TextUtils.isEmpty(unitCenterName[0]) && unitCenterTemplateData != null) {
                TemplateSyncManagerV2.Companion.getInstance().checkDoSingleMakeup(unitCenterTemplateData.templateId);
            }
        }
        return unitCenterName[0];
    }

    @Override
    public void onDestroyUnitCenter(String key) {
        // Views are dropped from the map, and a plain Weex view's render instance is destroyed
        // first. Lifecycle models below also get onDestroy before removal.
        if (mViewMap != null) {
            // An unknown key leaves both maps as they are.
            if (mViewMap.containsKey(key)) {
                List<View> views = mViewMap.get(key);
                if (views != null) {
                    for (View view : views) {
                        if (view != null && view.getTag() instanceof WXSDKInstance) {
                            ((WXSDKInstance) view.getTag()).d();
                        }
                    }
                }
                views.clear();
                mViewMap.remove(key);
            }
        }
        // Lifecycle models are recorded only on the Zhouyi container path, so keys rendered
        // through the plain Weex or flex paths find nothing here.
        if (mLifecycleModelMap != null) {
            if (mLifecycleModelMap.containsKey(key)) {
                List<LifecycleModel> lifecycleModels = mLifecycleModelMap.get(key);
                if (lifecycleModels != null) {
                    for (LifecycleModel lifecycleModel : lifecycleModels) {
                        lifecycleModel.onDestroy();
                    }
                }
                lifecycleModels.clear();
                mLifecycleModelMap.remove(key);
            }
        }
    }

    /**
     * List.remove drops only the first matching entry. A listener that was registered twice
     * through the view methods stays in the list once.
     */
    @Override
    public void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter unitCenterNameLisenter) {
        if (mIUnitCenterNameLisenterList != null) {
            mIUnitCenterNameLisenterList.remove(unitCenterNameLisenter);
        }
    }

    @Override
    public void removeUnitCenterViewLisenter(IUnitCenterViewLisenter unitCenterViewLisenter) {
        if (mUnitCenterViewLisenterList != null) {
            mUnitCenterViewLisenterList.remove(unitCenterViewLisenter);
        }
    }

    @Override
    public void removeUnitCenterClickLisenter(IUnitCenterClickLisenter unitCenterClickLisenter) {
        if (mUnitCenterClickLisenterList != null) {
            mUnitCenterClickLisenterList.remove(unitCenterClickLisenter);
        }
    }


    /**
     * A null logger is ignored and the previous one is kept.
     */
    @Override
    public void setUnitCenterLog(IUnitCenterLog mUnitCenterLog) {
        if (mUnitCenterLog == null) {
            return;
        }
        unitCenterLog = mUnitCenterLog;
    }

    /**
     * All layout lookups in this class delegate here. Callers treat a null result as no layout and
     * fall back to null views, code 0 or an empty name.
     */
    @Override
    public UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId) {
        return layoutSyncService.getLayoutInfoModel(nameSpace, layoutId);
    }

    /**
     * Template syncing is not done here; this override is empty.
     */
    @Override
    @Deprecated
    public void onSyncUnitCenterTemplate(UnitCenterTemplateParams unitCenterTemplateParams) {
    }

    /**
     * Skipped when the optional config sets "enableDinamicX" to "0"; with no config object, or the
     * default "1", it proceeds. Types 0 and 3 read the descriptor from layoutJson, type 1 reads it
     * from dynamicXData, and other types are ignored. Each descriptor supplies name, version and
     * url. All collected entries go to a newly created MsgDinamicxEngine in a single call.
     */
    @Override
    public void checkDownloadDinamicXTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModelList) {

        if (unitCenterOrangeConfig != null && TextUtils.equals(unitCenterOrangeConfig.getBusinessConfig("enableDinamicX", "1"), "0")) {
            return;
        }

        List<f> allDXTemplate = new ArrayList<>();
        for (UnitCenterLayoutInfoModel layoutInfo : layoutInfoModelList) {
            // A null model in the list is skipped, and so is a model of any other layoutType.
            if (layoutInfo != null
                    && (layoutInfo.layoutType == 3 || layoutInfo.layoutType == 1 || layoutInfo.layoutType == 0)) {
                if (TextUtils.isEmpty(layoutInfo.layoutData)) {
                    continue;
                }
                // A failure parsing one model's descriptor is logged and only that model is
                // skipped, so one bad entry does not stop the rest.
                try {
                    String dxJsonStr = "";
                    if (layoutInfo.layoutType == 3 || layoutInfo.layoutType == 0) {
                        JSONObject layoutInfoJsonObject = JSON.parseObject(layoutInfo.layoutData);
                        if (layoutInfoJsonObject != null) {
                            dxJsonStr = layoutInfoJsonObject.getString("layoutJson");
                        }
                    } else if (layoutInfo.layoutType == 1) {
                        JSONObject layoutInfoJsonObject = JSON.parseObject(layoutInfo.layoutData);
                        if (layoutInfoJsonObject != null) {
                            dxJsonStr = layoutInfoJsonObject.getString("dynamicXData");
                        }
                    }
                    // A model whose layoutData lacks the descriptor key yields an empty string and
                    // is skipped without an error.
                    if (TextUtils.isEmpty(dxJsonStr)) {
                        continue;
                    }

                    JSONObject dinamicXInfoJsonObject = JSON.parseObject(dxJsonStr);

                    f downloadItem = new f();
                    downloadItem.a = dinamicXInfoJsonObject.getString(KEY_NAME);
                    // version is read with getLong, while name and url are read as strings.
                    downloadItem.b = dinamicXInfoJsonObject.getLong(KEY_VERSION);
                    downloadItem.c = dinamicXInfoJsonObject.getString(KEY_URL);

                    allDXTemplate.add(downloadItem);

                } catch (Throwable e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                    continue;
                }
            }
        }

        // With nothing collected, no engine is created and nothing is logged.
        if (allDXTemplate.isEmpty()) {
            return;
        }
        MessageLog.e(TAG, "checkDownloadDinamicXTemplates size=" + allDXTemplate.size());
        MsgDinamicxEngine.createNewEngine().a(allDXTemplate);
    }

    /**
     * The default header for wrapped flex layouts. It is parsed fresh on each use, so changes to
     * the parsed object never touch this constant.
     */
    private static final String DEF_HEADER_OBJECT = "{\"groupType\":0,\"title\":\"小旺\",\"summary\":\"SUMMARY\",\"degrade\":{\"alternative\":\"消息类型不支持\",\"strategy\":{\"default\":0}},\"groupid\":1269100658712581000}";

}
