/*
 * Keeps app switches taken from Orange remote configuration: login flags and button texts, a URL
 * router table parsed into NavBean objects, a comma-separated test white list, and upload and
 * red-envelope flags. getInstance lazily creates the single instance, and loadOrangeConfig reads
 * four namespaces once, then registers one listener that re-applies whichever namespace changes.
 * Most flags and texts are static, so every caller sees the same values; the nav list, white list
 * and red-envelope flag belong to the instance. getNavList stays null until loadOrangeConfig has
 * run with a non-empty router value or the built-in default.
 */
package com.taobao.homeai.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.R;
import com.taobao.homeai.processor.NavBean;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于IHome项目的登录逻辑统一管理
 */

public class CommonOrangeConfig {

    public static transient volatile IpChange $ipChange;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CommonOrangeConfig instance;

    /**
     * Namespaces queried at load and registered for updates; the listener picks its branch by
     * comparing against these strings.
     */
    private static String loginNamespace = "ihome_login";
    private static String appConfigNamespace = "ihome_app_config";
    private static String opSecNamespace = "OpSecStatusManager";

    /**
     * requireLogin and whiteListLogin become true only on an exact "true"; needVerify,
     * needAutoLogin and requireLoginWelcome start true and are only changed here by an exact
     * "false", so a missing key keeps their previous value.
     */
    private static boolean requireLoginEnabled = false;
    private static boolean needVerifyEnabled = true;
    private static boolean needAutoLoginEnabled = true;
    private static boolean whiteListLoginEnabled = false;
    private static boolean requireLoginWelcomeEnabled = true;

    private static boolean disableUploadMtopHistory = false;

    private static boolean enableUploadFailMtop2UT = false;

    /**
     * Empty until configuration arrives; the getters substitute a string resource when the value
     * is empty or null.
     */
    private static String loginBySsoText = "";

    private static String loginByMobileText = "";

    /**
     * Keys must match the remote configuration exactly, spelling included, or the lookup returns
     * null and the defaults apply.
     */
    private static String requireLoginKey = "requireLogin";
    private static String needVerifyKey = "needVerify";

    private static String needAutoLoginKey = "needAutoLogin";

    private static String whiteListLoginKey = "whiteListLogin";

    private static String requireLoginWelcomeKey = "requireLoginWelcome";

    private static String loginBySsoTextKey = "loginBySsoText";

    private static String loginByMobileTextKey = "loginByMoblieText";

    private static String disableUploadMtopHistoryKey = "disableUploadMtopHistroy";

    private static String enableUploadFailMtop2UTKey = "enableUploadFailMtop2UT";

    private static String callAppRedEnvelopesKey = "callAppRedEnvelopes";

    /**
     * Rebuilt from scratch by each successful parseNavJson; an empty router string leaves the
     * previous list.
     */
    private List<NavBean> navList = null;

    private static String urlRouterNamespace = "ihome_url_router";

    /**
     * Remote router JSON; when empty at load, the default below is parsed instead, and the
     * listener treats empty as "nothing loaded yet".
     */
    private static String routerConfig = "";

    private static String urlRouterKey = "url_router";

    private static String testWhiteListKey = "TestWhiteList";

    /**
     * Replaced only by a non-empty list, so a missing or empty value keeps the last array.
     */
    private String[] testWhiteListUrls = {};

    /**
     * True unless the app config holds exactly "false".
     */
    private boolean callAppRedEnvelopesEnabled = true;

