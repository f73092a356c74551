/*
 * Rewrites mtop API calls made from web pages before they reach the network, and reshapes some of
 * their replies. Cart-add calls get a cartFrom parameter, order calls get a ttid, favorite calls
 * are remapped onto other favorite APIs with a collectMap payload, and the real-time recommend API
 * always gets a canned empty reply. interceptRequest handles WebView requests to h5api hosts and
 * answers them by sending the mtop call synchronously. rewriteRequestData and rewriteResponseData
 * apply the same rules to JSON bridge payloads. installTradeFilter separately wraps the SDK filter
 * manager once, so native requests also pick up the cart and order parameters.
 */
package com.taobao.homeai.browser.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import app.support.DefaultMtopFilterManager;
import app.support.MtopFilter;
import app.support.MtopFilterManager;
import app.support.MtopSdkConfig;

/**
 * @desc mtop拦截器
 */
public class MtopRequestInterceptor {

    /**
     * Becomes true only after the filter wrapper is installed in the SDK config, and stops
     * installTradeFilter from wrapping a second time.
     */
    private static boolean initialized = false;

    /**
     * Read only by isInterceptedApi, which compares names case-insensitively; the rewrite paths
     * below do not consult this list.
     */
    private static final String[] interceptedApis = new String[]{
            "mtop.taobao.tphome.sven.tac.execute",
            "mtop.taobao.miniapp.is.my.favor",
            "mtop.homestyler.marketing.c.sec.info",
            "mtop.homestyler.tpdesign.rec.cateitem.list.get",
            "mtop.homestyler.tpdesign.rec.cateitem.detail.get",
    };

    /**
     * SDK-level counterpart of the cart and order rewrites, applied to requests that never pass
     * through a WebView.
     */
    public static class TradeParamFilter implements MtopFilter {

        @NonNull
        @Override
        public String getName() {
            return "TradeParamFilter";
        }

        /**
         * Always returns "CONTINUE", so the chain goes on; the filter only adds entries to the
         * request's dataParams map.
         */
        @Override
        public String doFilter(mtopsdk.framework.domain.a request) {
            if (request == null) {
                return "CONTINUE";
            }

            String api = request.b.getApiName();
            if (MtopRequestInterceptor.isCartApi(api)) {
                // Creates the parameter map on demand, so the put below never hits a null map.
                if (request.b.dataParams == null) {
                    request.b.dataParams = new HashMap();
                }
                // A failure of this call is swallowed, and cartFrom is still added afterwards.
                try {
                    {
                        com.alibaba.android.alicart.core.utils.e.a(IHomeAppEnv.getInstance().getApplication());
                    }
                } catch (Throwable t) {
                    // ignore
                }
                request.b.dataParams.put("cartFrom", AppConfig.SCHEME);
            }

            if (MtopRequestInterceptor.isOrderApi(api)) {
                if (request.b.dataParams == null) {
                    request.b.dataParams = new HashMap();
                }
                // Overwrites any ttid already present, unlike the WebView and bridge paths, which
                // keep a ttid that already contains this value.
                request.b.dataParams.put("ttid", android.taobao.windvane.config.a.a().b());
            }
            return "CONTINUE";
        }
    }


    /**
     * Passes every call through to the wrapped manager; its only effect is registering
     * TradeParamFilter on that delegate when it is constructed.
     */
    public static class MtopFilterChainWrapper implements MtopFilterManager {

        private MtopFilterManager delegate;

        public MtopFilterChainWrapper(MtopFilterManager delegate) {
            this.delegate = delegate;
            // Each new wrapper registers one more TradeParamFilter on its delegate; the
            // initialized flag keeps installTradeFilter from doing this twice.
            this.delegate.addFilter(new TradeParamFilter());
        }

        @Override
        public void addFilter(MtopFilter filter) {
            delegate.addFilter(filter);
        }

        @Override
        public void filterBefore(String chainName, mtopsdk.framework.domain.a request) {
            delegate.filterBefore(chainName, request);
        }

        @Override
        public void filterAfter(String chainName, mtopsdk.framework.domain.a request) {
            delegate.filterAfter(chainName, request);
        }
    }


