package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.taopai.business.TPQNAActivity;
import com.taobao.taopai.business.util.RouteUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizRouterManagerTest {

    private static Activity pageFor(String url) {
        return Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    @After
    public void tearDown() {
        BizRouterManager.reset();
    }

    @Test
    public void withoutAWorkflowThePageOpensByItsUrlForTheResult() {
        // The chat's capture url names no scene: the router opens pages by url.
        Activity host = pageFor("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat&max_duration=15");
        BizRouter router = BizRouterManager.getInstance(host);
        assertFalse(router.isAlive());

        Bundle bundle = new Bundle();
        bundle.putString("topic", "12");
        router.openForResultWithTag(RouteUrls.QNA_PAGE, bundle, 259, "qna");

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(259, started.requestCode);
        assertEquals(TPQNAActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("12", started.intent.getStringExtra("topic"));
    }

    @Test
    public void aSceneNamedInTheRulesRunsItsWorkflowFromItsEntryPage() {
        Activity host = pageFor(RouteUrls.RECORD + "?scene=videoLocalSelectCut");
        BizRouter router = BizRouterManager.getInstance(host);
        assertTrue(router.isAlive());
        assertFalse(router.isIdle());
        // the entry is the page after "start"; asking for it ends the workflow
        assertEquals(RouteUrls.VIDEO_PICKER, router.resolvePath(host, "videoLocalSelectCut"));
        assertFalse(router.isAlive());

        BizRouterManager.reset();
        router = BizRouterManager.getInstance(pageFor(RouteUrls.RECORD + "?scene=unknown"));
        assertFalse(router.isAlive());
    }
}
