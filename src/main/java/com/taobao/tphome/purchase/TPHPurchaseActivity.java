/*
 * Hosts the Page_ConfirmOrder screen on a PurchaseEngine. onCreate reads the switches, may stop
 * after route or intercept checks, and otherwise wires the engine's views, events and plugins and
 * sends the first request. pPreReq decides when the engine exists: when set, it is created with
 * its plugins before super.onCreate and the request goes out before any view is built; when clear,
 * a(Bundle) does both after the views. Lifecycle callbacks forward to the engine and report page
 * appear and disappear, and the interface methods expose the creation time, a visibility flag and
 * UT custom hits.
 */
package com.taobao.tphome.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.alibaba.android.ultron.trade.extplugin.ExtPlugInfo;
import com.alibaba.android.ultron.vfw.debug.DebugToolFactory;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchaseSwitch;
import com.taobao.android.ultron.common.utils.UltronProfiler;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.DMRequester;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.login4android.Login;
import com.taobao.tao.purchase.ext.TBPurchaseDegradeWVService;
import com.taobao.tphome.purchase.theme.ThemeConfiguration;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.BaseComponent3;
import app.support.CloseEventTracker;
import app.support.DebugEnvChecker;
import app.support.EventSubscriberRegistry;
import app.support.PerfRecorder;
import app.support.PurchaseInterceptor;
import app.support.PurchasePageTracker;
import app.support.PurchaseRouteChecker;
import app.support.Ticker;
import app.support.TrackParamsBuilder;
import app.support.Tracker2;
import app.support.UndowngradeSubscriber;

public class TPHPurchaseActivity extends AppCompatActivity implements Ticker, Tracker2 {

    public static transient volatile IpChange $ipChange;
    /**
     * Static, so it holds across instances; in a debug environment it forces requester debug mode
     * on in c().
     */
    public static boolean forceRefresh = false;
    /**
     * Wall-clock milliseconds taken in onCreate just before super.onCreate, returned by a().
     */
    private long createTime;
    /**
     * Null until onCreate or a(Bundle) creates it; several callbacks check it for null before use.
     */
    private PurchaseEngine engine;
    private boolean pageVisible;