    /**
     * Returns true only when msg parses and its api is the real-time recommend API, after sending
     * the canned reply; invalid JSON or any other api yields false and no callback.
     */
    public static boolean replyRealTimeRecommend(WVCallBackContext callback, String msg) {
        try {
            JSONObject object = JSONObject.parseObject(msg);
            String api = object.getString("api");
            if(isRealTimeRecommendApi(api)){
                // Same fixed body that sendMtopRequest serves for this API: a success ret and an
                // empty recommedResult list.
                String resp = "{ \"api\": \"com.taobao.wireless.chanel.realTimeRecommond\", \"data\": { \"model\": { \"currentPage\": \"1\", \"currentTime\": \"1614753783715\", \"empty\": \"true\", \"pageSize\": \"100\", \"result\": { \"recommedResult\": [ ] } } }, \"ret\": [ \"SUCCESS::调用成功\" ], \"v\": \"2.0\" }";
                callback.success(resp);
                return true;
            }
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    /**
     * 更新Mtop响应
     */
    public static String rewriteResponseData(String resp, String reqData) {
        // For APIs other than the favorite check, data round-trips unchanged but the response is
        // still re-serialized; a missing data object throws, which is caught, so resp comes back
        // as given.
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(resp);
            String api = jsonObject.getString("api");
            JSONObject data = jsonObject.getJSONObject("data");
            String str = rewriteIsFavoriteResult(api, reqData, data.toJSONString());
            if (str != null) {
                jsonObject.put("data", JSONObject.parse(str));
                resp = jsonObject.toJSONString();
            }
        } catch (Throwable t) {
            // ignore
        }
        return resp;
    }

    /**
     * 更新Mtop请求
     */
    public static String rewriteRequestData(String reqData) {
        // Cart and order branches return the re-serialized payload; the favorite branch replaces
        // api, v and param. Any parse failure, including a missing param in the order branch,
        // leaves reqData unchanged.
        try {
            JSONObject jsonObject = JSONObject.parseObject(reqData);
            String api = jsonObject.getString("api");
            JSONObject param = jsonObject.getJSONObject("param");

            // With no param object, the payload is still re-serialized but gets no cartFrom.
            if (isCartAddApi(api)) {
                if (param != null) {
                    param.put("cartFrom", AppConfig.SCHEME);
                }
                try {
                    {
                        com.alibaba.android.alicart.core.utils.e.a(IHomeAppEnv.getInstance().getApplication());
                    }
                } catch (Throwable t) {
                    // ignore
                }
                return jsonObject.toJSONString();

            } else if (isOrderSubmitApi(api)) {
                // Keeps an existing ttid if it already contains the current value, for example one
                // with an extra prefix; otherwise replaces it.
                if (param.getString("ttid") == null || !param.getString("ttid").contains(android.taobao.windvane.config.a.a().b())) {
                    param.put("ttid", android.taobao.windvane.config.a.a().b());
                }
                return jsonObject.toJSONString();

            } else {
                String newApi = mapFavoriteApi(api);
                // Remapping needs a known favorite API, a param object, and favType and type each
                // empty or "1".
                if (!TextUtils.isEmpty(newApi) && param != null
                        && isFavTypeValid(param.getString("favType"), param.getString("type"))) {
                    jsonObject.put("api", newApi);
                    jsonObject.put("v", "1.0");
                    JSONObject newParam = new JSONObject();
                    JSONObject collectData = new JSONObject();
                    // Example: itemIds "[\"7\",\"8\"]" with no itemId gives online_item "7".
                    collectData.put("online_item", pickItemId(param.getString("itemId"),
                            param.getString("itemIds"), param.getString("ids")));
                    // collectMap is stored as a serialized JSON string, not a nested object;
                    // rewriteIsFavoriteResult reads it back from there.
                    newParam.put("collectMap", collectData.toJSONString());
                    jsonObject.put("param", newParam);
                    reqData = jsonObject.toJSONString();
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return reqData;
    }

    /**
     * Returns null to let the WebView load the URL itself. Otherwise it returns the mtop reply
     * produced by sendMtopRequest, after the same cart, order, recommend and favorite rules used
     * for bridge payloads.
     */
    public static WebResourceResponse interceptRequest(WebResourceRequest req) {
        String url = req.getUrl().toString();
        if (url == null) {
            return null;
        }

        Uri request = Uri.parse(url);
        String data = request.getQueryParameter("data");
        // String.matches needs the whole host to match: h5api on one of three subdomains under one
        // of two .com domains. A request without a data query parameter is not intercepted.
        if (request.getHost() == null || !request.getHost().matches("h5api\\.(?:m|wapa|waptest)\\.(?:taobao|tmall)\\.com")
                || request.getPath() == null || data == null) {
            return null;
        }

        JSONObject object = JSONObject.parseObject(data);
        // The api query parameter wins; otherwise the first path segment is used if it starts with
        // "mtop".
        String api = req.getUrl().getQueryParameter("api");
        if (TextUtils.isEmpty(api)) {
            api = getApiFromPath(request.getPath());
        }

        if (TextUtils.isEmpty(api)) {
            return null;
        }

        if (isCartAddApi(api)) {
            object.put("cartFrom", AppConfig.SCHEME);
            try {
                {
                    com.alibaba.android.alicart.core.utils.e.a(IHomeAppEnv.getInstance().getApplication());
                }
            } catch (Throwable t) {
                // ignore
            }
            data = object.toString();
            // The rewritten data goes back into the request URL, because sendMtopRequest reads
            // data and v from req, not from local variables.
            url = UrlUtils.setQueryParameter(url, "data", data, true);
            req.setUrl(url);
            return sendMtopRequest(api, req);
        }

        if (isOrderSubmitApi(api)) {
            if (object.getString("ttid") == null || !object.getString("ttid").contains(android.taobao.windvane.config.a.a().b())) {
                object.put("ttid", android.taobao.windvane.config.a.a().b());
            }
            data = object.toString();
            url = UrlUtils.setQueryParameter(url, "data", data, true);
            // ttid is set both inside data and as its own query parameter.
            url = UrlUtils.setQueryParameter(url, "ttid", android.taobao.windvane.config.a.a().b(), true);
            req.setUrl(url);
            return sendMtopRequest(api, req);
        }

        if(isRealTimeRecommendApi(api)){
            return sendMtopRequest(api, req);
        }


        String newApi = mapFavoriteApi(api);
        if (!TextUtils.isEmpty(newApi) && isFavTypeValid(object.getString("favType"), object.getString("type"))) {
            // Builds on the current request URL with api replaced and v forced to "1.0".
            String newUrl = UrlUtils.setQueryParameter(UrlUtils.setQueryParameter(req.getUrl().toString(), "api", newApi, true), "v", "1.0", true);

            JSONObject data1 = new JSONObject();
            JSONObject data2 = new JSONObject();
            data2.put("online_item", pickItemId(object.getString("itemId"),
                    object.getString("itemIds"), object.getString("ids")));
            data1.put("collectMap", data2.toJSONString());
            // If the URL cannot be rebuilt, req keeps its old data but is still sent under newApi.
            String str = UrlUtils.setQueryParameter(newUrl, "data", data1.toJSONString(), true);
            if (str != null) {
                req.setUrl(Uri.parse(str));
            }
            return sendMtopRequest(newApi, req);
        }

        // Boolean.valueOf is true only for "true" in any case; any other config value turns off
        // the catch-all interception, and the page's own request goes out instead.
        Boolean mtopIntercept = Boolean.valueOf(OrangeConfig.getInstance().getConfig("h5", "intercept_mtop", "true"));
        if (mtopIntercept) {
            return sendMtopRequest(api, req);
        }

        return null;
    }

    /**
     * Returns null when the version cannot be found or the call throws, so the WebView falls back
     * to its normal load.
     */
    private static WebResourceResponse sendMtopRequest(String api, WebResourceRequest req) {
        Uri request = req.getUrl();
        if (request == null) {
            return null;
        }
        // Example path "/mtop.foo.bar/1.0/" splits into "", "mtop.foo.bar", "1.0", so index 2
        // gives version "1.0" when no v parameter exists.
        String version = request.getQueryParameter("v");
        if (TextUtils.isEmpty(version)) {
            version = getVersionFromPath(request.getPath());
        }

        if (TextUtils.isEmpty(version)) {
            return null;
        }

        String data = request.getQueryParameter("data");
        String needEcode = request.getQueryParameter("ecode");
        String callback = request.getQueryParameter("callback");
        String requestType = request.getQueryParameter("type");
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        mtopRequest.setVersion(version);
        mtopRequest.setData(data);
        mtopRequest.setNeedSession(true);
        // Only "1" or "true", in any case, turns ecode on; a missing parameter means false.
        mtopRequest.setNeedEcode(
                needEcode != null && (
                        needEcode.equalsIgnoreCase("1")
                                || needEcode.equalsIgnoreCase("true")
                ));

        MtopResponse response;
        // Starts as "{}"; this value is kept only when the call is never made.
        String result = new JSONObject().toJSONString();
        if(isRealTimeRecommendApi(api)){
            result = "{ \"api\": \"com.taobao.wireless.chanel.realTimeRecommond\", \"data\": { \"model\": { \"currentPage\": \"1\", \"currentTime\": \"1614753783715\", \"empty\": \"true\", \"pageSize\": \"100\", \"result\": { \"recommedResult\": [ ] } } }, \"ret\": [ \"SUCCESS::调用成功\" ], \"v\": \"2.0\" }";
        }else{
            try {
                // Blocking call on the thread that asked for the interception.
                response = MtopBusiness.build(mtopRequest).syncRequest();
                result = new String(response.getBytedata());
                // data here is the collectMap payload written by interceptRequest, which the
                // favorite-check reshaping needs.
                result = rewriteIsFavoriteResult(api, data, result);
            } catch (Throwable e) {
                return null;
            }
        }

        // For jsonp the body is wrapped as callback(result), so a callback "cb" gives cb({...}).
        if (android.text.TextUtils.equals("jsonp", requestType)) {
            result = callback + "(" + result + ")";
        }

        return new WebResourceResponse("application/json",
                "UTF-8", new ByteArrayInputStream(result.getBytes()));
    }

    /**
     * The install runs on the main looper five seconds after this call. It only proceeds when the
     * flag is unset and the Mtop instance's d() is true. If no config appears within the polling
     * window, the flag stays false, so a later call can try again.
     */
    public static void installTradeFilter() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cheap check without the lock; the check is repeated inside the synchronized
                // block before anything is changed.
                if(isInitialized()){
                    return;
                }
                synchronized (MtopRequestInterceptor.class){
                    if (!isInitialized() && Mtop.instance(IHomeAppEnv.getInstance().getApplication()).d()) {
                        MtopSdkConfig instance = Mtop.instance(IHomeAppEnv.getInstance().getApplication()).b();
                        // Polls every 100 ms; elapsed time uses Math.abs, so a clock moving
                        // backwards still ends the loop once the gap reaches one second.
                        long current = System.currentTimeMillis();
                        // wait up to one second for the config to become available
                        while (instance == null) {
                            try {
                                Thread.sleep(100L);
                            } catch (Throwable e) {
                                // ignore
                            }
                            instance = Mtop.instance(IHomeAppEnv.getInstance().getApplication()).b();
                            if (Math.abs(System.currentTimeMillis()-current) >= 1000) {
                                break;
                            }
                        }

                        if (instance != null) {
                            if (instance.filterManager == null) {
                                // With no existing manager, a default one becomes the delegate
                                // that receives the filter.
                                instance.filterManager = new MtopFilterChainWrapper(new DefaultMtopFilterManager());
                            } else {
                                // Wrapping keeps the filters already registered on the existing
                                // manager.
                                instance.filterManager = new MtopFilterChainWrapper(instance.filterManager);
                            }
                            setInitialized(true);
                        }
                    }
                }
            }
        }, 5000);
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setInitialized(boolean initialized){
        MtopRequestInterceptor.initialized = initialized;
        return MtopRequestInterceptor.initialized;
    }

    public static boolean isInitialized(){
        return MtopRequestInterceptor.initialized;
    }

    /**
     * Public entry for TradeParamFilter, which shares the same cart API list.
     */
    public static boolean isCartApi(String api) {
        return isCartAddApi(api);
    }

    public static boolean isOrderApi(String api) {
        return isOrderSubmitApi(api);
    }

    private static boolean isCartAddApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        // Exact names compared case-insensitively; an empty name is never a cart API.
        if ("mtop.trade.addBag".equalsIgnoreCase(api)
                || "mtop.tmall.retail.cart.new.add".equalsIgnoreCase(api)
                || "mtop.baichuan.trade.add.bag".equalsIgnoreCase(api)
        ) {
            return true;
        }
        return false;
    }

