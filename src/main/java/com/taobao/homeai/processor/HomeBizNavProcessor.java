/*
 * A Nav.i hook that inspects each navigation intent's URL and redirects, rewrites or handles it
 * before Nav goes on. a() gets the URL through ReferrerUtils and then tests the cases in a fixed
 * order: an uninitialized Weex engine, Taobao home links, tbopen links, poplayer events, an A/B
 * bucket URL, external schemes, Weex auction pages, pre-production market hosts in production,
 * pages that need login, and debug template previews. The first case that applies returns. The A/B
 * case only changes the intent's data and lets the later checks run. The result goes back to Nav:
 * false from the poplayer, external-scheme, auction, market-host and login branches, and true
 * otherwise.
 */
package com.taobao.homeai.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.ReferrerUtils;
import com.taobao.homeai.utils.WeexUtils;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.weex.TBWXSDKEngine;
import com.taobao.weex.WXSDKEngine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import app.support.ActivityStack;
import app.support.FakePageIntent;
import app.support.PageCallback;

public class HomeBizNavProcessor implements Nav.i {
    /**
     * When set, both methods forward their call to it and skip their own body.
     */
    public static transient volatile IpChange $ipChange;
    
    /**
     * Nav跳转前对业务URL的预处理.
     */
    public HomeBizNavProcessor() {
    }

