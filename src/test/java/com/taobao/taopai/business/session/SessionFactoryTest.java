package com.taobao.taopai.business.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.stage.FrameSource;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.taopai.stage.StageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class SessionFactoryTest {

    @Test
    public void aPageGetsItsSessionAndStageFromTheFactory() {
        // As BaseActivity does on the capture link: factory, params, edit session, tracker.
        Uri link = Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat&mission_id=m7");
        Activity page = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, link)).get();
        SessionBootstrap bootstrap = SessionFactory.createSession(page, null);
        bootstrap.setParams(new SessionParams(TaopaiParams.from(link)));

        EditSession session = bootstrap.createEditSession();
        assertEquals("m7", session.getMissionId());
        assertNotNull(bootstrap.createUsabilityTracker(session));

        // The record page's compositor takes the camera frames through its frame source.
        StageHost host = bootstrap.createHost(session, null);
        assertNotNull(host.getComponent(FrameSource.class));
        host.close();
        session.close();
    }
}
