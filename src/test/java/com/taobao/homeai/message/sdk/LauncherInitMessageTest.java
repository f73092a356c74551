/*
 * Checks when the message SDK starts: a tapped push opened while signed out must not start it, and
 * signing in must. The test marks provisioning done and opens the push activity with an id, a task
 * id and a body holding a message link. It then checks that neither the bootstrap flag nor a login
 * service exists. After password sign-in it waits for the flag, logs in through the SDK's login
 * service and checks a chat page layout.
 */
package com.taobao.homeai.message.sdk;

import android.content.Intent;

import com.taobao.homeai.message.sdk.init.MessageSdkBootstrap;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.tphome.host.Views;
import com.taobao.tphome.message.push.ThirdNotifyClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message SDK's start: not before sign-in, even from a tapped push; after it, by the launcher's login stage. */
@RunWith(RobolectricTestRunner.class)
public class LauncherInitMessageTest {

    @Test
    public void signedOutNothingStartsAndSigningInStartsTheSdkWithTheChatLayouts() {
        WelcomeProvision.markProvisionDone();
        // The extras give the push's id, its task id and a JSON body whose url points at the
        // message page.
        Robolectric.buildActivity(ThirdNotifyClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdNotifyClickActivity.class)
                        .putExtra("id", "push-1").putExtra("task_id", "t-1").putExtra("body", "{\"url\":\"tphome://m.tphome.com/message\"}")).setup();
        Views.settle();
        assertFalse(MessageSdkBootstrap.initialized);
        // No login service exists yet for identifier 2200000000001 with type im_bc.
        assertNull(MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier("2200000000001"), "im_bc"));

        // the launcher's login stage runs its message job on its own thread, which starts the SDK 200 ms later
        Login.loginWithPassword("homeuser", "home1234");
        // The conditional settle reads the bootstrap flag, because the start happens later on
        // another thread; the flag is asserted again afterwards.
        Views.settle(() -> MessageSdkBootstrap.initialized);
        assertTrue(MessageSdkBootstrap.initialized);
        // A one-element array lets the anonymous callback store the user id. The assert after
        // login expects the callback to have run before login returns.
        final Long[] loggedIn = new Long[1];
        MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier("2200000000001"), "im_bc").login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(Long userId) {
                loggedIn[0] = userId;
            }

            @Override
            public void onLoginError(String code, String message) {
            }
        });
        assertNotNull(loggedIn[0]);
        // The page config for mpm_chat_11001 must hold the app's chat layer as its second layer,
        // at index 1.
        assertEquals("layer.message.chat.ihomechat", PageConfigManager.get("mpm_chat_11001").layers.get(1).getString("name"));
    }
}
