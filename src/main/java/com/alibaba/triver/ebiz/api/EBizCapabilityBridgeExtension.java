/*
 * Exposes shopping actions to mini-app pages as bridge calls, each handled independently with no
 * shared state between calls. Navigation calls (cart, item detail, seller chat, shop home) build a
 * URL, tag it with the calling app id, record a tracking event and hand the URL to the router
 * proxy. Mutating calls (favor shop, add to cart, collect goods, service notifications) first ask
 * the user in a dialog and only then send a network request, whose outcome becomes a
 * BridgeResponse or a JSON reply. Resource subscription is a chain: subscribe asks the server,
 * openAuthDialog may show a selection dialog, and authorizeResources submits the user's choices.
 * Status checks, unfavor and uncollect skip the dialog, and order confirmation is delegated to an
 * order-confirm proxy.
 */
package com.alibaba.triver.ebiz.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopAccessChecker;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.AppInfo2;
import com.alibaba.triver.app.PageOpenConfig;
import com.alibaba.triver.ebiz.request.AddToCartParams;
import com.alibaba.triver.ebiz.request.AddToCartRequest;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusParam;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusRequest;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusParam;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusRequest;
import com.alibaba.triver.ebiz.request.CollectGoodsParam;
import com.alibaba.triver.ebiz.request.CollectGoodsRequest;
import com.alibaba.triver.ebiz.request.FavorShopParam;
import com.alibaba.triver.ebiz.request.FavorShopRequest;
import com.alibaba.triver.ebiz.request.UnCollectGoodsParam;
import com.alibaba.triver.ebiz.request.UnCollectGoodsRequest;
import com.alibaba.triver.ebiz.request.UnFavorShopParam;
import com.alibaba.triver.ebiz.request.UnFavorShopRequest;
import com.alibaba.triver.ebiz.request.subscription.SubscriptionClient;
import com.alibaba.triver.ebiz.utils.EBizTracker;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.OrderConfirmProxy;

import java.util.HashMap;

import app.support.MtopRequester;
import app.support.NetworkCallback;

/**
 * Bridge extension with no fields, so handlers can be invoked in any order and concurrently
 * without sharing anything; methods marked AutoCallback reply through their return value, the
 * others reply through the bound BridgeCallback.
 */
public class EBizCapabilityBridgeExtension implements BridgeExtension {


