/*
 * Hosts SocialRecordVideoFragment in a bare activity and drives the buttons of its child hub
 * fragment, checking the shared RecorderModel after each one. The buttons cover camera facing,
 * aspect ratio, the audio flag and photo mode. A second shutter press that comes too soon must not
 * stop recording. The back key must show a close confirmation instead of finishing. The config
 * lists the instrumented packages and the two shadow classes this run needs.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.stage.EncoderSurfaces;
import com.taobao.taopai.stage.RaceNatives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = {RaceNatives.class, EncoderSurfaces.class})
public class SocialRecordVideoFragmentTest {

    /** A record page (nothing in the tree hosts the fragment yet): it shows it with its link's params. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The params built from the launch link come from BaseActivity's onCreate, so super
            // must run before they are read.
            super.onCreate(savedInstanceState);
            SocialRecordVideoFragment fragment = new SocialRecordVideoFragment();
            Bundle args = new Bundle();
            args.putSerializable("pissaro_taopai_param", mTaopaiParams);
            fragment.setArguments(args);
            // commitNow adds the fragment before onCreate returns, so the test can find it by the
            // tag "record" right after setup.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "record").commitNow();
        }
    }

    @Test
    public void theHubsButtonsActOnTheRecorder() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat&max_duration=15"));
        Host host = Robolectric.buildActivity(Host.class, link).setup().get();
        // Runs the work the fragment and hub posted during setup.
        ShadowLooper.idleMainLooper();
        SocialRecordVideoFragment fragment = (SocialRecordVideoFragment) host.getSupportFragmentManager().findFragmentByTag("record");
        RecorderModel recorder = fragment.modelRecorder;
        // The hub is the child fragment in the full-screen container; its buttons are what the
        // test presses.
        Fragment hub = fragment.getChildFragmentManager().findFragmentById(R.id.recorder_full_screen_view_layout);
        View view = hub.getView();

        view.findViewById(R.id.action_rotate).performClick();
        // One rotate tap leaves facing at 1, and one ratio tap leaves the aspect ratio at 2.
        assertEquals(1, recorder.getCameraFacing());
        view.findViewById(R.id.ratio).performClick();
        assertEquals(2, recorder.getAspectRatio());
        // The audio flag is recorded before the tap, so the test only needs it to flip, whichever
        // way it starts.
        boolean flash = recorder.isAudioEnabled();
        view.findViewById(R.id.action_camera).performClick();
        assertNotEquals(flash, recorder.isAudioEnabled());

        // the shutter starts a take; a second tap before the shortest length keeps recording
        View shutter = view.findViewById(R.id.action_record);
        // A touch-down with event time 0 starts a take.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(recorder.isRecording());
        // No looper time passes between the two downs, so the second one comes before the shortest
        // length is reached.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(recorder.isRecording());

        view.findViewById(R.id.ll_img).performClick();
        assertTrue(recorder.isPhotoMode());

        // back asks before quitting
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Back is sent as a full down and up pair, the way the activity receives a real press.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // The question is expected as the second child fragment, after the hub. Its positive
        // button uses the close-confirmation string.
        Fragment question = fragment.getChildFragmentManager().getFragments().get(1);
        assertTrue(question instanceof AlertDialogFragment);
        assertEquals(R.string.record_message_alert_true_close, question.getArguments().getInt("positive"));
        assertFalse(host.isFinishing());
    }
}
