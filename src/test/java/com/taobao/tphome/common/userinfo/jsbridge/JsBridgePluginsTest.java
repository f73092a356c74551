/*
 * Checks two page-bridge plugins. TPImageViewerPlugin opens the image viewer from a page call, and
 * TPHDecorInfoWVPlugin stores the user's house city and can also save it to the server. Both
 * answer through the shared WVCallBackContext, whose receiver turns each answer into "success" or
 * "error" in results, so the tests assert the order of answers. Tests that need the server sign in
 * and idle the main looper first so the login's follow-up work has run.
 */
package com.taobao.tphome.common.userinfo.jsbridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m;

import com.alibaba.fastjson.JSON;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.imageviewer.biz.data.MediaPostModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.support.DecorationBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgePluginsTest {
    /**
     * Holds one entry per plugin answer, in order. A fresh test instance per method keeps it empty
     * at the start.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Built with a null first argument; only the receiver is used here.
     */
    private final WVCallBackContext callback = new WVCallBackContext(null, new WVCallBackContext.Receiver() {
        @Override
        public void onResult(boolean success, String result) {
            results.add(success ? "success" : "error");
        }
    });

    @Test
    public void pageCallToImageViewerShowOpensTheViewerAtTheIndex() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> opened = new ArrayList<>();
        // The hooker stores every intent handed to its three-argument overload, so the test can
        // read where the viewer would have opened.
        Nav.registerPriorHooker(new Nav.e() {
            @Override
            public boolean a(Context context, Intent intent) {
                return true;
            }

            @Override
            public boolean a(Context context, Nav nav, Intent intent) {
                opened.add(intent);
                return false;
            }
        }, 0);
        // currentIndex 1 points at the second of the two pictures. The viewer's model should carry
        // both pictures and that index.
        String params = "{\"currentIndex\":1,\"postId\":\"p9\",\"pics\":[{\"image\":\"https://images.example/a.png\",\"width\":10,\"height\":20},"
                + "{\"image\":\"https://images.example/b.png\",\"width\":30,\"height\":40}]}";

        assertTrue(m.a(app, TPImageViewerPlugin.NAME, "show", params, callback));
        assertEquals("/immersion", opened.get(0).getData().getPath());
        // The viewer's data travels as a serializable MediaPostModel extra under the key data, so
        // it is read back from the recorded intent.
        MediaPostModel post = (MediaPostModel) opened.get(0).getSerializableExtra("data");
        assertEquals(2, post.getMediaList().size());
        assertEquals(1, post.getCurrentIndex());
        assertEquals("[success]", results.toString());
    }

    @Test
    public void imageViewerShowWithoutParamsAnswersOnlyWithAnError() {
        // An empty parameter string still returns true, but the only answer sent is error.
        assertTrue(new TPImageViewerPlugin().execute("show", "", callback));
        assertEquals("[error]", results.toString());
    }

    @Test
    public void updateInfoTakesTheHouseCityKeepsItOnTheServerAndABadCallIsAnError() {
        // Saving to the server needs a signed-in user. Idling lets the login's follow-up work
        // finish before the plugin runs.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        TPHDecorInfoWVPlugin plugin = new TPHDecorInfoWVPlugin();
        // cityCode arrives as a JSON number and reads back as the long 330100 through
        // getGbCityCode. The local info is checked before the looper is idled again.
        plugin.execute("updateInfo", "{\"saveToServer\":true,\"userHomeVO\":{\"cityCode\":330100,\"cityName\":\"杭州\",\"communityName\":\"西溪花园\"}}", callback);
        assertEquals(330100L, UserInfoManager.getInstance().getDecorationInfo().getGbCityCode());
        assertEquals("西溪花园", UserInfoManager.getInstance().getDecorationInfo().houseInfo.geographic.communityName);
        // Idling lets the save go out. The fetch that follows reads what the server now holds, so
        // the community name in its reply shows the save reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        DecorationBusiness.fetchDecorationInfo(new ResultListener() {
            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean isCache) {
                results.add(JSON.parseObject(data).getJSONObject("data").getJSONObject("houseInfo").getJSONObject("geographic").getString("communityName"));
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String error, boolean isCache) {
                results.add("failure");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // One success from the plugin, then the community name taken from the fetched data's
        // houseInfo.geographic.
        assertEquals("[success, 西溪花园]", results.toString());

        // Malformed JSON must add an error answer without throwing out of execute.
        plugin.execute("updateInfo", "{not json", callback);
        assertTrue(results.contains("error"));
    }

    @Test
    public void updateInfoWithoutSaveToServerKeepsTheCityAndAnswersOnce() {
        // Without saveToServer and without a login, the city still changes in the local decoration
        // info.
        TPHDecorInfoWVPlugin plugin = new TPHDecorInfoWVPlugin();
        plugin.execute("updateInfo", "{\"userHomeVO\":{\"cityCode\":310100,\"cityName\":\"上海\"}}", callback);
        assertEquals(310100L, UserInfoManager.getInstance().getDecorationInfo().getGbCityCode());
        plugin.execute("updateInfo", "{not json", callback);
        // One answer per call: success for the good call, then error for the broken one.
        assertEquals("[success, error]", results.toString());
    }
}