    /**
     * Does no preprocessing of its own; returns false unless a dispatcher is installed.
     */
    @Override
    public boolean beforeNavTo(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z",
                    new Object[] { this, intent })).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean a(Nav paramNav, Intent pIntent) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z",
                    new Object[] { this, paramNav, pIntent })).booleanValue();
        } else {
            // Any exception in the checks below is logged, and the method then falls through to
            // return true.
            try {
                Uri uri = pIntent.getData();
                if (uri != null) {
                    // The cases below test this derived url, while the rewrites write to pIntent's
                    // data.
                    String url = ReferrerUtils.getReferrerUrl(uri.toString(), pIntent);
                    if (!TextUtils.isEmpty(url)) {
                        //先trim去掉空格
                        url = url.trim();
                        //如果是weex的
                        if (WeexUtils.isWeexUrl(url)) {
                            // Only an uninitialized engine is handled here: the engine is
                            // initialized and the page opened directly. With the engine already
                            // running, a Weex URL goes on to the later checks.
                            if (!WXSDKEngine.isInitialized()) {
                                TBWXSDKEngine.initSDKEngine();
                                WeexUtils.openWeex(paramNav.getContext(), url, 30);
                                return true;
                            }
                        }
                        String path = uri.getPath();
                        String host = uri.getHost();
                        String scheme = uri.getScheme();

                        //手淘首页链接转到本应用首页
                        if ("/".equalsIgnoreCase(path) && ("m.taobao.com".equalsIgnoreCase(host) || "main.m.taobao.com".equalsIgnoreCase(host))) {
                            IHomeAppEnv.getInstance().gotoHomePage();
                            FakePageIntent.redirectToFakePage(pIntent);
                            return true;
                        }

                        if ("tbopen".equalsIgnoreCase(scheme)) {
                            String tphome_force = uri.getQueryParameter("tphome_force");
                            // A tbopen link carrying tphome_force=true skips this block and goes
                            // on to the later checks.
                            if (!"true".equalsIgnoreCase(tphome_force)) {
                                String h5Url = uri.getQueryParameter("h5Url");
                                // Only an h5Url containing /ww/index.htm becomes the new intent
                                // data; every other tbopen link is sent to the fake page.
                                if (!TextUtils.isEmpty(h5Url) && h5Url.contains("/ww/index.htm")) {
                                    //将真实的H5url做为data传入Nav
                                    pIntent.setData(Uri.parse(h5Url));
                                    return true;
                                }

                                FakePageIntent.redirectToFakePage(pIntent);
                                return true;
                            }
                        }

                        // The whole URL travels as the "event" extra of a local broadcast on the
                        // application context, and Nav gets false.
                        if(url.startsWith("poplayer://")){
                            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                            intent.putExtra("event",url);
                            LocalBroadcastManager.getInstance(Globals.getApplication()).sendBroadcast(intent);
                            return false;
                        }

                        // Activates the UTABTestNav experiment for this url. A non-empty bucket
                        // value that differs from url replaces the intent data. The local url is
                        // not updated, so the later checks still test the original URL, while
                        // originalUrl below reads the replaced data.
                        Variation variation = UTABTest.activate("UTABTestNav", url).getVariation("bucket");
                        if(variation != null){
                            String bucketUrl = variation.getValueAsString(null);
                            if(!TextUtils.isEmpty(bucketUrl) && !TextUtils.equals(url,bucketUrl)){
                                pIntent.setData(Uri.parse(bucketUrl));
                                paramNav.allowLoopback();
                            }
                        }

                        if(!url.startsWith("http://")
                                && !url.startsWith("https://")
                                && !url.startsWith("//")
                                && !url.startsWith("tphome://")
                                && !url.startsWith("ihome://")
                                && !url.startsWith(AppPackageInfo.getAppScheme()+"://")
                                && !url.startsWith("test://")
                                && url.contains("://")
                                )
                        {
                            TLog.loge("IHomeBizNavProcessor", "Nav 外部 scheme  "+url);
                            List<WeakReference<Activity>> activities = ActivityStack.getInstance().getActivities();
                            if(activities != null && activities.size() > 0){
                                WeakReference<Activity> activity = activities.get(0);
                                if(activity.get() != null){
                                    activity.get().startActivity(pIntent);
                                    return false;
                                }
                            }
                        }
                        
                        //拍卖页的weex链接改为非weex模式后重新跳转
                        if (url.contains("tb-source-app/shop-auction/pages/auction") && url.contains("wh_weex=true")) {
                            url = url.replaceAll("wh_weex=true", "wh_weex=false");
                            pIntent.setData(Uri.parse(url));
                            paramNav.allowLoopback();
                            Nav.from(Globals.getApplication()).toUri(url);
                            return false;
                        }

                        //线上环境把 market.wapa.taobao.com 和 market.waptest.taobao.com 换成线上域名,并用XFlush上报错误URL
                        if(!com.taobao.homeai.AppConfig.isDebug
                            && EnvironmentSwitcher.a() == AppPackageInfo.Env.PRODUCT.ordinal() ) {
                            if (url.contains("market.wapa.taobao.com") || url.contains("market.waptest.taobao.com")) {
                                String newUrl = null;
                                if (url.contains("market.waptest.taobao.com")) {
                                    newUrl = url.replaceAll("market.waptest.taobao.com", "market.m.taobao.com");
                                } else {
                                    newUrl = url.replaceAll("market.wapa.taobao.com", "market.m.taobao.com");
                                }
                                pIntent.setData(Uri.parse(newUrl));
                                paramNav.allowLoopback();
                                Nav.from(Globals.getApplication()).toUri(newUrl);
                                HashMap<String, String> errorMap = new HashMap<>();
                                errorMap.put("url", url);
                                AlarmUtil.commitXflushAlarm("errorURLWithWapaHost", "errorURLWithWapaHost", errorMap);
                                return false;
                            }
                        }

                        // Read from the intent, so this may already be the A/B bucket URL.
                        String originalUrl = pIntent.getDataString();
                        // Only the parameter text is removed: "a.htm?needLogin=true&x=1" becomes
                        // "a.htm?&x=1". The intent data is set to an empty Uri, and the stripped
                        // URL is opened only when the login callback's onStart fires.
                        if (originalUrl.contains("needLogin=true") && !LoginHelper.getInstance().isSessionValid()) {
                            final String urlWithoutLogin = originalUrl.replaceAll("needLogin=true", "");
                            pIntent.setData(Uri.parse(""));
                            paramNav.allowLoopback();
                            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onStart() {
                                    IpChange change = $ipChange;
                                    if(change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("a.()V", new Object[]{this});
                                    } else {
                                        Nav.from(Globals.getApplication()).toUri(urlWithoutLogin);
                                    }
                                }

                                // Nothing happens on stop or refresh beyond the dispatch check.
                                @Override
                                public void onStop() {
                                    IpChange change = $ipChange;
                                    if(change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("b.()V", new Object[]{this});
                                    }
                                }

                                @Override
                                public void onRefresh() {
                                    IpChange change = $ipChange;
                                    if(change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("c.()V", new Object[]{this});
                                    }
                                }
                            });
                            return false;
                        }

                        if (com.taobao.homeai.AppConfig.isDebug && originalUrl.contains("templateMock")) {
                            String[] params = originalUrl.split("=", 2);
                            if (params != null && params.length > 1) {
                                String previewUrl = params[1].substring(params[1].indexOf("http"), params[1].length());
                                if (!TextUtils.isEmpty(previewUrl)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("previewInfo", previewUrl);
                                    pIntent.putExtras(bundle);
                                    // The preview URL goes in the previewInfo extra, the data
                                    // points at the debug preview page, and loopback is
                                    // disallowed.
                                    pIntent.setData(Uri.parse("ihome://m.ihome.com/debugdinamicpreview"));
                                    paramNav.disallowLoopback();
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Log.e("IHomeBizNavProcessor", e.toString());
            }

            // Reached when the data is null, the url is empty, no case returned, or an exception
            // was caught.
            return true;
        }
    }
}