    /**
     * Routes a superclass call, chosen by the hash of its name, to the matching super$ helper; the
     * onCreate case, for instance, casts objArr[0] to Bundle. Any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(TPHPurchaseActivity tPHPurchaseActivity, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            case -1512649357:
                tPHPurchaseActivity.super$onResume();
                return null;
            case -1504501726:
                tPHPurchaseActivity.super$onDestroy();
                return null;
            case -641568046:
                tPHPurchaseActivity.super$onCreate((Bundle) objArr[0]);
                return null;
            case 797441118:
                tPHPurchaseActivity.super$onPause();
                return null;
            case 1257714799:
                tPHPurchaseActivity.super$onActivityResult(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue(), (Intent) objArr[2]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/purchase/TPHPurchaseActivity"}));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A failure here is logged and swallowed, so the page still opens with whatever flag
            // values are in place.
            try {
                TBPurchaseSwitch.initSwitch(this);
            } catch (Throwable th) {
                UnifyLog.error("TPHPurchaseActivity", th.getLocalizedMessage());
            }
            // Both timers start before engine setup so the measured spans include it.
            PerfRecorder.begin("containerTotalTime");
            PerfRecorder.begin("beforeRequestTime");
            // With pPreReq the engine and its plugins are ready before super.onCreate, so the
            // request in the block below can leave before any view exists.
            if (PurchaseSwitch.pPreReq) {
                this.engine = new PurchaseEngine(this);
                e();
            }
            UltronProfiler.record("ultronProfile", "onCreate");
            this.createTime = System.currentTimeMillis();
            super.onCreate(bundle);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
            WVPluginManager.registerPlugin("TBPurchaseDegradeWVService", TBPurchaseDegradeWVService.class);
            // If the page redirects, downgrades or is intercepted, the rest of setup is skipped,
            // so no request is sent and, when pPreReq is clear, no engine is created.
            if (!PurchaseRouteChecker.shouldRedirect(this) && !PurchaseRouteChecker.shouldDowngrade(this) && !PurchaseInterceptor.intercept((Context) this)) {
                // Sent before c() sets requester debug mode and before a(bundle) builds views;
                // without pPreReq the request is sent at the end of a(bundle) instead.
                if (PurchaseSwitch.pPreReq) {
                    this.engine.sendRequest();
                }
                c();
                a(bundle);
                // Preload runs here only when both flags are on; with pPreReq clear a(bundle) runs
                // it instead, so a page preloads at most once.
                if (PurchaseSwitch.pPreReq && PurchaseSwitch.pPreLoad) {
                    this.engine.preload();
                }
                k();
                PurchasePageTracker.init();
                UnifyLog.trace(this.engine.getModuleName(), "TPHPurchaseActivity", "onCreate", new String[0]);
                // Any exception from binding the log module is dropped so it cannot abort
                // onCreate.
                try {
                    UnifyLog.bindModule("new_purchase", this.engine.getModuleName());
                } catch (Exception e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
        }
    }

    private boolean b() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? PurchaseRouteChecker.isRequesterDebugEnabled() : ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Turns the static DMRequester debug mode on or off for every request; in a debug environment
     * forceRefresh turns it on even when b() returns false, and debug is set up with the logged-in
     * nick and user id only when it ends up on.
     */
    private void c() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean b = b();
            if (DebugEnvChecker.isDebugEnv(this) && forceRefresh) {
                b = true;
            }
            DMRequester.debugEnabled = b;
            if (b) {
                DMRequester.setupDebug(this, Login.getNick(), Login.getUserId());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    /**
     * Builds the page on the engine in a fixed order: attach, views and theme, close button, event
     * mapping and debug tool, then event subscribers. When pPreReq is clear the engine is created
     * here and, only after all views and subscribers exist, plugins load, the request is sent and,
     * if pPreLoad is set, preload runs.
     */
    public void a(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!PurchaseSwitch.pPreReq) {
                // Without pPreReq onCreate has not created the engine, so it must exist before
                // attach below.
                this.engine = new PurchaseEngine(this);
            }
            this.engine.attach(this);
            d();
            i();
            f();
            j();
            if (!PurchaseSwitch.pPreReq) {
                e();
                this.engine.sendRequest();
                if (PurchaseSwitch.pPreLoad) {
                    this.engine.preload();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void d() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The layout must be set before initViews, and the theme is applied only after the
            // views exist.
            this.engine.setContentLayout(2131492964);
            this.engine.initViews();
            g();
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    private void e() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With pData the two plugin entries are built in code; otherwise the list is read from
            // the JSON asset through the application context.
            if (PurchaseSwitch.pData) {
                List arrayList = new ArrayList(2);
                ExtPlugInfo extPlugInfo = new ExtPlugInfo();
                extPlugInfo.extId = "aliPurchase";
                extPlugInfo.initiatorCls = "com.taobao.android.purchase.ext.PurchaseExtInitiator";
                arrayList.add(extPlugInfo);
                extPlugInfo = new ExtPlugInfo();
                extPlugInfo.extId = "taobaoPurchase";
                extPlugInfo.initiatorCls = "com.taobao.android.tbpurchase.ext.TBPurchaseExtInitiator";
                arrayList.add(extPlugInfo);
                this.engine.loadExtPlugins(arrayList);
                return;
            }
            this.engine.loadExtPluginsFromAsset(getApplicationContext(), "ext/purchase_ext_plugins.json");
            return;
        }
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
    }

    private void f() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Maps the addressRemind event onto the address handler, then adds the debug tool if
            // allowed.
            this.engine.getEventHandler().mapEvent("addressRemind", "address");
            h();
            return;
        }
        ipChange.ipc$dispatch("f.()V", new Object[]{this});
    }

    private void g() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ThemeConfiguration themeConfiguration = new ThemeConfiguration();
            this.engine.getThemeManager().setTheme(themeConfiguration);
            return;
        }
        ipChange.ipc$dispatch("g.()V", new Object[]{this});
    }

    private void h() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only when AppConfig.isDebug is set does the engine get a debug tool.
            if (AppConfig.isDebug) {
                this.engine.setDebugTool(DebugToolFactory.create(this));
            }
            return;
        }
        ipChange.ipc$dispatch("h.()V", new Object[]{this});
    }

    private void i() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clicking the close view finishes the activity first and then records the close
            // event.
            findViewById(2131365111).setOnClickListener(new View.OnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TPHPurchaseActivity.this.finish();
                        CloseEventTracker.trackClose();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("i.()V", new Object[]{this});
    }

    private void j() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Registers the downgrade and undowngrade subscribers on the engine, each with a new
            // instance.
            EventSubscriberRegistry registry = this.engine.getEventSubscriberRegistry();
            registry.register("downgrade", new BaseComponent3());
            registry.register("undowngrade", new UndowngradeSubscriber());
            return;
        }
        ipChange.ipc$dispatch("j.()V", new Object[]{this});
    }

    private void k() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Lets the Alipay cashier get ready before payment starts.
            Intent intent = new Intent();
            // setPackage limits the broadcast to one named package, so only that app's receivers
            // get it.
            intent.setAction("com.alipay.phonecashier.prepay");
            intent.setPackage("com.taobao.taobao");
            sendBroadcast(intent);
            return;
        }
        ipChange.ipc$dispatch("k.()V", new Object[]{this});
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(i, i2, intent);
            // Only code 4321 paired with RESULT_OK (-1) takes this branch; 4321 with any other
            // result goes to the engine below. LocalBroadcastManager keeps the broadcast inside
            // this app's process.
            if (i == 4321 && i2 == -1) {
                // Payment page returned successfully: refresh the cart and close.
                intent = new Intent();
                intent.setAction("cartRefreshData");
                intent.addCategory("android.intent.category.DEFAULT");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                UnifyLog.trace(this.engine.getModuleName(), "TPHPurchaseActivity", "onActivityResult", new String[]{"alipay页面返回成功"});
                finish();
            } else if (this.engine != null && i == 69) {
                if (i2 == 0) {
                    finish();
                } else {
                    this.engine.sendRequest();
                }
            } else if (this.engine != null) {
                this.engine.onActivityResult(i, i2, intent);
            }
        } else {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // The engine is resumed only if it exists; page-appear tracking then passes parameters
            // built from the raw data, or null before any data source is set.
            if (this.engine != null) {
                this.engine.resume();
            }
            PurchasePageTracker.pageAppear(this, this.engine.getDataSource() != null ? TrackParamsBuilder.build(this.engine.getDataSource().getRawData()) : null);
            UnifyLog.trace(this.engine.getModuleName(), "TPHPurchaseActivity", "onResume", new String[0]);
            // Uses the same page name and id as onPause, with true here and false there.
            EventTrackUtils.trackPageEvent(this, "Page_ConfirmOrder", true, "b76105914");
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Only the log call needs the engine; page-disappear tracking runs even when it is
            // null.
            if (this.engine != null) {
                UnifyLog.trace(this.engine.getModuleName(), "TPHPurchaseActivity", "onPause", new String[0]);
            }
            PurchasePageTracker.pageDisappear(this);
            EventTrackUtils.trackPageEvent(this, "Page_ConfirmOrder", false, "b76105914");
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // super.onDestroy runs before the engine is destroyed, and destroy is skipped when the
            // engine was never created, e.g. after a redirect with pPreReq clear.
            super.onDestroy();
            if (this.engine != null) {
                this.engine.destroy();
                UnifyLog.trace(this.engine.getModuleName(), "TPHPurchaseActivity", "onDestroy", new String[0]);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void a(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pageVisible = z;
        } else {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override
    public long a() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.createTime : ((Number) ipChange.ipc$dispatch("a.()J", new Object[]{this})).longValue();
    }

    @Override
    public void a(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(str, i, String.valueOf(str2), String.valueOf(str3), String.valueOf(str4), map);
            UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, Integer.valueOf(i), str2, str3, str4, map});
    }

    /**
     * Direct super calls that ipc$super uses to reach the AppCompatActivity implementations.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }
}