    /**
     * JSON object whose top-level keys only label entries; each value, with its origin and target
     * parts, becomes one NavBean, so these six entries give six beans.
     */
    private String defaultRouterConfig = "{\n" +
            "  \"detailServing\": {\n" + //详情页
            "    \"origin\": {\n" +
            "      \"scheme\": \"\",\n" +
            "      \"host\": \"taobao.com\",\n" +
            "      \"path\": \"/app/mtb/ihome-app/pages/item-detail\"\n" +
            "    },\n" +
            "    \"target\": {\n" +
            "      \"scheme\": \"ihome\",\n" +
            "      \"host\": \"m.ihome.com\",\n" +
            "      \"path\": \"/detail\",\n" +
            "      \"query\": {\n" +
            "        \"wh_weex\": \"false\"\n" +
            "      }\n" +
            "    }\n" +
            "  },\n" +
            "  \"showPicture\": {\n" + // 图片预览
            "    \"origin\": {\n" +
            "      \"path\": \"/app/mtb/ihome-app/pages/tags\",\n" +
            "         \"query\": {\n" +
            "          \"ignoreClientIntercept\": \"true\"\n" +
            "        }\n" +
            "     },\n" +
            "        \"target\": {\n" +
            "            \"scheme\": \"ihome\",\n" +
            "            \"host\": \"m.ihome.com\",\n" +
            "            \"path\": \"/tomodachi\",\n" +
            "            \"query\": {\n" +
            "                 \"wh_weex\": \"false\"\n" +
            "            }\n" +
            "        }\n" +
            "     },\n" +
            "  \"tags\": {\n" + // 话题 TAGS
            "    \"origin\": {\n" +
            "      \"path\": \"/app/mtb/ihome-app/pages/tags\",\n" +
            "         \"query\": {\n" +
            "          \"ignoreClientIntercept\": \"false\"\n" +
            "        }\n" +
            "     },\n" +
            "        \"target\": {\n" +
            "            \"scheme\": \"ihome\",\n" +
            "            \"host\": \"m.ihome.com\",\n" +
            "            \"path\": \"/tagContent\",\n" +
            "            \"query\": {\n" +
            "                 \"wh_weex\": \"false\"\n" +
            "            }\n" +
            "        }\n" +
            "     },\n" +
            "  \"myFollow\": {\n" + // 关注列表
            "    \"origin\": {\n" +
            "      \"path\": \"ihome-app/pages/my-follow\"\n" +
            "     },\n" +
            "        \"target\": {\n" +
            "            \"scheme\": \"ihome\",\n" +
            "            \"host\": \"m.ihome.com\",\n" +
            "            \"path\": \"/followList\",\n" +
            "            \"query\": {\n" +
            "                 \"wh_weex\": \"false\"\n" +
            "            }\n" +
            "        }\n" +
            "     },\n" +
            "  \"myFans\": {\n" + // 粉丝列表
            "    \"origin\": {\n" +
            "      \"path\": \"ihome-app/pages/my-fans\"\n" +
            "     },\n" +
            "        \"target\": {\n" +
            "            \"scheme\": \"ihome\",\n" +
            "            \"host\": \"m.ihome.com\",\n" +
            "            \"path\": \"/fansList\",\n" +
            "            \"query\": {\n" +
            "                 \"wh_weex\": \"false\"\n" +
            "            }\n" +
            "        }\n" +
            "     },\n" +
            "  \"groupMemberList\": {\n" + // 群成员列表
            "    \"origin\": {\n" +
            "      \"path\": \"ihome-app/pages/social-circle-members\"\n" +
            "     },\n" +
            "        \"target\": {\n" +
            "            \"scheme\": \"ihome\",\n" +
            "            \"host\": \"m.ihome.com\",\n" +
            "            \"path\": \"/groupMemberList\",\n" +
            "            \"query\": {\n" +
            "                 \"wh_weex\": \"false\"\n" +
            "            }\n" +
            "        }\n" +
            "     }\n" +
            "}";

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CommonOrangeConfig() {
        //limit access
    }

    public static CommonOrangeConfig getInstance() {
        if (instance == null) {
            instance = new CommonOrangeConfig();
        }
        return instance;
    }

