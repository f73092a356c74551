/*
 * Tests the Q&A page, which hosts a Weex questions page in a fragment. It checks that the route
 * resolves, that the current topic passed under "qna_info" reaches the Weex init data with bizType
 * "guang", and that the back key returns that topic with RESULT_OK. The second test registers the
 * app's Weex modules and drives TaopaiWeexModule directly. finished(map) returns the picked
 * question, and back("") closes a page with RESULT_OK.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.homeai.launcher.InitWeexComponent;
import com.taobao.taopai.business.weex.TaopaiWeexModule;
import com.taobao.tphome.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPQNAActivityTest {

    @Test
    public void qnaPageShowsTheQuestionsWithTheCurrentTopicAndBackReturnsIt() {
        // The record page opens the Q&A route; the manifest resolves it to this page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.QNA_PAGE));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // The QNA_PAGE route must resolve to TPQNAActivity inside the app's package.
        assertEquals(TPQNAActivity.class.getName(), info.activityInfo.name);

        TPQNAActivity.QNAModel current = new TPQNAActivity.QNAModel();
        current.id = "12";
        current.title = "沙发怎么选";
        // The current topic goes in under "qna_info", with only id and title set.
        intent.putExtra("qna_info", current);
        TPQNAActivity activity = Robolectric.buildActivity(TPQNAActivity.class, intent).setup().get();

        // The Weex page is the fragment placed in fl_weex_root.
        WeexPageFragment page = (WeexPageFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_weex_root);
        assertNotNull(page);
        // The URL is also the failure message, so a mismatch shows the actual value.
        assertTrue(page.getOriginalUrl(), page.getOriginalUrl().endsWith("/pages/questions?wh_weex=true"));
        // The intent carried only the topic, so bizType "guang" is added by the page itself.
        JSONObject bizParams = JSON.parseObject(page.getInitData());
        assertEquals("guang", bizParams.getString("bizType"));
        assertEquals("12", bizParams.getString("id"));
        assertEquals("沙发怎么选", bizParams.getString("title"));

        // Pressing back, with no pick made, returns the topic the page was opened with.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        TPQNAActivity.QNAModel back = TPQNAActivity.getQnaModelFromIntent(shadow.getResultIntent());
        assertEquals("12", back.id);
        assertEquals("沙发怎么选", back.title);
    }

    @Test
    public void aQuestionPickedInThePageComesBackThroughTheTaopaiModule() throws Exception {
        // The app's Weex init registers the module that the questions page calls.
        new InitWeexComponent().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModule("taopaiModule");
        assertEquals(TaopaiWeexModule.class, moduleClass);
        TPQNAActivity activity = Robolectric.buildActivity(TPQNAActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.QNA_PAGE))).setup().get();
        TaopaiWeexModule module = (TaopaiWeexModule) moduleClass.newInstance();
        // The module reaches the activity through mWXSDKInstance, so wrapping this activity points
        // the module's calls at it.
        module.mWXSDKInstance = new WXSDKInstance(activity);

        Map<String, String> picked = new HashMap<>();
        picked.put("id", "31");
        picked.put("title", "瓷砖怎么铺");
        // The map's id and title become the returned QNAModel, and the page finishes.
        module.finished(picked);
        assertTrue(activity.isFinishing());
        TPQNAActivity.QNAModel back = TPQNAActivity.getQnaModelFromIntent(shadowOf(activity).getResultIntent());
        assertEquals("31", back.id);
        assertEquals("瓷砖怎么铺", back.title);

        // the page's own back closes the screen too
        TPQNAActivity second = Robolectric.buildActivity(TPQNAActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.QNA_PAGE))).setup().get();
        // The same module is pointed at a fresh page, so the back call reaches that page and not
        // the finished one.
        module.mWXSDKInstance = new WXSDKInstance(second);
        // back("") finishes the page with RESULT_OK.
        module.back("");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
