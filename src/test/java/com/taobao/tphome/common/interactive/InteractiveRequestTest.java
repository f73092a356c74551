package com.taobao.tphome.common.interactive;

import android.os.Looper;

import com.taobao.android.bifrost.protocal.ProtocolProvider;
import com.taobao.android.bifrost.protocal.ProtocolRegistry;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.TrackerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractiveRequestTest {
    private final List<String> results = new ArrayList<>();
    private final List<String> tracked = new ArrayList<>();

    @Test
    public void collectAndUncollectChangeTheUsersFavourites() {
        // the app's tracker; the community kit's launch step registers it in the app
        ProtocolRegistry.getInstance().register(new ProtocolProvider() {
            @Override
            public TrackerService getPageProvider() {
                return new TrackerService() {
                    public void trackPageView(String pageName, String traceId, Map<String, String> spm) {
                    }

                    public void trackEvent(String category, String action, Map<String, String> spm) {
                    }

                    public void trackException(String category, String action, Map<String, String> spm) {
                    }

                    public void trackEvent(String category, String action, HashMap<String, String> spm) {
                        tracked.add(action);
                    }

                    public void commitStat(String monitorPoint, String value, Map<String, String> args) {
                    }
                };
            }
        });
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        InteractiveRequest.send("online_item", "1011", null, callback());
        InteractiveRequest.send("online_item", "1011", null, callback());
        InteractiveRequest.sendAlt("online_item", "1011", null, callback());
        InteractiveRequest.sendAlt("online_item", "1011", null, callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[mtop.taobao.tphome.cattery.favorite.add, mtop.taobao.tphome.cattery.favorite.del]", new java.util.TreeSet<>(tracked).toString());
        assertEquals("[success 收藏成功, failure 已经收藏过了, success 已取消收藏, failure 还没有收藏]", results.toString());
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
