/*
 * Checks the preview route with a recorded one-clip project and a chat-scene link. The page must
 * stay open and show its toolbar with tools. The 合成 button must start the merge route and pass the
 * flow params on under "taopai_enter_param". The session is written into the resolved intent, so
 * the page gets the project the way the record page would hand it over.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSessionImpl;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class SocialVideoPreviewActivityRefactorTest {

    @Test
    public void theRecordingOpensInTheEditHubAndPublishOpensTheMergePage() {
        // The record page hands its session's project on to the preview route.
        EditSessionImpl recording = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        // 4_000_000L, with a 720×1280 canvas set on the document before the project is bound.
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", 4_000_000L);
        project.getDocument().setCanvasSize(720, 1280);
        recording.bindProject(project);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.VIDEO_PREVIEW));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving within the app's own package proves the manifest maps VIDEO_PREVIEW to
        // SocialVideoPreviewActivityRefactor.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(SocialVideoPreviewActivityRefactor.class.getName(), info.activityInfo.name);
        recording.writeTo(intent);
        // biz_scene=chat is the only flow parameter; the merge intent must still carry a params
        // object.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_scene=chat")));

        SocialVideoPreviewActivityRefactor page = Robolectric.buildActivity(SocialVideoPreviewActivityRefactor.class, intent).setup().get();
        settle(page);

        // The edit hub's toolbar shows, with its tools.
        assertFalse(page.isFinishing());
        ViewGroup toolset = page.findViewById(R.id.toolset);
        assertEquals(View.VISIBLE, toolset.getVisibility());
        // Any number of tools above zero passes.
        assertTrue(toolset.getChildCount() > 0);

        // 合成 publishes: the merge page opens with the project.
        page.findViewById(R.id.btn_double).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The query is stripped, so only the route is compared and whatever parameters the page
        // appends are ignored.
        assertEquals(RouteUrls.MERGE, next.getData().buildUpon().clearQuery().build().toString());
        // Checked only for presence, not for its fields.
        assertNotNull(next.getSerializableExtra("taopai_enter_param"));
    }
}
