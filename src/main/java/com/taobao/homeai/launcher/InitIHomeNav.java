/*
 * Sets up the Nav navigation layer at startup. init first hands b.a an object that sends its
 * a(...) calls to TLog.loge and its b(...) calls to TLog.logw. It then sets a resolver and a
 * transition, registers an inline preprocessor that edits each outgoing Intent's data URI, adds
 * the stock preprocessors, and adds a monitor that turns its callbacks into EVENT_NAV_ERROR
 * events. It ends with LocalPushHelper and NavInitializer. simpleUrl serves only the monitor,
 * which uses it to place a query-free copy of the target URL in the event.
 */
package com.taobao.homeai.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.modular.a_2;
import com.taobao.android.modular.b;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.processor.HomeBizNavProcessor;
import com.taobao.homeai.processor.IHomeWebNavProcessor;
import com.taobao.homeai.processor.UrlRewriteNavProcessor;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.tao.NavHyBridPreProcessor;
import com.taobao.tao.NavMunionAdPreProcessor;
import com.taobao.tao.log.TLog;
import com.taobao.weex.adapter.TBWXNavPreProcessor;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.support.LocalPushHelper;
import app.support.NavInitializer;

public class InitIHomeNav implements Serializable {
    /**
     * When this holds an IpChange, each method of this class passes its signature string and
     * arguments to ipc$dispatch and skips its own body. Each anonymous class below has its own
     * field of the same name, which it checks in the same way.
     */
    public static transient volatile IpChange $ipChange;
    private final String TAG;

    public InitIHomeNav() {
        this.TAG = "InitIHomeNav";
    }

    public void init(final Application application, final HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
            return;
        }
        b.a(new a_2() {
            public static transient volatile IpChange $ipChange;

            // Both a overloads go to TLog.loge and both b overloads go to TLog.logw, with the
            // throwable passed on when one is given.
            public void a(String tag, String msg, Throwable throwable) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
                } else {
                    TLog.loge(tag, msg, throwable);
                }
            }

            public void b(String tag, String msg, Throwable throwable) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
                } else {
                    TLog.logw(tag, msg, throwable);
                }
            }

            public void a(String tag, String msg) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
                    return;
                }
                TLog.loge(tag, msg);
            }

            public void b(String tag, String msg) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
                } else {
                    TLog.logw(tag, msg);
                }
            }
        });
        Nav.setNavResolver(new com.taobao.android.nav.b());
        Nav.setTransition(2130772126, 2130772127);
        // Appends the current page's spm to the target URL when it has none
        Nav.registerPreprocessor(new Nav.f() {
            public static transient volatile IpChange $ipChange;

            public boolean beforeNavTo(Intent intent) {
                if ($ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
                }
                // The properties come from whichever activity IHomeAppEnv reports as on top when
                // this runs, so the spm value is the current page's spm-cnt, not the target's.
                Map<String, String> tags = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(IHomeAppEnv.getInstance().getTopActivity());
                if (tags != null) {
                    String spmPage = tags.get("spm-cnt");
                    Uri uri = intent.getData();
                    // Each of these must hold: spm-cnt is present, the intent has a URI, the URI
                    // is hierarchical (getQueryParameter throws on opaque URIs), and spm is absent
                    // or empty. Example: with spm-cnt a.b.c, a URI with query id=1 becomes
                    // id=1&spm=a.b.c, while one that already has spm=z is left unchanged.
                    if (!(spmPage == null || uri == null || !uri.isHierarchical() || !TextUtils.isEmpty(uri.getQueryParameter("spm")))) {
                        intent.setData(uri.buildUpon().appendQueryParameter("spm", spmPage).build());
                    }
                }
                // Returns true on every path, including when the tags map or the URI is missing.
                return true;
            }
        });
        Nav.registerPreprocessor(new NavHyBridPreProcessor());
        Nav.registerPreprocessor(new UrlRewriteNavProcessor());
        Nav.registerPreprocessor(new TBWXNavPreProcessor());
        Nav.registerPreprocessor(new IHomeWebNavProcessor());
        Nav.registerStickPreprocessor(new NavMunionAdPreProcessor());
        Nav.registerNavMonitor(new Nav.h() {
            public static transient volatile IpChange $ipChange;

            public void a(Context context, String targetUrl, Exception e, boolean toWebView) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Exception;Z)V", new Object[]{this, context, targetUrl, e, Boolean.valueOf(toWebView)});
                    return;
                }
                boolean needReport = true;
                // WebView errors are reported only when context is non-null, resource string
                // 2131757507 reads "1" and 2131757582 reads "0". Errors outside a WebView are
                // always reported.
                if (toWebView && (context == null || !context.getString(2131757507).equals("1") || !context.getString(2131757582).equals("0"))) {
                    needReport = false;
                }
                if (needReport) {
                    String simpleUrl = InitIHomeNav.simpleUrl(targetUrl);
                    com.alibaba.ha.bizerrorreporter.module.a_2 bizErrorEvent = new com.alibaba.ha.bizerrorreporter.module.a_2();
                    // With a non-empty URL, the event gets AggregationType.CONTENT, the query-free
                    // URL in d, the full URL in j and the exception in k. With a null or empty
                    // URL, it gets STACK and only the exception.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        bizErrorEvent.b = AggregationType.CONTENT;
                        bizErrorEvent.d = simpleUrl;
                        bizErrorEvent.j = targetUrl;
                        bizErrorEvent.k = e;
                    } else {
                        bizErrorEvent.b = AggregationType.STACK;
                        bizErrorEvent.k = e;
                    }
                    bizErrorEvent.a = "EVENT_NAV_ERROR";
                    com.alibaba.ha.bizerrorreporter.c.a().a(context, bizErrorEvent);
                }
            }

            public void a(Context context, String targetUrl, int resultCode, long preActivityTime, long activityCreateTime, long loadDataTime) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;IJJJ)V", new Object[]{this, context, targetUrl, Integer.valueOf(resultCode), Long.valueOf(preActivityTime), Long.valueOf(activityCreateTime), Long.valueOf(loadDataTime)});
                } else if (context != null && context.getString(2131757507).equals("1") && context.getString(2131757582).equals("0")) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("startTime", Long.valueOf(preActivityTime));
                    data.put("realTime", Long.valueOf(activityCreateTime));
                    data.put("cpuTime", Long.valueOf(loadDataTime));
                    com.alibaba.ha.bizerrorreporter.module.a_2 bizErrorEvent = new com.alibaba.ha.bizerrorreporter.module.a_2();
                    bizErrorEvent.b = AggregationType.CONTENT;
                    bizErrorEvent.d = targetUrl;
                    bizErrorEvent.a = "EVENT_NAV_ERROR";
                    bizErrorEvent.j = new JSONObject(data).toJSONString();
                    com.alibaba.ha.bizerrorreporter.c.a().a(context, bizErrorEvent);
                }
            }
        });
        Nav.registerPreprocessor(new HomeBizNavProcessor());
        // the local push pop-ups opened by ihome://m.ihome.com/pop links
        LocalPushHelper.registerNavPreprocessor();
        // Runs after every registration above.
        NavInitializer.init();
    }

    // Strips the query part from a URL
    private static String simpleUrl(String url) {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("simpleUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        } else if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            // Cuts at the first '?', so a/b?x=1?y=2 becomes a/b. A URL with no '?' is returned as
            // is, and so is a null or empty one.
            int i = url.indexOf('?');
            if (i != -1) {
                return url.substring(0, i);
            }
            return url;
        }
    }
}
