/*
 * Rewrites navigation intents for message and chat links before the router opens them. The router
 * calls a() with each intent. It first turns agent-pay order links into an internal route whose
 * JSON payload travels in extras. It then switches on host plus path of the original URI to map
 * older and external chat links onto the dynamic chat page, gating most cases on ensureLoggedIn,
 * which parks the intent on a placeholder page and navigates again after login. Last, it forwards
 * nav_source_id as tracking parameters and hands open-API URIs to the call layer; a false result
 * ends navigation there.
 */
package app.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.util.DialogUriParser;
import com.taobao.homeai.message.util.NickDecoder;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.StringUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.launcher.utils.WXUtils;
import com.taobao.message.message_open_api.core.CallManager;
import com.taobao.message.message_open_api.core.observer.EmptyObserver;
import com.taobao.message.message_open_api.util.CallUtil;
import com.taobao.message.uibiz.chatparser.WXConstantsOut;
import com.taobao.utils.Global;
import com.ut.mini.UTAnalytics;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MessageNavPreprocessor implements Nav.i {

    /**
     * Link constants other code can reuse; the official-account pair also appear as literal case
     * labels in a().
     */
    public static final String ROUTE_URL_IMBA_CHAT = "http://tb.cn/n/ww/official";
    public static final String ROUTE_URL_INNER_IMBA_CHAT = "http://tb.cn/n/ww/inner/official";

    /**
     * Prefix matched with startsWith in a(), so any query string after it still counts as an
     * agent-pay link.
     */
    public static final String PAGE_URL_AGENT_PAY = "https://tb.cn/n/im/biz/order";
    public static final String KEY_BIZ_CONFIG_TYPE = "bizConfigType";
    public static final String KEY_BIZ_CONFIG_CODE = "bizConfigCode";
    public static final String KEY_DATASOURCE_TYPE = "datasourceType";
    // 是否降级为H5页面的参数名
    public static final String DEGRADE_WW = "isDegrade2H5";
    /**
     * Source labels for reportChatSource; a() itself only passes SOURCE_DETAIL.
     */
    public static final String SOURCE_DETAIL = "goods";
    public static final String SOURCE_SHOP = "shop";
    /**
     * Host-plus-path values used directly as switch labels, so they carry no scheme and must match
     * Uri.getHost() + Uri.getPath() exactly.
     */
    public static final String OUTE_URL_WW_OLDCHAT_3 = "tb.cn/n/ww/chat";
    public static final String OLD_WW_CHAT_URL = "im.m.taobao.com/ww/old_chat_offline.htm";
    public static final String OUTE_URL_WW_OLDCHAT_2 = "im.m.taobao.com/ww/ad_ww_dialog.htm";
    /**
     * When this holds an IpChange, each method of the class hands its name signature and arguments
     * to ipc$dispatch and returns that result instead of running its own body; a null value fails
     * the instanceof test, so the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Without a dispatcher this hook always answers false and leaves the intent untouched; all
     * rewriting happens in a().
     */
    @Override
    public boolean beforeNavTo(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
        }
        return false;
    }

    /**
     * Returns true to let navigation go on with the possibly rewritten intent, and false to end it
     * here (empty agent-pay parameters, bridge links sent on elsewhere, handled open-API calls).
     * The three try blocks are independent, so a throw in one stage still lets the later stages
     * run.
     */
    @Override
    public boolean a(Nav nav, final Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z", new Object[]{this, nav, intent})).booleanValue();
        }
        // Nothing to rewrite without a URI, so navigation continues unchanged.
        if (intent == null || intent.getData() == null) {
            return true;
        }

        // data keeps the incoming URI even after intent.setData below, so the later switch and
        // open-API checks look at the original link, not the rewritten route.
        Uri data = intent.getData();


        try {
            if (data.toString().startsWith(PAGE_URL_AGENT_PAY)) {
                String userId = data.getQueryParameter("userId");
                String daiFuUserId = data.getQueryParameter("daifuUserId");
                String orderTradeNo = data.getQueryParameter("orderTradeNo");
                String orderId = data.getQueryParameter("orderId");
                String amount = data.getQueryParameter("amount");
                String title = data.getQueryParameter("title");
                String payUrl = data.getQueryParameter("payurl");
                String itemPicUrl = data.getQueryParameter("itemPicUrl");

                // Only these six parameters are required; title and itemPicUrl may be missing and
                // are then stored as null in the JSON.
                if (TextUtils.isEmpty(userId)
                        || TextUtils.isEmpty(daiFuUserId)
                        || TextUtils.isEmpty(orderTradeNo)
                        || TextUtils.isEmpty(orderId)
                        || TextUtils.isEmpty(amount)
                        || TextUtils.isEmpty(payUrl)) {
                    LocalLog.d("MessageNavPreprocessor", "https://tb.cn/n/im/biz/order attach empty parameter");
                    return false;
                } else {
                    JSONObject routeData = new JSONObject();
                    routeData.put("userId", userId);
                    routeData.put("daifuUserId", daiFuUserId);
                    routeData.put("orderTradeNo", orderTradeNo);
                    routeData.put("orderId", orderId);
                    // amount and payurl are decoded once more here, so a value that was
                    // double-encoded in the link reaches the route payload with a single layer of
                    // encoding.
                    routeData.put("amount", Uri.decode(amount));
                    routeData.put("title", title);
                    routeData.put("actionUrl", Uri.decode(payUrl));
                    routeData.put("itemPicUrl", itemPicUrl);
                    //将其转换为imroute跳转
                    intent.setData(Uri.parse("http://tb.cn/n/im/route"));
                    intent.putExtra("msgRouteKey", "daifu");
                    intent.putExtra("msgRouteData", routeData.toJSONString());
                }
            }
        } catch (Throwable e) {
            MessageLog.e("MessageNavPreprocessor", e.toString());
        }


        try {
            String urlptah = data.toString();
            // The dynamic chat page itself needs no rewriting, only a session; contains() matches
            // it under any scheme or host prefix.
            if (urlptah.contains("tb.cn/n/im/dynamic/chat.html")) {
                // The same fallback repeats in each case: ensureLoggedIn has already pointed the
                // intent at the placeholder and started login, and returning true lets the router
                // open that placeholder, with allowLoopback permitting the redirect.
                if (!ensureLoggedIn(urlptah, intent, nav)) {
                    intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                    nav.allowLoopback();
                    return true;
                }
            }

            // Key is host followed by path with no scheme or query, e.g. a link with host "tb.cn"
            // and path "/n/im/chat" gives "tb.cn/n/im/chat"; a null host becomes the text "null"
            // through string concatenation, so such URIs fall to default.
            switch (data.getHost() + data.getPath()) {
                case "market.m.taobao.com/app/flabfe/topping-common-weex/pages/im-bridge":
                    if (urlptah != null && urlptah.contains("/app/flabfe/topping-common-weex/pages/im-bridge")) {
                        if (!ensureLoggedIn(urlptah, intent, nav)) {
                            intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                            nav.allowLoopback();
                            return true;
                        }
                        // Rebuilds the bridge link as a single chat on the dynamic page: fixed
                        // entityType, bizType and targetType come first, then every other source
                        // parameter except the id, nick and weex markers.
                        Uri bridgeUri = Uri.parse(urlptah);
                        Uri.Builder bridgeBuilder = Uri.parse("https://tb.cn/n/im/dynamic/chat.html?entityType=U&bizType=11001&targetType=7").buildUpon();
                        for (String query : bridgeUri.getQueryParameterNames()) {
                            if (!("targetId".equals(query) || "targetNick".equals(query) || "wh_weex".equals(query) || "_wx_f_".equals(query))) {
                                bridgeBuilder.appendQueryParameter(query, bridgeUri.getQueryParameter(query));
                            }
                        }
                        // 原targetId保留为oTargetId，targetId改为带前缀的nick
                        String originTargetId = bridgeUri.getQueryParameter("targetId");
                        // The chat target is the prefixed nick, and the numeric-style original id
                        // is kept alongside as oTargetId.
                        bridgeBuilder.appendQueryParameter("targetId", "cntaobao" + bridgeUri.getQueryParameter("targetNick"));
                        bridgeBuilder.appendQueryParameter("oTargetId", originTargetId);
                        new Intent().setData(Uri.parse(bridgeBuilder.toString()));
                        // Opens the rebuilt chat as a fresh navigation from the application
                        // context, then returns false so the original bridge navigation stops.
                        Nav.from(Global.getApplication()).toUri(bridgeBuilder.toString());
                        return false;
                    }
                    break;
                case "tb.cn/n/dt/chat":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Swaps everything before the query for the dynamic chat page and keeps the
                    // original query string; the added keys go after it, so if the source already
                    // had bizType or targetType, getQueryParameter returns the source value
                    // because it reads the first match.
                    Uri.Builder dtBuilder = Uri.parse(data.toString().replace(URLUtil.getUrlWithoutParameters(data.toString()), "http://tb.cn/n/im/dynamic/chat.html"))
                            .buildUpon()
                            .appendQueryParameter(KEY_BIZ_CONFIG_TYPE, "mpm_chat")
                            .appendQueryParameter("bizType", "12001")
                            .appendQueryParameter("targetType", "-2");
                    // Reads the lowercase userid parameter; when it is absent the link opens
                    // without a targetId.
                    String dtUserId = getUserId(data);
                    if (!TextUtils.isEmpty(dtUserId)) {
                        dtBuilder.appendQueryParameter("targetId", dtUserId);
                    }
                    intent.setData(
                            dtBuilder.build()
                    );
                    break;
                case "tb.cn/n/im/group/newchat":
                case "tb.cn/n/im/chat":
                case "com.taobao.taobao/message_list":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Group, single and message-list links all become the dynamic chat page with
                    // the original query, differing from the next case only in the im_cc data
                    // source and in adding no target.
                    intent.setData(
                            Uri.parse(data.toString().replace(URLUtil.getUrlWithoutParameters(data.toString()), "http://tb.cn/n/im/dynamic/chat.html"))
                                    .buildUpon()
                                    .appendQueryParameter(KEY_BIZ_CONFIG_TYPE, "mpm_chat")
                                    .appendQueryParameter(KEY_DATASOURCE_TYPE, "im_cc")
                                    .build()
                    );
                    break;
                case "tb.cn/n/ww/chatdetail":
                case "tb.cn/n/ww/newchat":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Seller chat links get bizType 11001, targetType 3 and the seller nick as
                    // target, prefixed with cntaobao by getSellerTargetId.
                    intent.setData(
                            Uri.parse(data.toString().replace(URLUtil.getUrlWithoutParameters(data.toString()), "http://tb.cn/n/im/dynamic/chat.html"))
                                    .buildUpon()
                                    .appendQueryParameter(KEY_BIZ_CONFIG_TYPE, "mpm_chat")
                                    .appendQueryParameter(KEY_DATASOURCE_TYPE, "im_bc")
                                    .appendQueryParameter("bizType", "11001")
                                    .appendQueryParameter("targetId", getSellerTargetId(data))
                                    .appendQueryParameter("targetType", "3")
                                    .build()
                    );
                    break;
                case "wapp.m.taobao.com/wx/h5chat.html":
                case "h5.m.taobao.com/wx/h5chat.html": // 历史降级链接，跳新链接
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Only a link whose isDegrade2H5 is not exactly "true" is rewritten; a
                    // degraded link stays on its H5 page.
                    if (!TextUtils.equals(data.getQueryParameter(DEGRADE_WW),
                            String.valueOf(true))) {  // 若为非降级页面(有&填充cntaobao)
                        String urlTmp = data.toString();

                        urlTmp = urlTmp.replace(URLUtil.getUrlWithoutParameters(data.toString())
                                , "http://tb.cn/n/im/dynamic/chat.html");
                        Uri replaceUri = Uri.parse(urlTmp);
                        String bizTypeValue = data.getQueryParameter("bizType");
                        String targetIdValue = data.getQueryParameter("targetId");
                        // Only bizType 11001 gets the id fix: "alice" becomes "cntaobaoalice",
                        // while "cntaobaoalice" and the all-digit "12345" pass through unchanged.
                        if (TextUtils.equals(bizTypeValue, "11001")) {
                            if (!TextUtils.isEmpty(targetIdValue)) {
                                // 单聊 targetId处理加前缀
                                if (!(targetIdValue.startsWith("cntaobao") || StringUtils.isNumeric(targetIdValue))) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("targetId", "cntaobao" + targetIdValue);
                                    // URLUtil.replaceParams builds the URI from urlTmp with
                                    // targetId set to the prefixed value; otherwise replaceUri is
                                    // the plain swapped link.
                                    replaceUri = URLUtil.replaceParams(urlTmp, params);
                                }
                            }
                        }
                        intent.setData(
                                replaceUri
                        );
                    }
                    break;
                case "h5.m.taobao.com/ww/index.htm":
                case "market.m.taobao.com/app/tb-chatting/tbms-chat/pages/index":
                case "market.wapa.taobao.com/app/tb-chatting/tbms-chat/pages/index":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Links of this kind may carry their target in the fragment instead of the
                    // query; a non-empty fragment takes priority over any targetId parameter.
                    String fragment = data.getFragment();
                    if (!TextUtils.isEmpty(fragment)) {
                        // 以-分割: 第2段为编码后的用户标识，第3段为itemId，第4段为shopId，第5段为orderId，缺省段忽略
                        String[] splits = fragment.split("-");
                        if (splits == null) {
                            break;
                        }
                        String encodedId = splits.length > 1 ? splits[1] : "";
                        String userId = null;
                        if (!TextUtils.isEmpty(encodedId)) {
                            userId = NickDecoder.decode(encodedId);
                        }
                        String useritemId = splits.length > 2 ? splits[2].trim() : "";
                        String useritemShopId = splits.length > 3 ? splits[3].trim() : "";
                        String orderId = splits.length > 4 ? splits[4].trim() : "";

                        Uri.Builder builder = null;
                        // If the decoded user is empty no builder is made, so the extra ids are
                        // ignored and the intent keeps its original URI.
                        if (!TextUtils.isEmpty(userId)) {
                            builder = buildChatUri(data, userId);
                        }
                        if (!TextUtils.isEmpty(useritemId) && builder != null) {
                            builder.appendQueryParameter("itemId", useritemId);
                        }
                        if (!TextUtils.isEmpty(useritemShopId) && builder != null) {
                            builder.appendQueryParameter("shopId", useritemShopId);
                        }
                        if (!TextUtils.isEmpty(orderId) && builder != null) {
                            builder.appendQueryParameter("orderId", orderId);
                        }
                        if (builder != null) {
                            intent.setData(
                                    builder
                                            .build()
                            );
                        }
                    } else {
                        // 单聊 targetId处理加前缀
                        String tid = data.getQueryParameter("targetId");
                        if (!TextUtils.isEmpty(tid)) {
                            Uri.Builder uriBuilder = buildChatUri(data, tid);
                            intent.setData(
                                    uriBuilder.build()
                            );
                        }
                    }
                    break;
                case "tb.cn/n/ww/inner/official":
                case "tb.cn/n/ww/official":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    String onlineUrl = "tb.cn/n/ww/official";
                    // A config switch valued "1" sends both official links to their _old paths,
                    // keeping scheme and query; any other value keeps the current route.
                    boolean isOldRoute = "1".equals(ConfigCenterManager.getBusinessConfig("oldOfficialRoute", "0"));
                    if (isOldRoute) {
                        urlptah = data.toString().replace(URLUtil.getUrlWithoutParameters(data.toString())
                                , onlineUrl.equals(data.getHost() + data.getPath()) ? data.getScheme() + "://tb.cn/n/ww/official_old" : data.getScheme() + "://tb.cn/n/ww/inner/official_old");
                        data = Uri.parse(urlptah);
                    }
                    // 重新设置targetid
                    String targetId = getMsgTypeId(data);
                    Uri target;
                    if (!TextUtils.isEmpty(targetId)) {
                        target = data.buildUpon()
                                .appendQueryParameter("targetId", targetId)
                                .appendQueryParameter(KEY_DATASOURCE_TYPE, "imba")
                                .appendQueryParameter("targetType", "-1")
                                .build();
                        // The same target fields go into extras as well as the URI, and bizType is
                        // copied from the target URI's first bizType parameter, so it may be null.
                        Bundle bundle = intent.getExtras();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("targetId", targetId);
                        bundle.putString(KEY_DATASOURCE_TYPE, "imba");
                        bundle.putString("targetType", "-1");
                        bundle.putString("bizType", target.getQueryParameter("bizType"));
                        intent.putExtras(bundle);
                    } else {
                        target = data;
                    }
                    // The preloader receives the intent with its new extras while its data is
                    // still the incoming URI; setData follows.
                    OfficialBizPreloader.preloadOfficialBizImages(intent);
                    intent.setData(target);
                    break;
                case OUTE_URL_WW_OLDCHAT_2:
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // 客服auto
                    if (!LoginHelper.getInstance().isSessionValid()) {
                        LoginHelper.getInstance().loginWithDefaults(true);
                        return true;
                    }
                    // Account is parsed from the whole link first, then from fallback parameters;
                    // see getMainAccountFromUri.
                    String mainAccount = getMainAccountFromUri(data);
                    if (!TextUtils.isEmpty(mainAccount)) {
                        intent.setData(
                                buildChatUri(data, mainAccount).build()
                        );
                    }
                    break;
                case "im.m.taobao.com/ww/wap_ww_my.htm":
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }
                    // Opening chat from this page counts as a goods-detail source before it is
                    // handled like the newer chat link.
                    reportChatSource(SOURCE_DETAIL);
                    DetailMessagePreloader.preloadFromDetail(intent);
                    // 继续按老链接处理
                case OUTE_URL_WW_OLDCHAT_3:
                    if (!ensureLoggedIn(urlptah, intent, nav)) {
                        intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
                        nav.allowLoopback();
                        return true;
                    }

                    // The config defaults to "1", so unless it is set otherwise this link moves to
                    // the older offline chat page.
                    String switchString = ConfigCenterManager.getBusinessConfig("ww_oldchat_url_offline", "1");
                    boolean isDegrade = TextUtils.equals(switchString, "1");
                    if (isDegrade) {  // 降级老链接
                        // Swaps the path for the old page under the original scheme and
                        // URL-decodes the whole string, so encoded query values arrive decoded.
                        String urlTmp = URLDecoder.decode(data.toString().replace(URLUtil.getUrlWithoutParameters(data.toString())
                                , data.getScheme() + "://" + OLD_WW_CHAT_URL));
                        intent.setData(
                                Uri.parse(urlTmp)
                        );
                    } else {
                        MessageLog.e("messageUILoad", " --isDowngrade-- ");
                    }
                    break;
                default:
                    break;
            }

            // Runs for every link that reaches here, matched or not, and reads data, which differs
            // from the incoming URI only after the official old-route swap.
            String nav_source = data.toString();
            if (!TextUtils.isEmpty(nav_source) && nav_source.contains("nav_source_id")) {
                String nav_source_id = data.getQueryParameter("nav_source_id");
                if (!TextUtils.isEmpty(nav_source_id)) {
                    // "push:123" gives pushType "push" and pushId "123"; "123" gives pushId "123"
                    // with no type; "push:" leaves an empty pushId and nothing is sent.
                    int index = nav_source_id.indexOf(":");
                    String pushType = null;
                    String pushId = nav_source_id;
                    if (index >= 0) {
                        pushId = nav_source_id.substring(index + 1);
                        pushType = nav_source_id.substring(0, index);
                    }
                    if (!TextUtils.isEmpty(pushId)) {
                        JSONObject utParam = new JSONObject();
                        if (pushType != null) {
                            utParam.put("pushType", pushType);
                        }
                        utParam.put("pushId", pushId);
                        // The JSON goes to the analytics tracker as parameters for the next page
                        // view rather than the current one.
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparamCnt(utParam.toJSONString());
                    }
                }
            }
        } catch (Throwable e) {
            MessageLog.e("MessageNavPreprocessor", e.toString());
        }

        try {
            // 外部service服务请求开放api
            if ("openapi".equals(data.getScheme())
                    && CallManager.getInstance().hasAPI(data.getHost())) {
                CallUtil.compatCallFromUrl(AppContext2.getApplication(), data.toString(), new EmptyObserver());
                // 拦截跳转
                return false;
            }
            // Other URIs may still be call requests; when checkCallFromUri reports one it has
            // handled, navigation ends.
            if (CallUtil.checkCallFromUri(AppContext2.getApplication(), data)) {
                return false;
            }
        } catch (Exception e) {
            MessageLog.e("MessageNavPreprocessor", e.toString());
        }

        return true;
    }

    /**
     * Returns true when the session is valid; otherwise redirects the intent to the placeholder,
     * starts login and returns false, leaving callers to return true so the placeholder opens.
     */
    private boolean ensureLoggedIn(final String url, final Intent intent, Nav nav) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;Landroid/content/Intent;Lcom/taobao/android/nav/Nav;)Z", new Object[]{this, url, intent, nav})).booleanValue();
        }
        // 未登录时先拦截到占位页并发起登录，登录成功后去掉needLogin=true重新跳转
        if (!LoginHelper.getInstance().isSessionValid()) {
            // Removing the flag stops the replayed link from asking for login again; a trailing
            // "&needLogin=true" becomes a trailing "&", which still parses.
            String concatUrl = url.replaceAll("needLogin=true", "");
            intent.setData(Uri.parse("tphome://m.tphome.com/fakePage"));
            nav.allowLoopback();
            // The listener keeps the intent, so extras are read when login succeeds, not when it
            // starts.
            LoginHelper.getInstance().loginWithBundle(true, null, new LoginListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoginSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (!(ipChange2 instanceof IpChange)) {
                        // Replays the cleaned link as a new navigation after login; cancel and
                        // error do nothing, leaving the user on the placeholder.
                        Nav.from(AppContext2.getApplication()).withExtras(intent.getExtras()).toUri(concatUrl);
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }

                @Override
                public void onLoginCancel() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("b.()V", new Object[]{this});
                    }
                }

                @Override
                public void onLoginError() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("c.()V", new Object[]{this});
                    }
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 构建chat url
     *
     * @param data   来源url
     * @param userId target id，无cntaobao前缀时补上
     * @return chat url builder
     */
    private Uri.Builder buildChatUri(Uri data, String userId) {
        // For data with query "a=1&targetId=x&bizType=9", the result keeps a=1, drops the
        // overridden keys, and adds the fixed entityType, bizType and targetType values plus the
        // given target.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Uri.Builder) ipChange.ipc$dispatch("a.(Landroid/net/Uri;Ljava/lang/String;)Landroid/net/Uri$Builder;", new Object[]{this, data, userId});
        }
        String url_tmp = "https://tb.cn/n/im/dynamic/chat.html";
        Uri dataIn_tmp = data;
        Uri dataOut_tmp = Uri.parse(url_tmp + "?entityType=U&bizType=11001&targetType=7");

        Uri.Builder builder = dataOut_tmp.buildUpon();
        // Parameter names come from a set and each value from getQueryParameter, so a repeated
        // parameter is copied once, with its first value.
        for (String query : dataIn_tmp.getQueryParameterNames()) {
            if (!("targetId".equals(query) || "entityType".equals(query) || "bizType".equals(query) || "targetType".equals(query) || "wh_weex".equals(query) || "_wx_f_".equals(query))) {
                builder.appendQueryParameter(query, dataIn_tmp.getQueryParameter(query));
            }
        }
        // contains rather than startsWith is used here, so an id with the prefix anywhere in it is
        // left as is.
        builder.appendQueryParameter("targetId", userId.contains("cntaobao") ? userId : ("cntaobao" + userId));
        return builder;
    }

    /**
     * from外部，目前支持微聊老链接
     *
     * @param data
     * @return
     */
    private String getMainAccountFromUri(Uri data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, data});
        }
        // Starts with the empty string so the fallbacks below run when parsing yields nothing; a
        // null data skips straight to WXUtils.getMainAccount.
        String mainAccount = "";
        if (data != null) {
            String spm = data.toString();
            if (spm != null) {
                mainAccount = DialogUriParser.parseDialogParam(spm);
            }
        }
        //base on h5chat.html process
        if (TextUtils.isEmpty(mainAccount)) {
            if (data != null) {
                mainAccount = data.getQueryParameter("to_user");
            }
            // The target parameter is used only when the FROME parameter is present and non-empty.
            if (TextUtils.isEmpty(mainAccount) && data != null && !TextUtils.isEmpty(data.getQueryParameter(WXConstantsOut.FROME))) {
                mainAccount = data.getQueryParameter(WXConstantsOut.TARGETID);
            }
        }
        // Every path ends here, so the raw account from any source goes through
        // WXUtils.getMainAccount before use.
        mainAccount = WXUtils.getMainAccount(mainAccount);
        return mainAccount;
    }

    /**
     * 获取卖家targetId，sellerNick无cntaobao前缀时补上
     *
     * @param data
     * @return
     */
    private String getSellerTargetId(Uri data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("b.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, data});
        }
        // Re-parses from the string form and reads sellerNick; a missing nick stays null instead
        // of becoming a bare prefix.
        Uri uri = Uri.parse(data.toString());
        String result = uri.getQueryParameter("sellerNick");
        if (result != null && !result.startsWith("cntaobao")) {
            result = "cntaobao" + result;
        }
        return result;
    }

    private String getUserId(Uri data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, data});
        }
        // Note the lowercase parameter name userid, distinct from the userId used by agent-pay
        // links.
        return Uri.parse(data.toString()).getQueryParameter("userid");
    }

    /**
     * 获取官方会话ID
     *
     * @param data
     * @return
     */
    private String getMsgTypeId(Uri data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("d.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, data});
        }
        // A missing msgTypeId returns null, which makes the official case keep the link and extras
        // unchanged.
        return data.getQueryParameter("msgTypeId");
    }

    /**
     * 异步上报进入聊天页的来源(如goods、shop)及当前网络是否可用
     */
    public static void reportChatSource(final String source) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{source});
            return;
        }
        // The network check and metric commit run on the pool thread, so the navigation path never
        // waits for them.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (!(ipChange instanceof IpChange)) {
                    try {
                        // Timings for the network check and the commit are logged only for
                        // diagnosis; the metric value is the source label with the network flag,
                        // e.g. "goods # true", counted once.
                        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                        long networkStart = System.currentTimeMillis();
                        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                        MessageLog.e("BaseRunnable", " use time is " + (System.currentTimeMillis() - networkStart));
                        String sourceStr = source + (networkAvailable ? " # true" : " # false");

                        long commitStart = System.currentTimeMillis();
                        monitorProvider.commitCount("MessageSDK", "startChatPageSource", sourceStr, 1.0);
                        MessageLog.e("BaseRunnable", " use time is " + (System.currentTimeMillis() - commitStart) + " " + sourceStr);

                    } catch (Throwable e) {
                        // Any failure, including a null monitor adapter, is caught and logged, so
                        // the report is dropped without affecting navigation.
                        e.printStackTrace();
                        MessageLog.e("BaseRunnable", Log.getStackTraceString(e));
                    }
                } else {
                    ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                }
            }
        });
    }
}