    private static boolean isOrderSubmitApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        // Besides build and create, the bought-list query and pay calls also count, so they
        // receive a ttid too.
        if ("mtop.trade.order.build".equalsIgnoreCase(api) || "mtop.trade.order.build.h5".equalsIgnoreCase(api)
                || "mtop.trade.order.create".equalsIgnoreCase(api) || "mtop.trade.order.create.h5".equalsIgnoreCase(api)
                || "mtop.order.queryboughtlist".equalsIgnoreCase(api) || "mtop.order.dopay".equalsIgnoreCase(api)) {
            return true;
        }
        return false;
    }

    private static boolean isRealTimeRecommendApi(String api){
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        if ("com.taobao.wireless.chanel.realTimeRecommond".equalsIgnoreCase(api)) {
            return true;
        }
        return false;
    }

    /**
     * Maps add, delete and check calls to the three target favorite APIs; anything else gives
     * null, which callers treat as no remapping.
     */
    private static String mapFavoriteApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return null;
        }

        if ("com.taobao.mcl.fav.addCollect".equalsIgnoreCase(api)
                || "mtop.taobao.mercury.addCollect".equalsIgnoreCase(api)) {
            return "mtop.taobao.tphome.cattery.favorite.add";
        } else if ("com.taobao.mcl.fav.delCollects".equalsIgnoreCase(api)
                || "com.taobao.mcl.fav.delCollects".equalsIgnoreCase(api)
                || "mtop.taobao.mercury.delCollects".equalsIgnoreCase(api)) {
            return "mtop.taobao.tphome.cattery.favorite.del";
        } else if ("com.taobao.mcl.fav.checkcollect".equalsIgnoreCase(api)
                || "mtop.taobao.mercury.checkCollect".equalsIgnoreCase(api)) {
            return "mtop.taobao.tphome.cattery.favorite.isFavorite";
        }
        return null;
    }

    /**
     * Example: favType "2" returns false, while favType null with type "1" returns true.
     */
    private static boolean isFavTypeValid(String favType, String type) {
        if (!TextUtils.isEmpty(favType) && !"1".equalsIgnoreCase(favType)) {
            return false;
        }
        if (!TextUtils.isEmpty(type) && !"1".equalsIgnoreCase(type)) {
            return false;
        }
        return true;
    }

    /**
     * Checks itemId, then itemIds, then ids, and takes the first item it finds. Each list is read
     * as a JSON array first, then as comma-separated text.
     */
    private static String pickItemId(String itemId, String itemIds, String ids) {
        if (!TextUtils.isEmpty(itemId)) {
            return itemId;
        }

        if (!TextUtils.isEmpty(itemIds)) {
            try {
                JSONArray tmp = JSONArray.parseArray(itemIds);
                if (!isEmptyCollection(tmp)) {
                    return tmp.getString(0);
                }
            } catch (Throwable t) {
                // ignore
            }
            // Reached when parsing fails or the array is empty: "5,6" gives "5", and "[]" gives
            // "[]".
            return itemIds.split(",")[0];
        }

        if (!TextUtils.isEmpty(ids)) {
            try {
                JSONArray tmp = JSONArray.parseArray(ids);
                if (!isEmptyCollection(tmp)) {
                    return tmp.getString(0);
                }
            } catch (Throwable t) {
                // ignore
            }
            return ids.split(",")[0];
        }

        return null;
    }

    /**
     * Runs only for the favorite-check API; the reply's data is reshaped so it reports the result
     * both as a flag and keyed by item id.
     */
    private static String rewriteIsFavoriteResult(String api, String reqData, String response) {
        if (!"mtop.taobao.tphome.cattery.favorite.isFavorite".equalsIgnoreCase(api)) {
            return response;
        }

        // collectMap holds a JSON string, which fastjson's getJSONObject parses into an object.
        String itemId = JSONObject.parseObject(reqData).getJSONObject("collectMap")
                .getString("online_item");

        JSONObject jsonObject = JSONObject.parseObject(response);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject == null) {
            return response;
        }

        // A missing result counts as false.
        Boolean result = dataObject.getBoolean("result");
        if (result == null) {
            result = Boolean.valueOf(false);
        }

        // Every other field of data is dropped, so only the three keys below remain.
        dataObject.clear();

        dataObject.put("isFav", result);
        dataObject.put("itemId", itemId);
        JSONObject newResult = new JSONObject();
        // Example: result true for item "7" yields isFav true, itemId "7" and result {"7": true}.
        newResult.put(itemId, result);
        dataObject.put("result", newResult);

        jsonObject.put("data", dataObject);
        return jsonObject.toJSONString();
    }

    /**
     * Leading "/" makes element 0 empty, so index 1 is the first real segment; an index past the
     * end gives null.
     */
    private static String getPathSegment(String path, int index) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] tmp = path.split("/");
        if (tmp == null || tmp.length <= index) {
            return null;
        }
        return tmp[index];
    }

    private static String getApiFromPath(String path) {
        // Accepted only if the segment starts with "mtop".
        String seg = getPathSegment(path, 1);
        if (!TextUtils.isEmpty(seg) && seg.startsWith("mtop")) {
            return seg;
        }
        return null;
    }

    private static String getVersionFromPath(String path) {
        // Second real segment, for example "1.0".
        return getPathSegment(path, 2);
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isInterceptedPayload(String msg) {
        // An empty msg returns false without parsing.
        return !TextUtils.isEmpty(msg) ? isInterceptedApi(JSONObject.parseObject(msg).getString("api")) : false;
    }

    public static boolean isInterceptedApi(String api) {
        if (!TextUtils.isEmpty(api)) {
            for (String s : interceptedApis) {
                if (api.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

}
