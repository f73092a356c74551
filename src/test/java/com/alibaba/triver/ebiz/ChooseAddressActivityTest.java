/*
 * Tests the address chooser against a network stub installed through RVProxy. The stub answers
 * DeliverAddrListReq calls and fails every other request. The first test lets the list arrive at
 * once, taps the row and reads the last broadcast the application sent. The second test holds the
 * listener, destroys the activity, then delivers the list late, so the reply arrives after
 * teardown. RVProxy registration is global, so each test sets its own before building the
 * activity.
 */
package com.alibaba.triver.ebiz;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.ebiz.request.DeliverAddrListReq;
import com.alibaba.triver.ebiz.utils.DeliverAddrProvider;
import com.alibaba.triver.kit.api.model.c;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini-app's address chooser: the user's saved addresses are listed, and the one tapped goes back by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    @Test
    public void tappingASavedAddressBroadcastsItAndCloses() {
        // the engine's network answers the address list; other requests fail
        RVProxy.set(INetworkProxy.class, (params, listener) -> {
            // The list request gets a c built with true and the JSON body, and every other request
            // gets one built with false and an error code and message.
            if (params instanceof DeliverAddrListReq) {
                // One saved address with deliverId 77. Its addressDetail text is the row the test
                // taps.
                String body = "{\"data\":{\"result\":[{\"deliverId\":\"77\",\"fullName\":\"王小二\","
                        + "\"mobile\":\"13800000000\",\"addressDetail\":\"文一西路 969 号\"}]}}";
                listener.a(new c(true, body.getBytes(StandardCharsets.UTF_8), null, null));
            } else {
                listener.b(new c(false, null, "FAIL", "no answer"));
            }
        });
        // showAddress_page is set here and must come back unchanged in the result broadcast as
        // "cart".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("showAddress_page", "cart");
        Activity activity = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup().get();
        Views.settle(activity);

        ((android.view.View) Views.withText(activity.getWindow().getDecorView(), "文一西路 969 号").getParent()).performClick();

        // Broadcasts are recorded on the application, and the last one sent is taken as the
        // chooser's result.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.taobao.triver.api.taobao.chooseAddress.Broadcast", result.getAction());
        assertEquals(Activity.RESULT_OK, result.getIntExtra("resultCode", 0));
        assertEquals("cart", result.getStringExtra("showAddress_page"));
        // The chosen address travels as a Serializable extra, with deliverId read back as id and
        // fullName as name.
        DeliverAddrProvider.ArriveAddressInfo address =
                (DeliverAddrProvider.ArriveAddressInfo) result.getSerializableExtra("address");
        assertEquals("77", address.id);
        assertEquals("王小二", address.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddressListThatArrivesAfterTheUserLeftIsDropped() {
        // the address list is still on its way when the user goes back
        final List<INetworkProxy.a_2> pending = new ArrayList<>();
        RVProxy.set(INetworkProxy.class, (params, listener) -> {
            if (params instanceof DeliverAddrListReq) {
                // Keeping the listener instead of answering leaves the request open, so the reply
                // can be delivered after the activity is gone.
                pending.add(listener);
            } else {
                listener.b(new c(false, null, "FAIL", "no answer"));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("showAddress_page", "cart");
        ActivityController<ChooseAddressActivity> controller = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup();
        Views.settle(controller.get());
        // Full teardown happens before any reply arrives.
        controller.pause().stop().destroy();

        String body = "{\"data\":{\"result\":[{\"deliverId\":\"77\",\"fullName\":\"王小二\","
                + "\"mobile\":\"13800000000\",\"addressDetail\":\"文一西路 969 号\"}]}}";
        // Exactly one list request was made while the activity was alive.
        assertEquals(1, pending.size());
        pending.get(0).a(new c(true, body.getBytes(StandardCharsets.UTF_8), null, null));
        // The late reply must complete without throwing, and the activity stays destroyed.
        assertTrue(controller.get().isDestroyed());
    }
}
