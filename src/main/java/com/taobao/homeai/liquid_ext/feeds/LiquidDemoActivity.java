/*
 * Shows a single feed screen. onCreate builds a LiquidFeedFragment with a parameter map, auto
 * loading of previous pages and a network-only strategy, attaches four request and response hooks,
 * and places the fragment in the activity's container. onPostCreate then styles the status bar on
 * API 23 and up. Each method checks the static $ipChange hook first and forwards to ipc$dispatch
 * when it is set; ipc$super lets that path reach the superclass onCreate and onPostCreate.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

public class LiquidDemoActivity extends SupportActivity {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The content view is set before the fragment is added at the end of this method.
            setContentView(R.layout.activity_liquid_demo);
            LiquidFeedFragment.Builder builder = new LiquidFeedFragment.Builder("contentFeeds", "2020032400");
            // An empty mutable map is passed, so this screen adds no parameters through the
            // builder.
            builder.setParams(new HashMap<String, String>());
            builder.setEnableAutoLoadPre(true);
            builder.setNetStrategy(NetStrategy.NET_ONLY);
            // The decorations are attached after build() through setters on the fragment, not on
            // the builder.
            LiquidFeedFragment currentFeedFragment = builder.build();
            // The first-page hook puts a fixed targetId into the incoming map and returns that
            // same map object, so the caller's map is changed in place.
            currentFeedFragment.setFirstPageRequestDecoration(new LiquidFeedFragment.FirstPageRequestDecoration() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment.FirstPageRequestDecoration
                public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> baseParams) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        baseParams.put("targetId", "243383929115");
                        return baseParams;
                    }
                    return (HashMap) ipChange2.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, baseParams});
                }
            });
            // The response hook reads the response and its three flags without changing any of
            // them.
            currentFeedFragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment.ResponseDecoration
                public void handleResponse(@NonNull JSONObject response, boolean isPreCached, boolean hasMore, boolean fromCache) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        String str = "onResponse: " + response.toString() + " first Page is : " + isPreCached + " , " + hasMore + ", fromCache " + fromCache;
                        return;
                    }
                    ipChange2.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V", new Object[]{this, response, new Boolean(isPreCached), new Boolean(hasMore), new Boolean(fromCache)});
                }
            });
            // This next-page hook, and the previous-page hook below, return their input map
            // unchanged.
            currentFeedFragment.setNextPageRequestDecoration(new LiquidFeedFragment.NextPageRequestDecoration() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment.NextPageRequestDecoration
                public HashMap<String, String> decorateNextPageRequest(HashMap<String, String> params) {
                    IpChange ipChange2 = $ipChange;
                    return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? params : (HashMap) ipChange2.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
                }
            });
            currentFeedFragment.setPrePageRequestDecoration(new LiquidFeedFragment.PrePageRequestDecoration() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment.PrePageRequestDecoration
                public HashMap<String, String> decoratePrePageRequest(HashMap<String, String> params) {
                    IpChange ipChange2 = $ipChange;
                    return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? params : (HashMap) ipChange2.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
                }
            });
            // Adding the fragment is the last step, so all four hooks are already set on it when
            // it is attached.
            loadRootFragment(R.id.fl_feed_container, currentFeedFragment);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPostCreate(savedInstanceState);
            // The status bar styling runs after the superclass has finished its own post-create
            // work.
            applyLightStatusBar();
            return;
        }
        ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    private void applyLightStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Below API level 23 the method returns without changing the window.
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = getWindow();
                // The bit 8192 is ORed into the current flags, so any flags already set on the
                // decor view are kept.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
                // parseColor accepts the #AARRGGBB form, so the first byte of this string is read
                // as alpha.
                window.setStatusBarColor(Color.parseColor("#F2FEFEFE"));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * Routes a method name by its hash code. One value calls super$onCreate and another calls
     * super$onPostCreate; both pass objArr[0] as the Bundle and return null. Any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(LiquidDemoActivity liquidDemoActivity, String str, Object... objArr) throws InstantReloadException {
        int hashCode = str.hashCode();
        if (hashCode == -641568046) {
            liquidDemoActivity.super$onCreate((Bundle) objArr[0]);
            return null;
        } else if (hashCode != 1835627922) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/feeds/LiquidDemoActivity"));
        } else {
            liquidDemoActivity.super$onPostCreate((Bundle) objArr[0]);
            return null;
        }
    }

    /**
     * These helpers let ipc$super, a static method, call the superclass versions of onPostCreate
     * and onCreate on a given instance.
     */
    private void super$onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
