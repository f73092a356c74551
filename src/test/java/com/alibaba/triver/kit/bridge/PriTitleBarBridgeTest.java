/*
 * Builds a real nav bar with a menu button and wraps it in a TitleBarContainer. It hands this to
 * the bridge through dynamic-proxy fakes for the page, its context, the API context and the app.
 * The same page and scene Bundle serve four showMenuTip calls, so their order matters. Two
 * rejected inputs come first, then a success, then a repeat that is refused.
 */
package com.alibaba.triver.kit.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.triver.content.TitleBarContainer;
import com.alibaba.triver.kit.widget.SimpleNavBarWidget;
import com.alibaba.triver.kit.widget.action.MenuButtonAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The menu tip under a page's custom menu button: once a page, with a text, and no icon from an untrusted domain. */
@RunWith(RobolectricTestRunner.class)
public class PriTitleBarBridgeTest {

    @Test
    public void theTipShowsOncePerPageAndWantsADescriptionAndATrustedIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleNavBarWidget bar = new SimpleNavBarWidget(activity) {
            @Override
            protected void initActions() {
                super.initActions();
                titleView.addRightAction(new MenuButtonAction());
            }
        };
        activity.setContentView(bar.getContentView());
        final TitleBarContainer titleBar = new TitleBarContainer(bar);
        // A single Bundle answers every getSceneParams call on the page, across all four calls.
        final Bundle scene = new Bundle();
        final PageContext pageContext = fake(PageContext.class, titleBar);
        Page page = (Page) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Page.class},
                (p, m, a) -> m.getName().equals("getPageContext") ? pageContext
                        : m.getName().equals("getSceneParams") ? scene : null);
        ApiContext api = fake(ApiContext.class, activity);
        App app = fake(App.class, null);

        PriTitleBarBridge bridge = new PriTitleBarBridge();
        // No icon and an empty text give error code 2.
        assertEquals(2, ((BridgeResponse.Error) bridge.showMenuTip(null, "", page, app, api)).getErrorCode());
        // A text with an icon from img.example gives error code 4.
        assertEquals(4, ((BridgeResponse.Error) bridge.showMenuTip("https://img.example/a.png", "新品上架", page, app, api)).getErrorCode());
        // Text only, with no icon, is the accepted case.
        assertSame(BridgeResponse.SUCCESS, bridge.showMenuTip(null, "新品上架", page, app, api));
        // The same page a second time gives error code 102, even with input that just succeeded.
        assertEquals(102, ((BridgeResponse.Error) bridge.showMenuTip(null, "新品上架", page, app, api)).getErrorCode());
    }

    /** A node or context whose getters answer the value where its type fits, else the default. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final Object value) {
        // A getter returns value when its return type accepts it, false for a boolean getter, and
        // null otherwise. A getter with another primitive return type would fail when null is
        // unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) ->
                value != null && m.getReturnType().isInstance(value) ? value
                        : m.getReturnType() == boolean.class ? false : null);
    }
}
