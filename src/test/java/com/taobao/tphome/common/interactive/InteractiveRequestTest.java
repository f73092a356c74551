/*
 * Checks InteractiveRequest against the test mtop Server: send adds a favourite and sendAlt
 * removes it, and each answers through ResultCallback. Each test signs in and idles the main
 * looper so the login's follow-up work runs before any request. It idles again so the answers are
 * delivered before they are checked. The callbacks record each answer in order as "success msg" or
 * "failure msg".
 */
package com.taobao.tphome.common.interactive;

import android.os.Looper;

import com.taobao.login4android.Login;

import mtopsdk.server.FavoriteHandler;
import mtopsdk.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractiveRequestTest {
    /**
     * Every callback made by callback() writes here. JUnit builds a new instance for each test
     * method, so the list starts empty each time.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void collectAndUncollectChangeTheUsersFavourites() {
        // the tracker each request reports to is the one the app's launch registers
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second add of the same item fails because it is already a favourite. A second sendAlt
        // fails because it was already removed. The four answers appear in call order.
        InteractiveRequest.send("online_item", "1011", null, callback());
        InteractiveRequest.send("online_item", "1011", null, callback());
        InteractiveRequest.sendAlt("online_item", "1011", null, callback());
        InteractiveRequest.sendAlt("online_item", "1011", null, callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success null, failure 已经收藏过了, success null, failure 还没有收藏]", results.toString());
    }

    @Test
    public void anAnswerWithoutDataStillTellsTheCallerItFailed() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        // The add endpoint answers with a JSON null, so the reply carries no data. The finally
        // block puts back the usual FavoriteHandler so later tests see the normal server.
        Server.register("mtop.taobao.tphome.cattery.favorite.add", call -> org.json.JSONObject.NULL);
        try {
            InteractiveRequest.send("online_item", "1011", null, callback());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Server.register("mtop.taobao.tphome.cattery.favorite.add", new FavoriteHandler(true));
        }
        // A reply without data still reaches onFailure, and its message is null.
        assertEquals("[failure null]", results.toString());
    }

    private InteractiveRequest.ResultCallback callback() {
        return new InteractiveRequest.ResultCallback() {
            @Override
            public void onSuccess(String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onFailure(String msg) {
                results.add("failure " + msg);
            }
        };
    }
}
