/*
 * Converts a navigation Uri into a Bundle for a Weex page. buildWeexBundle makes sure the "_wx_f_"
 * query parameter is present, decides whether the page must degrade, and extracts the bundle url.
 * It also records each bundle url against its full url in a shared static map, which
 * getOriginalUrl reads later. isWeexSupported combines the degrade switch, CPU support, SDK
 * initialisation and tablet support into one yes or no answer.
 */
package com.taobao.homeai.browser.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tao.Globals;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.TBWXConfigManger;
import com.taobao.weex.utils.UriUtil;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexNavPreProcessor {
    /** key: bundleUrl passed in bundle */
    public static String bundleUrlKey = "weexBundleUrl";
    /** key: full url (with bundle url) passed in bundle */
    public static String urlKey = "weexUrl";
    /**
     * The boolean stored under this key is true when the page is not to be rendered by Weex.
     */
    public static String degradeKey = "degrade";
    /**
     * Maps bundle url to full url; a later call with the same bundle url overwrites the earlier
     * entry.
     */
    private static final Map<String, String> bundleUrlMap = new HashMap<>();

    /** build bundle with Uri
     *
     * @return null if originalUri is null
     */
    public static Bundle buildWeexBundle(Uri originalUri) {
        if (originalUri == null) {
            return null;
        }
        Bundle bundle = new Bundle();

        Uri uri = UriUtil.addScheme(originalUri);

        String wxFValue = null;
        // Only hierarchical uris get the parameter; for others wxFValue stays null, so only the
        // support check decides degrading.
        if (uri.isHierarchical()) {
            wxFValue = uri.getQueryParameter("_wx_f_");
            Uri.Builder builder = uri.buildUpon();
            // A missing or empty value gets "_wx_f_=1" appended, but wxFValue keeps the original
            // value for the degrade check.
            if (TextUtils.isEmpty(wxFValue)) {
                //缺少"_wx_f_"时注入默认值1
                builder.appendQueryParameter("_wx_f_", "1");
            }
            uri = builder.build();
        }

        uri = UriUtil.addScheme(uri);
        // This string, with "_wx_f_" added, is what the map stores.
        String url = uri.toString();
        WXLogUtils.d("TBWXNavPreProcessor", "after addScheme uri:" + uri.toString());
        boolean degradeFlag = false;
        // "_wx_f_=2" forces degrading without the support check; any other value, or none, falls
        // through to isWeexSupported.
        if (TextUtils.equals(wxFValue, "2")) {
            degradeFlag = true;
        } else if (!isWeexSupported(uri.toString())) {
            //不支持weex时标记降级
            degradeFlag = true;

        }
        bundle.putBoolean(degradeKey, degradeFlag);

        Uri bundleUri = UriUtil.getBundleUri(uri);
        if (bundleUri != null) {
            String weexBundleUrl = bundleUri.toString();
            if (weexBundleUrl.startsWith("//")) {
                weexBundleUrl = weexBundleUrl.replaceFirst("//", "http://");
            }
            bundleUrlMap.put(weexBundleUrl, url);
            bundle.putString(bundleUrlKey, weexBundleUrl);
        }
        // The full url and degrade flag are always put, while the bundle url key is present only
        // when a bundle uri was found.
        bundle.putString(urlKey, uri.toString());
        return bundle;
    }



    /**
     * True only when the switch is off, the CPU is supported or the build is debuggable, the SDK
     * is initialised, and the device is not a tablet or tablets are enabled.
     */
    private static boolean isWeexSupported(String weexUrl){
        boolean degrade = TBWXConfigManger.getInstance().isDegrade();
        boolean support = WXEnvironment.isCPUSupport();
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("TBWXNavPreProcessor", "Debug 模式下强制开启support=true,原始的WXEnvironment.isCPUSupport()为" + support);
            support = true;
        }
        boolean isTable = WXUtils.isTabletDevice();
        boolean isInit = WXSDKEngine.isInitialized();
        WXLogUtils.d("TBWXNavPreProcessor", "degrade:" + degrade + " support:" + support + " init:" + isInit);
        //利用短路逻辑.优先判断降级开关,不降级则判断cpu和是否初始化.
        if(!degrade && support && isInit) {
            // monitor INFO
            if (isTable) {
                // The tablet counter is committed before the tablet check, so it also counts urls
                // rejected below.
                AppMonitor.Counter.commit("weex","tablet",weexUrl,1);
            }

            //平板上weex处理
            boolean isSupportTablet = TBWXConfigManger.getInstance().isSupporTablet();
            WXLogUtils.d("TBWXNavPreProcessor", "degrade:" + degrade + " support:" + support + " init:" + isInit);
            if (!isSupportTablet && isTable) {
                // Toasts appear only in debuggable builds.
                if (WXEnvironment.isApkDebugable()) {
                    HomeToast.makeToast(Globals.getApplication(),"Weex当前版本不支持平板!",0).show();
                }
                return false;
            }

            //Debug Info
            if (isTable == true && WXEnvironment.isApkDebugable()) {
                HomeToast.makeToast(Globals.getApplication(),"当前设备为平板,请注意适配问题.", Toast
                        .LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the full url stored by the latest buildWeexBundle for this bundle url, or null if
     * none was stored.
     */
    public static String getOriginalUrl(String weexBundleUrl){
        if(bundleUrlMap != null){
            return bundleUrlMap.get(weexBundleUrl);
        }
         return null;
    }
}
