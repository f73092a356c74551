/*
 * Drives the record page end to end under Robolectric. The capture link is first resolved through
 * the package manager to this activity, and the NavCapture preprocessor is registered before the
 * page is built so any URL the page opens is recorded. The test then waits for the shutter to
 * become enabled and takes a single shot of at least a second by clicking the shutter twice. The
 * shots are separated by a loop that advances real time and the main looper's clock together.
 * Finally it taps OK and checks that the last URL opened begins with the preview route.
 */
package com.taobao.taopai.business;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.camera.v1.DeviceCamera;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.stage.EncoderSurfaces;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.tphome.R;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listed packages are instrumented by Robolectric, so the shadow classes named here can take
 * the place of the classes they implement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = {RaceNatives.class, EncoderSurfaces.class, DeviceCamera.class})
public class TPRecordVideoActivityTest {

    // the chat's short-video button (ShortVideoKitProcesser.showRecordShortVideo)
    private static final String CAPTURE = "http://h5.m.taobao.com/taopai/capture.html?preset_record_aspect=0&shot_ratio=111"
            + "&bizcode=amp&biztype=amp&biz_scene=tb_message_cc&return_page=edit&back_camera=1&max_duration=15"
            + "&record_decals_off=0&special_effect_off=1&record_music_entry_off=1&show_video_pick=1";

    @Test
    public void theCaptureLinkRecordsAClipAndOkHandsItToThePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, so any permission check made
        // during setup already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        DeviceCamera.addCameras(app);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CAPTURE));
        // Restricting the intent to the app's own package means resolution uses only this app's
        // manifest filters, and the name check proves that the link lands on the record activity.
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(TPRecordVideoActivity.class.getName(), info.activityInfo.name);
        // This is registered before the page starts, so every navigation the page makes is
        // appended to nav.opened, which is read at the end.
        NavCapture nav = new NavCapture();
        Nav.registerPreprocessor(nav);

        // setup() runs create, start and resume, and idle() then flushes what those steps posted;
        // a page that rejected its link would already be finishing.
        TPRecordVideoActivity page = Robolectric.buildActivity(TPRecordVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        // shutter: enabled once the camera is configured (on the camera's thread, later on a loaded machine: a minute
        // at most), it starts a take into the project's folder
        Views.idleUntil(() -> page.findViewById(R.id.hud).isEnabled());
        assertTrue(page.findViewById(R.id.hud).isEnabled());
        // the link asks for the back camera
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The first tap starts the take; idling runs the posted work so the recorder reports that
        // it is capturing.
        page.findViewById(R.id.hud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.modelRecorder.isCapturing());
        // the take runs once the encoder has its input surface (on the encoder's thread); its time grows with the clock
        long end = System.currentTimeMillis() + 60_000;
        while (page.modelRecorder.getRecordedElapsed() < 1500 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The second tap stops the take. The clip must last at least 1000 ms, which leaves a
        // margin below the 1500 ms waited for.
        page.findViewById(R.id.hud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.mClipManager.getClipCount());
        Clip clip = page.mClipManager.getClip(0);
        assertTrue(clip.durationMs >= 1000);

        // OK hands the recording on to the post-recording page
        page.findViewById(R.id.taopai_record_video_ok_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message prints the whole list of opened URLs; only the most recent one is
        // checked.
        assertTrue(nav.opened.toString(), nav.opened.get(nav.opened.size() - 1).startsWith(RouteUrls.VIDEO_PREVIEW));
    }
}
