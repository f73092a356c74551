/*
 * Checks that the merge page sends back a small, unedited clip as it is. A "size_threshold" of
 * 1000000 is set under the "taopai" config namespace, and the clip is 1024 bytes, well under it.
 * The page gets the session's one-clip project and a link with return_page=merge. After settling,
 * with no user input, it must finish with RESULT_OK and the source path as "videoPath".
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taobao.orange.OrangeConfig;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class TPMergeVideoActivityTest {

    @Test
    public void anUneditedClipGoesBackAsTheVideoOfTheFlow() throws Exception {
        // The configured size up to which a source file goes out as it is.
        OrangeConfig.getInstance().setConfigs("taopai", Collections.singletonMap("size_threshold", "1000000"));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }

        // The preview page's publish: the session's project and the params go to the merge route.
        EditSessionImpl preview = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        // The clip's real path goes into the project, so the returned "videoPath" can be compared
        // with it.
        ProjectUtil.addClip(project, 0, clip.getAbsolutePath(), 3_000_000L);
        preview.bindProject(project);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.MERGE));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // The MERGE route must resolve to TPMergeVideoActivity before the session is written into
        // the intent.
        assertEquals(TPMergeVideoActivity.class.getName(), info.activityInfo.name);
        preview.writeTo(intent);
        // The query also carries a cover path and use_poster_image=1, besides return_page=merge.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD
                + "?biz_scene=chat&return_page=merge&cover_image_path=/sdcard/cover.jpg&use_poster_image=1")));

        TPMergeVideoActivity page = Robolectric.buildActivity(TPMergeVideoActivity.class, intent).setup().get();
        // No click follows: settle alone must let the page finish by itself.
        settle(page);

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The source path comes back unchanged, so no new file was written for this clip.
        assertEquals(clip.getAbsolutePath(), shadow.getResultIntent().getStringExtra("videoPath"));
    }
}