    /**
     * 打开购物车
     *
     * @param cartType cart type:
     *                 null: 淘宝购物车
     *                 tmall: 天猫购物车
     * @param page     the page
     * @param context  the api context
     * @return the bridge response
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openCart(@BindingParam(value = "cartType") String cartType,
                                   @BindingNode(Page.class) Page page,
                                   @BindingParam(value = "forceH5") boolean forceH5, @BindingApiContext ApiContext context) {
        // The cart page is picked by cartType: only the exact string "tmall" selects the
        // alternative cart page, and every other value, including null or a different case, falls
        // through to the default cart page.
        Uri.Builder builder = null;
        if ("tmall".equals(cartType)) {
            builder = Uri.parse("https://cart.m.tmall.com/cart/myCart.htm?cartfrom=triver").buildUpon();
        } else {
            builder = Uri.parse("https://h5.m.taobao.com/awp/base/cart.htm?hasback=true&cartfrom=triver").buildUpon();
        }

        // fromAppId tells the opened page which mini-app sent the user; appendQueryParameter
        // percent-encodes the value, so app ids with special characters stay a single parameter.
        builder.appendQueryParameter("fromAppId", context.getAppId());
        // forceH5 only adds hybrid=true; when false nothing is appended, leaving the router free
        // to choose how to open the page.
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }

        // If no router proxy is registered, nothing opens, yet tracking still runs and the call
        // still returns SUCCESS.
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            String url = builder.build().toString();
            // PageOpenConfig pairs the current page with an AppInfo2 built from its app, giving
            // the router the context of the page that issued the request.
            routerProxy.openURL(context.getActivity(), new PageOpenConfig(page, new AppInfo2(page.getApp())),
                url, null, null);
        }
        EBizTracker.track("TRVTbApiPage","TRVopenCart",context.getAppId());

        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openDetail(@BindingParam(value = "itemId") String itemId,
                                     @BindingNode(Page.class) Page page,
                                     @BindingParam(value = "forceH5") boolean forceH5, @BindingApiContext ApiContext context) {
        // An empty or null itemId is rejected before any tracking or navigation happens.
        if (TextUtils.isEmpty(itemId)) {
            return BridgeResponse.INVALID_PARAM;
        }
        // Example: itemId "123" from app "abc" yields the item page with query
        // id=123&fromAppId=abc, plus hybrid=true when forceH5 is set.
        Uri.Builder builder = Uri.parse("https://detail.m.tmall.com/item.htm").buildUpon();
        builder.appendQueryParameter("id", itemId);
        builder.appendQueryParameter("fromAppId", context.getAppId());
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }

        // Unlike openCart, the event is recorded before the page is opened; the two trailing empty
        // strings fill the spm and log-key slots used by other tracking calls.
        EBizTracker.track("TRVTbApiPage","TRVopenDetail",context.getAppId(),itemId,"","");

        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(context.getActivity(), new PageOpenConfig(page, new AppInfo2(page.getApp())),
                builder.build().toString(), null, null);
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openMessage(@BindingParam(value = "sellerNick") String sellerNick,
                                      @BindingNode(Page.class) Page page,
                                      @BindingParam(value = "params") JSONObject params,
                                      @BindingParam(value = "forceH5") boolean forceH5, @BindingApiContext ApiContext context) {
        // The seller nick is the only required input; without it the call ends with INVALID_PARAM
        // and nothing is tracked.
        if (TextUtils.isEmpty(sellerNick)) {
            return BridgeResponse.INVALID_PARAM;
        }
        Uri.Builder builder = Uri.parse("https://h5.m.taobao.com/wx/h5chat.html?targetType=7&bizType=11001").buildUpon();
        // The chat target id is the literal prefix "cntaobao" joined to the nick, so sellerNick
        // "shopA" becomes targetId=cntaobaoshopA.
        builder.appendQueryParameter("targetId", "cntaobao" + sellerNick);
        builder.appendQueryParameter("fromAppId", context.getAppId());
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }
        // Every caller-supplied entry is appended after the fixed parameters; appendQueryParameter
        // adds rather than replaces, so a caller key such as fromAppId ends up in the URL twice.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.getString(key));
            }
        }

        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            String url = builder.build().toString();
            routerProxy.openURL(context.getActivity(), new PageOpenConfig(page, new AppInfo2(page.getApp())),
                url, null, null);
        }

        // Only the seller nick goes into the tracking map; the extra params are not recorded.
        HashMap<String,String> map = new HashMap<>();
        map.put("sellerNick",sellerNick);
        EBizTracker.track("TRVTbApiPage","openMessage",context.getAppId(),map);
        return BridgeResponse.SUCCESS;
    }

    /**
     * First step of resource subscription: asks the server whether the requested resources are
     * already authorized, replying at once with a token or handing off to the selection dialog.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IDLE)
    public void subscribe(@BindingParam(value = "domainKey") final String domainKey,
                          @BindingParam(value = "resourceKeys") JSONArray resourceKeys,
                          @BindingNode(Page.class) Page page, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {
        // Any missing link among context, activity, app or AppModel ends the call with
        // FORBIDDEN_ERROR, because the later request and dialog need all of them.
        if (context == null || context.getActivity() == null || (page.getApp() == null) ||
            (page.getApp().getData(AppModel.class) == null)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        App app = page.getApp();
        AppModel appModel = app.getData(AppModel.class);
        // When the access checker refuses this app or plugin, the call replies SUCCESS without
        // sending any request.
        if (!MtopAccessChecker.isAllowed(app, appModel, context.getPluginId())) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            return;
        }
        // domainKey is checked only after the access checks, so a refused caller gets SUCCESS even
        // with an empty key.
        if (TextUtils.isEmpty(domainKey)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final Activity activity = context.getActivity();
        MtopRequester.Params paramBuilder = new MtopRequester.Params();
        paramBuilder.api = "mtop.taobao.openlink.miniapp.resource.auth.alert";
        paramBuilder.version = "1.0";
        paramBuilder.needLogin = true;
        paramBuilder.addData("domainKey", domainKey);
        // resourceKeys travels as a JSON array string; when absent, an empty string is sent
        // instead of "[]".
        paramBuilder.addData("resourceKeys", resourceKeys != null ? resourceKeys.toJSONString() : "");
        MtopRequester mtopRequest = new MtopRequester();
        mtopRequest.request(page.getApp(), context.getPluginId(), paramBuilder, new MtopRequester.Callback() {
            @Override
            public void onSuccess(String data) {
                // The server answer is sorted three ways: a non-empty access token means already
                // authorized, no token and no resource items means error 5, and items without a
                // token mean the user must choose.
                SubscribeDomainItemModel result = JSON.parseObject(data, SubscribeDomainItemModel.class);
                if (!TextUtils.isEmpty(result.getAccessToken())) {//直接授权通过
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("accessToken", result.getAccessToken());
                    // resourceItems is embedded as a JSON string inside the reply rather than as a
                    // nested array, so the page must parse it again.
                    jsonObject.put("resourceItems", JSONObject.toJSONString(result.getResourceItems()));
                    jsonObject.put("validTime", result.getValidTime());
                    callback.sendJSONResponse(jsonObject);
                } else if (result.getResourceItems() == null || result.getResourceItems().isEmpty()) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "resourceItems empty"));
                } else {//需要展示dialog来让用户选择授权
                    // The domain key is copied into the model because authorizeResources later
                    // reads it from the model, not from this method's parameters.
                    result.setDomainKey(domainKey);
                    // The activity was captured before the request so the dialog can be shown from
                    // inside this asynchronous callback.
                    openAuthDialog(activity, context, page.getApp(), result, callback);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String data) {
                // Failure replies carry both error/errorCode and message/errorMessage with the
                // same values, plus the raw server data, so pages reading either key name get the
                // details.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("error", errorCode);
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("message", errorMessage);
                jsonObject.put("errorMessage", errorMessage);
                jsonObject.put("data", data);
                callback.sendJSONResponse(jsonObject);
            }
        });

    }

    /**
     * Shows the selection dialog on the UI executor, so it is built on the UI thread whatever
     * thread delivered the network callback.
     */
    private void openAuthDialog(final Activity activity, final ApiContext apiContext, final App app,
                                final SubscribeDomainItemModel model, final BridgeCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI)
            .execute(new Runnable() {
                @Override
                public void run() {
                    // If the activity is finishing, the dialog is skipped and the bridge callback
                    // is never answered.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The dialog receives the same model object that authorizeResources later
                    // reads, so item statuses present on that object at click time decide what is
                    // submitted.
                    SubscribeAuthDialog dialog = new SubscribeAuthDialog(activity);
                    dialog.setDomainItem(model);
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply from the listener registered through setConfirmListener is
                            // a PC_USER_CANCEL error whose message text comes from an app string
                            // resource.
                            String cancelMessage = activity.getResources().getString(2131758896);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("error", "PC_USER_CANCEL");
                            jsonObject.put("errorCode", "PC_USER_CANCEL");
                            jsonObject.put("message", cancelMessage);
                            jsonObject.put("errorMessage", cancelMessage);
                            callback.sendJSONResponse(jsonObject);
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener registered through setCancelListener submits the item
                            // statuses to the server via authorizeResources.
                            authorizeResources(activity, apiContext, app, model, callback);
                        }
                    });
                    dialog.show();
                }
            });
    }

    /**
     * Second step of subscription: sends the accepted and rejected resource keys to the server and
     * replies with the resulting access token.
     */
    private void authorizeResources(Activity activity, ApiContext apiContext, App app, SubscribeDomainItemModel model,
                                    final BridgeCallback callback) {
        MtopRequester.Params paramBuilder = new MtopRequester.Params();
        paramBuilder.api = "mtop.taobao.openlink.miniapp.resource.doAuth";
        paramBuilder.version = "1.0";
        paramBuilder.needLogin = true;
        JSONArray resourceKeys = new JSONArray();
        JSONArray rejectResourceKeys = new JSONArray();
        // Items are split by status, ignoring case: statuses accept, REJECT and null for keys k1,
        // k2, k3 give resourceKeys ["k1"] and rejectResourceKeys ["k2"], and k3 is sent in neither
        // list.
        if (model.getResourceItems() != null) {
            for (SubscribeResouceItemModel item : model.getResourceItems()) {
                if ("accept".equalsIgnoreCase(item.getStatus())) {
                    resourceKeys.add(item.getResourceKey());
                } else if ("reject".equalsIgnoreCase(item.getStatus())) {
                    rejectResourceKeys.add(item.getResourceKey());
                }
            }
        }
        paramBuilder.addData("domainKey", model.getDomainKey());
        paramBuilder.addData("resourceKeys", resourceKeys.toJSONString());
        paramBuilder.addData("rejectResourceKeys", rejectResourceKeys.toJSONString());
        // keepSelection is sent as the string "true" or "false".
        paramBuilder.addData("keepSelection", String.valueOf(model.isKeepSelection()));
        MtopRequester mtopRequest = new MtopRequester();
        mtopRequest.request(app, apiContext.getPluginId(), paramBuilder, new MtopRequester.Callback() {
            @Override
            public void onSuccess(String data) {
                SubscribeDomainItemModel result = JSON.parseObject(data, SubscribeDomainItemModel.class);
                // Only a non-empty access token counts as success; a successful request without
                // one is reported as error 5 "accesstoken empty".
                if (!TextUtils.isEmpty(result.getAccessToken())) {//直接授权通过
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("accessToken", result.getAccessToken());
                    jsonObject.put("resourceItems", JSONObject.toJSONString(result.getResourceItems()));
                    jsonObject.put("validTime", result.getValidTime());
                    callback.sendJSONResponse(jsonObject);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "accesstoken empty"));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String data) {
                // This failure reply has no "success" key, unlike the failure reply in subscribe;
                // the other keys match.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", errorCode);
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("message", errorMessage);
                jsonObject.put("errorMessage", errorMessage);
                jsonObject.put("data", data);
                callback.sendJSONResponse(jsonObject);
            }
        });
    }

    /**
     * Asks the user to accept service notifications in a dialog and, on agreement, sends a
     * subscription request for the given scene using the app's start parameters.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void subscribeMessage(@BindingParam(value = "scene") final String scene,
        @BindingNode(App.class) final App app, @BindingApiContext ApiContext apiContext,
        @BindingCallback final BridgeCallback callback) {
        // Without an api context or activity there is nowhere to show the dialog, so the call ends
        // with FORBIDDEN_ERROR.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        // appId is read before the dialog so the click handler can use it after this method has
        // returned.
        final String appId = apiContext.getAppId();
        new AlertDialog.Builder(apiContext.getActivity())
            .setMessage("是否接受服务通知？")
            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SubscriptionClient.SubscriptionParams params = new SubscriptionClient.SubscriptionParams(appId,
                        app.getStartParams(), scene);
                    SubscriptionClient requestClient = new SubscriptionClient(params,
                        new NetworkCallback<JSONObject, JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject o) {
                                // Success needs a "data" object in the response; that object
                                // becomes the whole bridge response, and anything else is reported
                                // as error 10.
                                if (o != null && o.getJSONObject("data") != null) {
                                    BridgeResponse response = new BridgeResponse(o.getJSONObject("data"));
                                    callback.sendBridgeResponse(response);
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.newError(10,
                                        "数据解析错误"));
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage, JSONObject errorObject) {
                                // Failures are error 10 with errorCode added, and any "data"
                                // object from the error body is merged in with putAll, where its
                                // keys overwrite same-named ones already present.
                                BridgeResponse response = BridgeResponse.newError(10,
                                    errorMessage);
                                response.get().put("errorCode", errorCode);
                                if (errorObject != null && errorObject.getJSONObject("data") != null) {
                                    response.get().putAll(errorObject.getJSONObject("data"));
                                }
                                callback.sendBridgeResponse(response);
                            }
                        });
                    requestClient.execute();
                }
            })
            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusal is reported as error 11; closing the dialog without pressing a
                    // button sends no reply, since no cancel listener is set.
                    if (callback != null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(11,
                            "用户拒绝"));
                    }
                }
            }).create().show();
    }


    /**
     * 关注商铺
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void favorShop(@BindingParam(value = "id") String id,
                          @BindingNode(Page.class) Page page,
                          @BindingNode(App.class) App app, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {


        // When no id is passed, the shop id falls back to sellerInfo.sellerId in the app's
        // AppModel extend infos; a missing app, model, extend infos or sellerInfo leaves it empty.
        if (TextUtils.isEmpty(id)) {
            if (null != app) {
                AppModel appModel = app.getData(AppModel.class);
                if (null != appModel && null != appModel.getExtendInfos()) {
                    JSONObject jsonObject = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (null != jsonObject) {
                        id = jsonObject.getString("sellerId");
                    }
                }
            }
        }

        // The resolved id is copied to a final local so the anonymous click handler can capture
        // it.
        final String shopId = id;
        if (TextUtils.isEmpty(shopId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The dialog is built on the page's activity and shown at once, which is why this handler
        // is declared for the UI executor.
        new AlertDialog.Builder(page.getPageContext().getActivity())
            .setMessage("是否关注该店铺？")
            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // Tracking happens only after the user agrees, so refusals are not recorded as
                    // favor events.
                    EBizTracker.track("TRVTbApiPage","TRVfavorShop",context.getAppId(),shopId);

                    FavorShopParam param = new FavorShopParam(shopId, app.getAppId(), app.getStartParams());
                    FavorShopRequest request = new FavorShopRequest(param, new NetworkCallback<String, String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Any non-null result string counts as success without inspecting its
                            // content; null is reported as error 5.
                            if (result != null) {
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            } else {
                                callback.sendBridgeResponse(BridgeResponse.newError(5,
                                    "服务端数据解析错误"));
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage, String data) {
                            // Network failures are returned as a JSON object with message,
                            // errorMessage and error keys; there is no errorCode key here, unlike
                            // the subscription replies.
                            if (callback != null) {
                                JSONObject result = new JSONObject();
                                result.put("message", errorMessage);
                                result.put("errorMessage", errorMessage);
                                result.put("error", errorCode);
                                callback.sendJSONResponse(result);
                            }

                        }
                    });
                    request.execute();

                }
            })
            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        // Refusal uses the same error 11 as the other confirmation dialogs, so
                        // pages can treat it uniformly.
                        callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                    }
                }
            }).create().show();
    }

    /**
     * 添加至购物车
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void addToCart(@BindingParam(value = "itemIds") String itemIds,
                          @BindingParam(value = "exts") String exts, @BindingNode(Page.class) Page page,
                          @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {


        // itemIds is a comma-separated list; only an empty or null string is rejected, and the
        // individual ids are not checked.
        if (TextUtils.isEmpty(itemIds)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        new AlertDialog.Builder(page.getPageContext().getActivity())
            .setMessage("是否确认加入到购物车？")
            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Tracking is wrapped so any exception there is only logged and never stops
                    // the add-to-cart request below.
                    try {
                        AppInfo2 mAppInfo2 = new AppInfo2(page.getApp());

                        // One event is recorded per id: "11,22" gives two TRVaddToCart events, for
                        // "11" and "22", each with the same spm origin and log key.
                        String[] items = itemIds.split(",");
                        for (String itemId : items) {
                            String spm_ori = EBizTracker.getSpmOri(mAppInfo2.getSpmSource());
                            String logkey = "/mapp.guide.pdp";

                            EBizTracker.track("TRVTbApiPage", "TRVaddToCart", context.getAppId(), itemId, spm_ori, logkey);
                        }
                    } catch (Throwable t) {
                        RVLogger.d("AriverTriver:AppStarter", t.getMessage());
                    }



                    //发起请求
                    AddToCartParams param = new AddToCartParams(page.getApp().getAppId(), page.getApp()
                        .getStartParams());
                    // The request receives the original comma string and exts unchanged; the split
                    // above serves only tracking.
                    param.exts = exts;
                    param.itemIds = itemIds;

                    AddToCartRequest request = new AddToCartRequest(param, new NetworkCallback<String, String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (result != null) {
                                // Success here is the named value success=true, unlike the plain
                                // SUCCESS returned by the other calls.
                                callback.sendBridgeResponse(new BridgeResponse.NamedValue("success", true));
                            } else {
                                callback.sendBridgeResponse(BridgeResponse.newError(5,
                                    "服务端数据解析错误"));
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage, String data) {
                            if (callback != null) {
                                JSONObject result = new JSONObject();
                                result.put("message", errorMessage);
                                result.put("errorMessage", errorMessage);
                                result.put("error", errorCode);
                                callback.sendJSONResponse(result);
                            }

                        }
                    });
                    request.execute();

                }
            })
            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                    }
                }
            }).create().show();

    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void collectGoods(@BindingParam(value = "id") final String id,
                             @BindingNode(Page.class) Page page, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {

        // Only a non-empty goods id is required; there is no seller fallback as in the shop calls.
        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        new AlertDialog.Builder(page.getPageContext().getActivity())
            .setMessage("是否收藏该商品？")
            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Tracking here is not wrapped in a try, so an exception building the app info
                    // or the event would leave onClick before the request is sent.
                    AppInfo2 mAppInfo2 = new AppInfo2(page.getApp());


                    String spm_ori = EBizTracker.getSpmOri(mAppInfo2.getSpmSource());
                    String logkey = "/mapp.guide.pdp";

                    EBizTracker.track("TRVTbApiPage", "TRVcollectGoods", context.getAppId(), id, spm_ori, logkey);

                    CollectGoodsParam param = new CollectGoodsParam(page.getApp().getAppId(), page.getApp()
                        .getStartParams(), id);
                    CollectGoodsRequest request = new CollectGoodsRequest(param, new NetworkCallback<Boolean, Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (callback != null) {
                                // The server result is three-way: true gives SUCCESS, false gives
                                // UNKNOWN_ERROR and null gives error 5.
                                if (result != null && result) {
                                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                } else if (result != null) {
                                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.newError(5,
                                        "服务端数据解析错误"));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage, Boolean data) {
                            if (callback != null) {
                                JSONObject result = new JSONObject();
                                result.put("message", errorMessage);
                                result.put("errorMessage", errorMessage);
                                result.put("error", errorCode);
                                callback.sendJSONResponse(result);
                            }
                        }
                    });
                    request.execute();


                }
            })
            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                    }
                }
            }).create().show();

    }


    /**
     * Read-only query with no dialog, so it runs directly; the shop id follows the same sellerInfo
     * fallback as favorShop.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkShopFavoredStatus(@BindingParam(value = "id") final String id,
        @BindingNode(App.class) App app, @BindingCallback final BridgeCallback callback) {
        // A mutable copy is needed because the parameter is final and the fallback may replace it.
        String finlId = id;

        if (TextUtils.isEmpty(finlId)) {
            if (null != app) {
                AppModel appModel = app.getData(AppModel.class);
                if (null != appModel && null != appModel.getExtendInfos()) {
                    JSONObject jsonObject = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (null != jsonObject) {
                        finlId = jsonObject.getString("sellerId");
                    }
                }
            }

        }

        // When both the parameter and the fallback are empty, INVALID_PARAM is sent and no request
        // is made.
        if (TextUtils.isEmpty(finlId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The param is built from the app's id and start parameters plus the resolved shop id.
        CheckShopFavoredStatusParam param = new CheckShopFavoredStatusParam(app.getAppId(), app.getStartParams(), finlId);
        // shopId is final so the network callback can echo it back.
        final String shopId = finlId;
        CheckShopFavoredStatusRequest request = new CheckShopFavoredStatusRequest(param, new NetworkCallback<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    // The reply echoes the resolved id: an empty id with sellerId "888" and a true
                    // result gives {"id":"888","isFavor":true}; a null result is error 5.
                    if (result != null) {
                        if (result) {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("id", shopId);
                            responseObj.put("isFavor", true);
                            callback.sendJSONResponse(responseObj);
                        } else {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("id", shopId);
                            responseObj.put("isFavor", false);
                            callback.sendJSONResponse(responseObj);
                        }
                    } else {
                        callback.sendBridgeResponse(BridgeResponse.newError(5,
                            "服务端数据解析错误"));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, Boolean data) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", errorMessage);
                    result.put("errorMessage", errorMessage);
                    result.put("error", errorCode);
                    callback.sendJSONResponse(result);
                }
            }
        });
        request.execute();
    }

    /**
     * Same flow as checkShopFavoredStatus but for goods, with no fallback id and the flag returned
     * under "isCollect".
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkGoodsCollectedStatus(@BindingParam(value = "id") final String id,
                                          @BindingNode(App.class) App app, @BindingCallback final BridgeCallback callback) {

        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        CheckGoodsCollectedStatusParam param = new CheckGoodsCollectedStatusParam(app.getAppId(), app.getStartParams(),
            id);
        CheckGoodsCollectedStatusRequest request = new CheckGoodsCollectedStatusRequest(param, new NetworkCallback<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    if (result != null) {
                        // Both branches echo the requested id so the page can match replies to
                        // concurrent queries; only the flag differs.
                        if (result) {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("id", id);
                            responseObj.put("isCollect", true);
                            callback.sendJSONResponse(responseObj);
                        } else {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("id", id);
                            responseObj.put("isCollect", false);
                            callback.sendJSONResponse(responseObj);
                        }
                    } else {
                        callback.sendBridgeResponse(BridgeResponse.newError(5,
                            "服务端数据解析错误"));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, Boolean data) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", errorMessage);
                    result.put("errorMessage", errorMessage);
                    result.put("error", errorCode);
                    callback.sendJSONResponse(result);
                }
            }
        });
        request.execute();
    }


    /**
     * Removes the shop follow without a confirmation dialog, using the same sellerInfo fallback
     * for the id as favorShop.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void unFavorShop(@BindingParam(value = "id") String id,
                            @BindingNode(App.class) App app, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {

        if (TextUtils.isEmpty(id)) {
            if (null != app) {
                AppModel appModel = app.getData(AppModel.class);
                if (null != appModel && null != appModel.getExtendInfos()) {
                    JSONObject jsonObject = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (null != jsonObject) {
                        id = jsonObject.getString("sellerId");
                    }
                }
            }

        }

        final String shopId = id;
        if (TextUtils.isEmpty(shopId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }


        // Unlike favorShop, the event is recorded before the request, as no user confirmation
        // comes first.
        EBizTracker.track("TRVTbApiPage","TRVunFavorShop",context.getAppId(),shopId);

        UnFavorShopParam param = new UnFavorShopParam(app.getAppId(), app.getStartParams(), shopId);
        UnFavorShopRequest request = new UnFavorShopRequest(param, new NetworkCallback<String, String>() {
            @Override
            public void onSuccess(String result) {
                // As with favoring, any non-null result string counts as success and null becomes
                // error 5.
                if (result != null) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(5,
                        "服务端数据解析错误"));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String data) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", errorMessage);
                    result.put("errorMessage", errorMessage);
                    result.put("error", errorCode);
                    callback.sendJSONResponse(result);
                }

            }
        });
        request.execute();
    }

    /**
     * Removes a collected goods entry without a dialog; only a non-empty id is required.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void unCollectGoods(@BindingParam(value = "id") final String id,
                               @BindingNode(App.class) App app, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {

        if (TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        EBizTracker.track("TRVTbApiPage","TRVunCollectGoods",context.getAppId(),id,"","");


        UnCollectGoodsParam param = new UnCollectGoodsParam(app.getAppId(), app.getStartParams(), id);
        UnCollectGoodsRequest request = new UnCollectGoodsRequest(param, new NetworkCallback<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    // Same three-way mapping as collectGoods: true gives SUCCESS, false gives
                    // UNKNOWN_ERROR and null gives error 5.
                    if (result != null && result) {
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    } else if (result != null) {
                        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                    } else {
                        callback.sendBridgeResponse(BridgeResponse.newError(5,
                            "服务端数据解析错误"));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, Boolean data) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("message", errorMessage);
                    result.put("errorMessage", errorMessage);
                    result.put("error", errorCode);
                    callback.sendJSONResponse(result);
                }
            }
        });
        request.execute();
    }

    /**
     * Opens order confirmation through the order-confirm proxy; both trade tokens must be
     * non-empty or the call ends with INVALID_PARAM.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void confirmOrder(@BindingParam(value = "tradeExToken") String tradeExToken,
                             @BindingParam(value = "tradeToken") String tradeToken, @BindingNode(Page.class) Page page,
                             @BindingParam(value = "customization") JSONObject customization, @BindingApiContext ApiContext context, @BindingCallback final BridgeCallback callback) {

        if (TextUtils.isEmpty(tradeExToken) || TextUtils.isEmpty(tradeToken)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }


        // Without customization, a new object with an empty "pic" array is used; a supplied object
        // gets no "pic" added.
        if (customization == null) {
            customization = new JSONObject();
            customization.put("pic", new JSONArray());
        }
        // The tokens are written into the caller's customization object, overwriting any
        // tradeExToken or tradeToken keys it already held.
        customization.put("tradeExToken", tradeExToken);
        customization.put("tradeToken", tradeToken);
        customization.toString();


        // The proxy is created through the extension point and may be null when no implementation
        // is registered.
        OrderConfirmProxy routerProxy = (OrderConfirmProxy) ExtensionPoint.as(OrderConfirmProxy.class).create();

        // Tracking failures are only logged so they never stop the order flow.
        try {

            AppInfo2 mAppInfo2 = new AppInfo2(page.getApp());

            HashMap<String, String> map = new HashMap<String, String>();

            String spm_ori = EBizTracker.getSpmOri(mAppInfo2.getSpmSource());
            String logkey = "/mapp.guide.pdp";

            map.put("spm_ori",spm_ori);
            map.put("logkey",logkey);

            EBizTracker.track("TRVTbApiPage", "TRVconfirmOrder", page.getApp().getAppId(), map);

        } catch (Throwable t) {
            RVLogger.d("AriverTriver:AppStarter", t.getMessage());
        }

        if (routerProxy != null) {
            // Success replies SUCCESS and drops the proxy's result object; failure becomes error 3
            // carrying only the error message.
            routerProxy.confirmOrder(context.getActivity(), new PageOpenConfig(page, new AppInfo2(page.getApp())), customization,
                new OrderConfirmProxy.OrderConfirmCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage, JSONObject data) {
                    callback.sendBridgeResponse(BridgeResponse.newError(3, errorMessage));
                }
            });
        } else {
            // A missing proxy is also reported as error 3, with a fixed message.
            callback.sendBridgeResponse(BridgeResponse.newError(3, "IRouterProxy is null"));
        }

    }

    /**
     * Builds and opens a page for an app code; only "shop" is supported, any other code is
     * answered with error 105.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse navigateToTaobaoPage(@BindingParam(value = "appCode") String appCode,
        @BindingNode(Page.class) Page page, @BindingParam(value = "appParams") JSONObject appParams,
        @BindingApiContext ApiContext context) {

        // Checked first so navigation always has an activity; a missing one gives FORBIDDEN_ERROR
        // before appCode is looked at.
        if (context == null || context.getActivity() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        if (TextUtils.isEmpty(appCode)) {
            return BridgeResponse.INVALID_PARAM;
        }

        String url = "";

        if("shop".equals(appCode)) {

            // A shop page needs appParams with a non-empty shopId, otherwise the reply is error
            // 106.
            if(appParams == null || TextUtils.isEmpty(appParams.getString("shopId"))) {
                return new BridgeResponse.Error(106, "缺少必要参数:shopId");
            }

            String shopId = appParams.getString("shopId");
            // The encoded shop id is embedded in the host name rather than the query, and the
            // trailing "?" starts the query string.
            StringBuilder sb = new StringBuilder("https://shop" + Uri.encode(shopId) + ".taobao.com?");
            // shopId is removed from the caller's appParams so it does not repeat in the query;
            // because this changes the caller's object, the tracking below also sees appParams
            // without shopId.
            appParams.remove("shopId");

            if(!appParams.isEmpty()) {
                for(String key : appParams.keySet()) {
                    String param = appParams.getString(key);
                    // Entries with empty values are skipped; each written pair ends with "&", so
                    // fromAppId appended next closes the query without a dangling separator.
                    if(!TextUtils.isEmpty(param)) {
                        sb.append(Uri.encode(key));
                        sb.append("=");
                        sb.append(Uri.encode(param));
                        sb.append("&");
                    }
                }
            }

            // Example: shopId "123", remaining appParams {a:"b"} and app id "x" give host shop123
            // and query a=b&fromAppId=x; the app id itself is appended without encoding.
            sb.append("fromAppId").append("=").append(context.getAppId());
            url = sb.toString();

        } else {
            return new BridgeResponse.Error(105, "不支持的appCode:" + appCode);
        }


        //埋点
        trackNavigateToTaobaoPage(page, appCode, appParams);

        // As in the other navigation calls, a missing router proxy means nothing opens, but
        // SUCCESS is still returned.
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(context.getActivity(), new PageOpenConfig(page, new AppInfo2(page.getApp())),
                    url, null, null);
        }
        return BridgeResponse.SUCCESS;
    }


    /**
     * Records the navigation with appCode, spm origin, log key and every remaining app parameter;
     * an app parameter with the same name as one of those keys overwrites it in the map.
     */
    private void trackNavigateToTaobaoPage(Page page, String appCode, JSONObject appParams) {

        // Any exception is logged and swallowed, so tracking can never turn a successful
        // navigation into a failure.
        try {

            AppInfo2 mAppInfo2 = new AppInfo2(page.getApp());

            HashMap<String, String> map = new HashMap<String, String>();

            map.put("appCode", appCode);
            String spm_ori = EBizTracker.getSpmOri(mAppInfo2.getSpmSource());
            String logkey = "/mapp.guide.pdp";

            map.put("spm_ori", spm_ori);
            map.put("logkey", logkey);

            if(appParams != null && !appParams.isEmpty()) {
                for(String key : appParams.keySet()) {
                    map.put(key, appParams.getString(key));
                }
            }

            EBizTracker.track("TRVTbApiPage", "TRVnavigateToTaobaoPage", page.getApp().getAppId(), map);
        } catch (Exception e) {
            RVLogger.e(e.getMessage());
        }

    }




    /**
     * Returns no extension-level Permission object.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Nothing to set up, as the extension keeps no state.
     */
    @Override
    public void onInitialized() {

    }

    /**
     * Nothing to release, for the same reason.
     */
    @Override
    public void onFinalized() {

    }
}
