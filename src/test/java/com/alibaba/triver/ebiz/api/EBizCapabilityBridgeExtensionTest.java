package com.alibaba.triver.ebiz.api;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.homeai.ariver.RouterProxyImpl;
import com.taobao.tphome.host.NavCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The mini-app's Taobao pages: the item page opens through the app's router, with the mini-app that asked. */
@RunWith(RobolectricTestRunner.class)
public class EBizCapabilityBridgeExtensionTest {

    @Test
    public void openDetailOpensTheItemForTheMiniAppAndNeedsAnItem() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final App app = fake(App.class, "3000", null);
        Page page = fake(Page.class, null, app);
        ApiContext context = fake(ApiContext.class, "3000", activity);
        RVProxy.set(IRouterProxy.class, new RouterProxyImpl());
        NavCapture capture = new NavCapture();
        Nav.registerPreprocessor(capture);

        EBizCapabilityBridgeExtension bridge = new EBizCapabilityBridgeExtension();
        assertSame(BridgeResponse.SUCCESS, bridge.openDetail("555", page, false, context));
        // the app takes the item page to its own detail page
        String opened = capture.opened.get(0);
        assertTrue(opened, opened.startsWith("https://m.ihome.com/detail?id=555&fromAppId=3000&itemId=555"));
        assertSame(BridgeResponse.INVALID_PARAM, bridge.openDetail("", page, false, context));
        Login.logout();
    }

    /** A node or context whose id getter answers the id and whose other getters answer the value of their type. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final String id, final Object value) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) ->
                m.getName().equals("getAppId") ? id
                        : value != null && m.getReturnType().isInstance(value) ? value
                        : m.getReturnType() == boolean.class ? false : null);
    }
}
