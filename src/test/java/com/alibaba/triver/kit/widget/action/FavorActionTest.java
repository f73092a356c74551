/*
 * Drives the title bar's follow action with a signed-in user and a network stub that routes by API
 * name or parameter type. It then taps follow and checks the label, the toast and the start
 * params. The account service and the stub are registered through RVProxy before the action is
 * built. The label read right after the first getView already shows the stub's not-followed
 * answer.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.c;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following a mini-app from its title bar: the follow state is checked for a signed-in user, and a tap follows. */
@RunWith(RobolectricTestRunner.class)
public class FavorActionTest {

    @Test
    public void aTapFollowsTheAppAndNamesItsMessageAccount() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        RVProxy.set(RVAccountService.class, new RVAccountService());
        // the engine's network: not followed yet, a follow succeeds, the app's messages come as 小店
        RVProxy.set(INetworkProxy.class, (params, listener) -> {
            // The follow-state check answers false, the add-favorite call answers true, and the
            // service-account lookup answers the name 小店. Any other request gets no body.
            String body = "mtop.taobao.miniapp.is.my.favor".equals(params.api) ? "{\"data\":{\"result\":false}}"
                    : "mtop.taobao.miniapp.user.add.favorite".equals(params.api) ? "{\"data\":{\"result\":true}}"
                    : params instanceof GetServiceAccountInfoParam ? "{\"data\":{\"result\":{\"name\":\"小店\"}}}" : null;
            // A null body builds a c marked false with no bytes. The last two arguments are the
            // same for every answer.
            listener.a(new c(body != null, body == null ? null : body.getBytes(StandardCharsets.UTF_8), "FAIL", ""));
        });
        final Bundle startParams = new Bundle();
        final Bridge bridge = (Bridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Bridge.class},
                (p, m, a) -> m.getName().equals("getAppId") ? "3000" : m.getName().equals("getStartParams") ? startParams : null);
        PageContext2 page = (PageContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PageContext2.class}, (p, m, a) -> m.getName().equals("getBridge") ? bridge
                        : m.getReturnType() == boolean.class ? false : null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FavorAction favor = new FavorAction(page);
        TextView title = favor.getView(activity).findViewById(R.id.tv_follow_title);
        assertEquals("关注", title.getText().toString());

        // The title was found on the first getView result, so this tap on a second getView result
        // changes it only when both are the same view.
        favor.getView(activity).findViewById(R.id.follow_layout).performClick();
        assertEquals("已关注", title.getText().toString());
        assertEquals("关注成功，您可以在消息中接收小店的推送", ShadowToast.getTextOfLatestToast());
        // The follow result is also written into the start params as isFollowed.
        assertTrue(startParams.getBoolean("isFollowed"));
        // Signing out resets the shared login state before other tests run.
        Login.logout();
    }
}
