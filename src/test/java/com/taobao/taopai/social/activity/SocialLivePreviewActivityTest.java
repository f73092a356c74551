/*
 * Tests the preview page that RouteUrls.TEMPLATE_PREVIEW resolves to. With an edit session and
 * clip extras, the page offers a delete that returns the caller's own intent as its result.
 * Without them, it finishes at once as cancelled. Activities are built with Robolectric under the
 * RaceNatives shadow for the instrumented native packages.
 */
package com.taobao.taopai.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class SocialLivePreviewActivityTest {

    @Test
    public void deleteHandsTheClipBackToTheRecordPage() {
        // The record page's call-activity plugin opens the route with its project and the clip.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.TEMPLATE_PREVIEW));
        // Limiting the intent to the app's own package makes resolveActivity search only this
        // app's manifest, so the match shows the route is declared here.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(SocialLivePreviewActivity.class.getName(), info.activityInfo.name);

        // The session comes from an empty intent. Binding a project with one clip of length
        // 3,000,000 at index 0 and writing it into the route intent gives the page what the record
        // page sends.
        EditSession record = SessionFactory.createSession(RuntimeEnvironment.getApplication(), new Intent(), null)
                .createEditSession();
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", 3_000_000L);
        record.bindProject(project);
        record.writeTo(intent);
        intent.putExtra(SocialLivePreviewActivity.KEY_VIDEO_PATH, "/sdcard/clip0.mp4");
        intent.putExtra(SocialLivePreviewActivity.KEY_VIDEO_POSITION, 0);
        intent.putExtra(SocialLivePreviewActivity.KEY_MUSIC_SEEK_TO, 1500L);

        SocialLivePreviewActivity page = Robolectric.buildActivity(SocialLivePreviewActivity.class, intent).setup().get();
        View delete = page.findViewById(R.id.delete_layout);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // assertSame checks that the page hands back the very intent it was started with, extras
        // included, rather than building a new one.
        assertSame(intent, shadow.getResultIntent());
        assertEquals("/sdcard/clip0.mp4", shadow.getResultIntent().getStringExtra(SocialLivePreviewActivity.KEY_VIDEO_PATH));
    }

    @Test
    public void pageClosesWithoutAProjectToPreview() {
        // No session or clip extras are put on this intent, so the page has no project and must
        // close with RESULT_CANCELED during setup.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.TEMPLATE_PREVIEW));
        SocialLivePreviewActivity page = Robolectric.buildActivity(SocialLivePreviewActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