    /**
     * Should run before getNavList is used; it fills every field from the current configuration
     * and then subscribes to later changes.
     */
    public void loadOrangeConfig() {

        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(loginNamespace);
        if (configs != null) {
            String requireLogin = configs.get(requireLoginKey);
            // A missing key gives TextUtils.equals(null, "true") == false, so requireLogin turns
            // off.
            requireLoginEnabled = TextUtils.equals(requireLogin, "true");
            String needVerify = configs.get(needVerifyKey);
            if (TextUtils.equals(needVerify, "false")) {
                needVerifyEnabled = false;
            }
            String needAutoLogin = configs.get(needAutoLoginKey);
            if (TextUtils.equals(needAutoLogin, "false")) {
                needAutoLoginEnabled = false;
            }
            String whiteListLogin = configs.get(whiteListLoginKey);
            whiteListLoginEnabled = TextUtils.equals(whiteListLogin, "true");
            String requireLoginWelcome = configs.get(requireLoginWelcomeKey);
            if (TextUtils.equals(requireLoginWelcome, "false")) {
                requireLoginWelcomeEnabled = false;
            }
            // These may become null when the keys are absent; the getters then fall back to string
            // resources.
            loginBySsoText = configs.get(loginBySsoTextKey);
            loginByMobileText = configs.get(loginByMobileTextKey);
        }


        Map<String, String> urlRouterConfigs = OrangeConfig.getInstance().getConfigs(urlRouterNamespace);
        if (urlRouterConfigs != null) {
            routerConfig = urlRouterConfigs.get(urlRouterKey);
        }
        // Example: with no ihome_url_router namespace, or an empty url_router value, the six-entry
        // default list is built.
        parseNavJson(TextUtils.isEmpty(routerConfig) ? defaultRouterConfig : routerConfig);

        Map<String, String> opSecConfigs = OrangeConfig.getInstance().getConfigs(opSecNamespace);
        if (opSecConfigs != null) {
            // Only a non-empty value replaces the white list.
            parseTestWhiteList(opSecConfigs.get(testWhiteListKey));
        }

        Map<String, String> appConfigs = OrangeConfig.getInstance().getConfigs(appConfigNamespace);
        if (appConfigs != null) {
            String callAppRedEnvelopes = appConfigs.get(callAppRedEnvelopesKey);
            // Any value other than exactly "false" enables it, including missing or "FALSE",
            // because equals is case-sensitive.
            callAppRedEnvelopesEnabled = (TextUtils.isEmpty(callAppRedEnvelopes) || !"false".equals(callAppRedEnvelopes));

            // Both upload flags turn on only for an exact "true"; anything else, including
            // absence, turns them off.
            disableUploadMtopHistory = TextUtils.equals(appConfigs.get(disableUploadMtopHistoryKey), "true");

            enableUploadFailMtop2UT = TextUtils.equals(appConfigs.get(enableUploadFailMtop2UTKey), "true");
        }

        // All four namespaces share one listener; the branches below mirror the initial load for
        // each namespace.
        OrangeConfig.getInstance().registerListener(new String[]{
                loginNamespace, urlRouterNamespace, appConfigNamespace, opSecNamespace
        }, new com.taobao.orange.d() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                // Values are fetched again from OrangeConfig rather than taken from args.
                if (getLoginNamespace().equals(namespace)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(getLoginNamespace());
                    if (configs == null) {
                        return;
                    }
                    setRequireLogin(TextUtils.equals(configs.get(getRequireLoginKey()), "true"));
                    if (TextUtils.equals(configs.get(getNeedVerifyKey()), "false")) {
                        setNeedVerify(false);
                    }
                    if (TextUtils.equals(configs.get(getNeedAutoLoginKey()), "false")) {
                        setNeedAutoLogin(false);
                    }
                    setWhiteListLogin(TextUtils.equals(configs.get(getWhiteListLoginKey()), "true"));
                    if (TextUtils.equals(configs.get(getRequireLoginWelcomeKey()), "false")) {
                        setRequireLoginWelcome(false);
                    }
                    setLoginBySsoText(configs.get(getLoginBySsoTextKey()));
                    setLoginByMobileText(configs.get(getLoginByMobileTextKey()));
                } else if (getUrlRouterNamespace().equals(namespace)) {
                    // With no router config yet, any update is taken; once one exists, an update
                    // replaces it only when args carries fromCache equal to "false", so an args
                    // map with fromCache "true", or without that key, leaves the current table.
                    if (TextUtils.isEmpty(getRouterConfig())) {
                        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
                        OLog.e("IHomeCommonOrange", "onConfigUpdate", "namespace", namespace, "args", args, "result", configs);
                        if (configs != null) {
                            // A missing key stores null here; parseNavJson then returns early and
                            // the old nav list stays.
                            setRouterConfig(configs.get(getUrlRouterKey()));
                            parseNavJson(getRouterConfig());
                        }
                    } else if (args != null && args.containsKey("fromCache")) {
                        if ("false".equals(args.get("fromCache"))) {
                            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
                            OLog.e("IHomeCommonOrange", "onConfigUpdate", "namespace", namespace, "args", args, "result", configs);
                            if (configs != null) {
                                setRouterConfig(configs.get(getUrlRouterKey()));
                                parseNavJson(getRouterConfig());
                            }
                        }
                    }
                } else if (getAppConfigNamespace().equals(namespace)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
                    if (configs != null) {
                        String callAppRedEnvelopes = configs.get(getCallAppRedEnvelopesKey());
                        // Same rule as at load: only an exact "false" disables it.
                        setCallAppRedEnvelopes(CommonOrangeConfig.this, !(!TextUtils.isEmpty(callAppRedEnvelopes) &&
                                "false".equals(callAppRedEnvelopes)));

                        setDisableUploadMtopHistory(TextUtils.equals(configs.get(getDisableUploadMtopHistoryKey()), "true"));

                        setEnableUploadFailMtop2UT(TextUtils.equals(configs.get(getEnableUploadFailMtop2UTKey()), "true"));
                    }
                } else if (getOpSecNamespace().equals(namespace)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
                    if (configs != null) {
                        String testWhiteList = configs.get(getTestWhiteListKey());
                        parseTestWhiteList(testWhiteList);
                    }
                }
            }
        }, false);

    }

    /**
     * Parses the object, then turns each value back into a string and binds it to NavBean; navList
     * is replaced only after the whole string has parsed as an object.
     */
    private void parseNavJson(String routerConfig) {
        if (TextUtils.isEmpty(routerConfig)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(routerConfig);
        navList = new ArrayList<>();
        for (Object object : jsonObject.values()) {
            navList.add(JSON.parseObject(object.toString(), NavBean.class));
        }
    }

    /**
     * Splits on commas with no trimming: "a.com,b.com" gives two entries, "a.com, b.com" keeps the
     * leading space in the second, and a trailing comma adds no empty entry because String.split
     * drops trailing empties.
     */
    private void parseTestWhiteList(String testWhiteList) {
        if (TextUtils.isEmpty(testWhiteList)) {
            return;
        }
        testWhiteListUrls = testWhiteList.split(",");
    }

    public boolean isCallAppRedEnvelopes() {
        return callAppRedEnvelopesEnabled;
    }

    /**
     * The static setters store their argument and return it unchanged; the listener uses them to
     * update shared state.
     */
    public static boolean setRequireLogin(boolean isLogin) {
        CommonOrangeConfig.requireLoginEnabled = isLogin;
        return isLogin;
    }

    /**
     * Starts true and changes only when the configuration or setNeedAutoLogin sets it.
     */
    public static boolean isNeedAutoLogin() {
        android.taobao.windvane.util.l.e("IHomeCommonOrangeUtil", "isNeedAutoLogin:" + needAutoLoginEnabled);
        return needAutoLoginEnabled;
    }

    /**
     * When the configured text is empty or null, the string resource is cached in the static
     * field; a later update with a missing key sets null again, and the next call refills it.
     */
    public String getLoginBySsoText() {
        android.taobao.windvane.util.l.e("IHomeCommonOrangeUtil", "loginBySsoText:" + loginBySsoText);
        if (TextUtils.isEmpty(loginBySsoText)) {
            loginBySsoText = AppContext2.getApplication().getResources().getString(R.string.ihome_login_by_sso);
        }
        return loginBySsoText;
    }

    public String getLoginByMobileText() {
        android.taobao.windvane.util.l.e("IHomeCommonOrangeUtil", "loginByMoblieText:" + loginByMobileText);
        if (TextUtils.isEmpty(loginByMobileText)) {
            loginByMobileText = AppContext2.getApplication().getResources().getString(R.string.ihome_login_by_mobile);
        }
        return loginByMobileText;
    }

    public static String setLoginBySsoText(String text) {
        CommonOrangeConfig.loginBySsoText = text;
        return text;
    }

    public static String setLoginByMobileText(String text) {
        CommonOrangeConfig.loginByMobileText = text;
        return text;
    }

    public static boolean setNeedVerify(boolean isNeedVerify) {
        CommonOrangeConfig.needVerifyEnabled = isNeedVerify;
        return isNeedVerify;
    }

    public static boolean setNeedAutoLogin(boolean isNeedAutoLogin) {
        CommonOrangeConfig.needAutoLoginEnabled = isNeedAutoLogin;
        return isNeedAutoLogin;
    }

    public static boolean setWhiteListLogin(boolean whiteListLogin) {
        CommonOrangeConfig.whiteListLoginEnabled = whiteListLogin;
        return whiteListLogin;
    }

    public static boolean setRequireLoginWelcome(boolean requireLoginWelcome) {
        CommonOrangeConfig.requireLoginWelcomeEnabled = requireLoginWelcome;
        return requireLoginWelcome;
    }

    /**
     * Sets the disableUploadMtopHistory flag from its argument, whatever the parameter is called.
     */
    public static boolean setDisableUploadMtopHistory(boolean requireLoginWelcome) {
        CommonOrangeConfig.disableUploadMtopHistory = requireLoginWelcome;
        return requireLoginWelcome;
    }

    public static boolean setEnableUploadFailMtop2UT(boolean requireLoginWelcome) {
        CommonOrangeConfig.enableUploadFailMtop2UT = requireLoginWelcome;
        return requireLoginWelcome;
    }

    /**
     * Namespace and key getters let the anonymous listener read the private static names.
     */
    public static String getLoginNamespace() {
        return loginNamespace;
    }

    public static String getRequireLoginKey() {
        return requireLoginKey;
    }

    public static String getNeedVerifyKey() {
        return needVerifyKey;
    }

    public static String getNeedAutoLoginKey() {
        return needAutoLoginKey;
    }

    public static String getWhiteListLoginKey() {
        return whiteListLoginKey;
    }

    public static String getRequireLoginWelcomeKey() {
        return requireLoginWelcomeKey;
    }

    public static String getLoginBySsoTextKey() {
        return loginBySsoTextKey;
    }

    public static String getLoginByMobileTextKey() {
        return loginByMobileTextKey;
    }

    public static String getUrlRouterNamespace() {
        return urlRouterNamespace;
    }

    /**
     * Empty or null means no remote router config has been stored.
     */
    public static String getRouterConfig() {
        return routerConfig;
    }

    public static String setRouterConfig(String config) {
        routerConfig = config;
        return routerConfig;
    }

    public static String getUrlRouterKey() {
        return urlRouterKey;
    }

    public static String getAppConfigNamespace() {
        return appConfigNamespace;
    }

    public static String getCallAppRedEnvelopesKey() {
        return callAppRedEnvelopesKey;
    }

    public static String getDisableUploadMtopHistoryKey() {
        return disableUploadMtopHistoryKey;
    }

    public static String getEnableUploadFailMtop2UTKey() {
        return enableUploadFailMtop2UTKey;
    }

    /**
     * Static but takes an instance, because this flag is an instance field; the listener passes
     * CommonOrangeConfig.this.
     */
    public static boolean setCallAppRedEnvelopes(CommonOrangeConfig config, boolean isEnable) {
        config.callAppRedEnvelopesEnabled = isEnable;
        return isEnable;
    }

    public static boolean isDisableUploadMtopHistory() {
        return disableUploadMtopHistory;
    }

    public static boolean isEnableUploadFailMtop2UT() {
        return enableUploadFailMtop2UT;
    }

    public static String getOpSecNamespace() {
        return opSecNamespace;
    }

    public static String getTestWhiteListKey() {
        return testWhiteListKey;
    }

    /**
     * Returns the field itself, so it is null before the first successful parse and reflects later
     * replacements only on a fresh call.
     */
    public List<NavBean> getNavList() {
        return navList;
    }
}
