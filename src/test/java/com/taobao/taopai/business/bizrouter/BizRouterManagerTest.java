/*
 * Tests how BizRouterManager picks a router for a host page. When the host URL names no scene, or
 * names a scene absent from the rules, the router is not alive and opens pages by URL. A scene
 * found in the rules starts a workflow whose entry is the page that follows "start". A workflow
 * entry page that saves its state and is destroyed leaves the manager unreleased. tearDown resets
 * the manager and empties the "taopai" config after every test, so neither a router nor the
 * workflow DSL set by the third test carries over into another test.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.TPQNAActivity;
import com.taobao.taopai.business.util.RouteUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.support.WorkflowRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizRouterManagerTest {

    /**
     * Builds a plain Activity carrying a VIEW intent for the given URL and runs it through setup,
     * so the router can read the scene from the host's intent.
     */
    private static Activity pageFor(String url) {
        return Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    @After
    public void tearDown() {
        // Clears router state and the "workflow_dsl" config written by the entrance test; without
        // this, a later test could pick up the stale router or the custom workflow.
        BizRouterManager.reset();
        OrangeConfig.getInstance().setConfigs("taopai", Collections.<String, String>emptyMap());
    }

    @Test
    public void withoutAWorkflowThePageOpensByItsUrlForTheResult() {
        // The chat's capture url names no scene: the router opens pages by url.
        Activity host = pageFor("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat&max_duration=15");
        BizRouter router = BizRouterManager.getInstance(host);
        assertFalse(router.isAlive());

        Bundle bundle = new Bundle();
        bundle.putString("topic", "12");
        // The router should start the QNA page for result on the host, keeping request code 259
        // and the bundle's extras; the checks below read all three back from the host's shadow.
        router.openForResultWithTag(RouteUrls.QNA_PAGE, bundle, 259, "qna");

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(259, started.requestCode);
        assertEquals(TPQNAActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("12", started.intent.getStringExtra("topic"));
    }

    @Test
    public void aSceneNamedInTheRulesRunsItsWorkflowFromItsEntryPage() {
        // "videoLocalSelectCut" is a scene present in the rules, so the router starts alive and
        // not idle.
        Activity host = pageFor(RouteUrls.RECORD + "?scene=videoLocalSelectCut");
        BizRouter router = BizRouterManager.getInstance(host);
        assertTrue(router.isAlive());
        assertFalse(router.isIdle());
        // the entry is the page after "start"; asking for it ends the workflow
        assertEquals(RouteUrls.VIDEO_PICKER, router.resolvePath(host, "videoLocalSelectCut"));
        assertFalse(router.isAlive());

        // After the reset, the next lookup starts from no router; a scene missing from the rules
        // yields one that is not alive.
        BizRouterManager.reset();
        router = BizRouterManager.getInstance(pageFor(RouteUrls.RECORD + "?scene=unknown"));
        assertFalse(router.isAlive());
    }

    /**
     * A bare BaseControllerActivity subclass that the test registers as the activity for the entry
     * URL, so the workflow's entry page resolves to it.
     */
    public static class EntryPage extends BaseControllerActivity {
    }

    @Test
    public void theEntrancePageKilledAfterSavingItsStateKeepsTheFlow() {
        String url = "http://h5.video.example/taopai/entrypage.html";
        // Maps the workflow destination name "entryPage" to the URL that EntryPage's intent filter
        // matches.
        WorkflowRouter.register("entryPage", url);
        // Defines a single workflow, "flow": from start it pushes entryPage, and entryPage pushes
        // end.
        OrangeConfig.getInstance().setConfigs("taopai", Collections.singletonMap("workflow_dsl",
                "{\"workflows\":[{\"id\":\"flow\",\"pages\":["
                        + "{\"name\":\"start\",\"actions\":[{\"name\":\"\",\"destination\":\"entryPage\",\"kind\":\"push\"}]},"
                        + "{\"name\":\"entryPage\",\"actions\":[{\"name\":\"\",\"destination\":\"end\",\"kind\":\"push\"}]}]}]}"));
        // Adds EntryPage to the shadow package manager with a VIEW filter on http, the host and
        // the literal path (0 is PatternMatcher.PATTERN_LITERAL), so the entry URL resolves to it.
        ComponentName page = new ComponentName(RuntimeEnvironment.getApplication(), EntryPage.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataAuthority("h5.video.example", null);
        filter.addDataPath("/taopai/entrypage.html", 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(page, filter);

        ActivityController<EntryPage> entry = Robolectric.buildActivity(EntryPage.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?scene=flow"))).setup();
        // The page is launched with scene=flow, so it is expected to be the workflow's entrance.
        assertTrue(BizRouterManager.getInstance(entry.get()).isEntrance(entry.get()));
        // Pause, stop, save state and destroy reproduce the system killing a page in the
        // background. The manager must not release the flow, so a recreated page can resume it.
        entry.pause().stop().saveInstanceState(new Bundle()).destroy();
        assertFalse(BizRouterManager.isReleased());
    }
}
