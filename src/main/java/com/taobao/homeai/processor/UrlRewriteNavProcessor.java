/*
 * Rewrites navigation URLs using the NavBean rules that CommonOrangeConfig provides. a() parses
 * the URL, walks the rules in list order and applies the first one whose origin matches. Scheme,
 * host and path match by substring, and every origin query pair must match exactly. The target's
 * non-empty scheme, host and path replace the URL's, and its query pairs are appended. The result
 * either becomes the intent's data or, for a Weex URL with an uninitialized engine, is opened
 * directly.
 */
package com.taobao.homeai.processor;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.l;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.homeai.utils.UriUtils;
import com.taobao.homeai.utils.ReferrerUtils;
import com.taobao.homeai.utils.WeexUtils;
import com.taobao.weex.TBWXSDKEngine;
import com.taobao.weex.WXSDKEngine;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class UrlRewriteNavProcessor implements Nav.i {
    public static transient volatile IpChange $ipChange;

    /**
     * Nav跳转中的URL重写功能.
     * 按配置中的scheme、host、path、query规则把匹配的URL改写成新的URL.
     */
    public UrlRewriteNavProcessor() {
    }

    @Override
    public boolean beforeNavTo(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z",
                    new Object[]{this, intent})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean a(Nav nav, Intent pIntent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z",
                    new Object[]{this, nav, pIntent});
        }

        try {
            Uri uri = pIntent.getData();
            if (uri != null) {
                String url = ReferrerUtils.getReferrerUrl(uri.toString(), pIntent);

                // Only initializes the engine here; unlike HomeBizNavProcessor, this does not open
                // the page.
                if(WeexUtils.isWeexUrl(url)){
                    if (!WXSDKEngine.isInitialized()) {
                        TBWXSDKEngine.initSDKEngine();
                    }
                }
                Uri nUri = Uri.parse(url);
                String scheme = nUri.getScheme();
                String host = nUri.getHost();
                String path = nUri.getPath();
                String query = nUri.getQuery();
                String fragment = nUri.getFragment();

                List<NavBean> topRewritelist = CommonOrangeConfig.getInstance().getNavList();
                boolean match = false;
                Uri newUri = null;
                String newQuery = null;
                String newUrl;
                // Without rules, the intent is left unchanged and true is returned.
                if(topRewritelist == null || topRewritelist.size() == 0)
                    return true;
                for(NavBean navBean : topRewritelist){
                    if(navBean == null || navBean.origin == null || navBean.target == null)
                        continue;
                    String host20 = navBean.origin.host;
                    String scheme20 = navBean.origin.scheme;
                    String path20 = navBean.origin.path;
                    Map<String,String> params20 = navBean.origin.query;
                    // A rule with an entirely empty origin is skipped, so it cannot match every
                    // URL.
                    if(TextUtils.isEmpty(host20) && TextUtils.isEmpty(scheme20) && TextUtils.isEmpty(path20)
                            && (params20==null || params20.size()==0))
                        continue;
                    match = true;
                    // An empty origin field is ignored, and a non-empty one matches as a
                    // substring. For example, origin host "taobao.com" matches "h5.m.taobao.com".
                    if(   (!TextUtils.isEmpty(host20) && !host.contains(host20))
                        ||(!TextUtils.isEmpty(scheme20) && !scheme.contains(scheme20))
                        ||(!TextUtils.isEmpty(path20) && !path.contains(path20))
                    ){
                        continue;
                    }

                    if(match && params20 != null && params20.size() > 0){
                        for(String key : params20.keySet()){
                            String value = params20.get(key);
                            // Each origin value must be non-empty and exactly equal to the URL's
                            // parameter, so a rule with an empty value never matches.
                            if(TextUtils.isEmpty(value) || !value.equals(nUri.getQueryParameter(key))){
                                match = false;
                                break;
                            }
                        }
                    }

                    if(!match){
                        continue;
                    }

                    host20 = navBean.target.host;
                    scheme20 = navBean.target.scheme;
                    path20 = navBean.target.path;
                    params20 = navBean.target.query;


                    // Starts from the URL's own encoded query and uses the appended version when
                    // appendQueryParams returns non-null.
                    newQuery = nUri.getEncodedQuery();
                    if(params20 != null && params20.size() > 0){
                        newUri = UriUtils.appendQueryParams(nUri, params20);
                        if (newUri != null) {
                            newQuery = newUri.getEncodedQuery();
                        }
                    }

                    Uri.Builder builder = nUri.buildUpon().encodedQuery(newQuery);
                    if(!TextUtils.isEmpty(scheme20)) builder.scheme(scheme20);
                    if(!TextUtils.isEmpty(host20)) builder.authority(host20);
                    if(!TextUtils.isEmpty(path20)) builder.path(path20);
                    Uri newUriObj = builder.build();
                    l.e("IHomeNavProcessor", "oldUrl:" + url + " rewriteUrl:" + newUriObj.toString());
                    newUrl = newUriObj.toString();
                    // The engine was initialized above only if the original URL was Weex, so a
                    // rewrite to Weex can still find it uninitialized and is opened here.
                    if(WeexUtils.isWeexUrl(newUrl)
                            && !WXSDKEngine.isInitialized()){
                        WeexUtils.openWeex(nav.getContext(),newUrl, 30);
                        return false;
                    }
                    // Only the first matching rule is applied; loopback is allowed for the
                    // rewritten data.
                    pIntent.setData(Uri.parse(newUrl));
                    nav.allowLoopback();
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("IHomeNavProcessor", e.toString());
        }
        // Reached when the data is null, no rule matched, or an exception was caught.
        return true;
    }
}
