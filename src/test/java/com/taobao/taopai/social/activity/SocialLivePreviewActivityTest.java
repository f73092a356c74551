package com.taobao.taopai.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionParams;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class SocialLivePreviewActivityTest {

    @Test
    public void aClipOpenedFromTheRecordPageIsDeletedBackToIt() {
        // As CallActivityPlugin does for activity_template_preview: the record page's session
        // with its clip, the clip's path and place, opened for result 259 on the preview route.
        Activity recordPage = Robolectric.buildActivity(Activity.class).setup().get();
        SessionBootstrap bootstrap = SessionFactory.createSession(recordPage, null);
        bootstrap.setParams(new SessionParams(new TaopaiParams()));
        EditSession session = bootstrap.createEditSession();
        ProjectUtil.addClip(session.getProject(), 0, "/sdcard/clip_0.mp4", 2_000_000);
        Bundle extras = new Bundle();
        extras.putLong("MUSIC_SEEK_TO", 1500);
        extras.putString("VIDEO_PATH", "/sdcard/clip_0.mp4");
        extras.putInt("VIDEO_POSITION", 0);
        extras.putBoolean("NEED_DELETE", true);
        session.writeTo(extras);
        BizRouterManager.getInstance(recordPage).openForResult(RouteUrls.TEMPLATE_PREVIEW, extras, 259);

        ShadowActivity.IntentForResult opened = shadowOf(recordPage).getNextStartedActivityForResult();
        assertEquals(259, opened.requestCode);
        assertEquals(SocialLivePreviewActivity.class.getName(),
                recordPage.getPackageManager().resolveActivity(opened.intent, 0).activityInfo.name);
        opened.intent.setClass(recordPage, SocialLivePreviewActivity.class);

        SocialLivePreviewActivity preview = Robolectric.buildActivity(SocialLivePreviewActivity.class, opened.intent)
                .setup().get();
        assertTrue(preview.findViewById(R.id.delete_layout).isShown());
        preview.findViewById(R.id.delete_layout).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent back = shadowOf(preview).getResultIntent();
        assertEquals("/sdcard/clip_0.mp4", back.getStringExtra("VIDEO_PATH"));
        assertEquals(0, back.getIntExtra("VIDEO_POSITION", -1));
    }
}
