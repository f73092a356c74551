/*
 * Checks what the degraded video record page does when a recording cannot start. BrokenRecorder
 * makes every MediaRecorder.prepare() in this class throw. Page builds in code the views the
 * fragment looks up by id, and Host adds that fragment with video params. After two taps on
 * record, separated by a second of looper time, no activity must have been started.
 */
package com.taobao.taopai.business.degrade.record;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.camera.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every MediaRecorder created in these tests, including the one the fragment
 * creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DegradeRecordVideoFragmentTest.BrokenRecorder.class)
public class DegradeRecordVideoFragmentTest {

    /** A device whose recorder cannot be prepared. */
    @Implements(MediaRecorder.class)
    public static class BrokenRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // IllegalStateException is one of the exceptions MediaRecorder.prepare() declares, so
            // the fragment's start path meets a realistic failure.
            throw new IllegalStateException("recorder busy");
        }
    }

    /** The page with the views it looks up (its layout is not among the resources). */
    public static class Page extends DegradeRecordVideoFragment {
        /**
         * Returns a FrameLayout holding one view for each id the fragment finds. Every id gets a
         * view, so a lookup returning null cannot be what fails the test.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            root.addView(withId(new CameraView(context), R.id.camera));
            root.addView(withId(new CheckedTextView(context), R.id.img_record));
            root.addView(withId(new RecordModeSelector(context), R.id.mode_select_layout));
            root.addView(withId(new FrameLayout(context), R.id.img_import));
            root.addView(withId(new ImageView(context), R.id.img_icon_import));
            root.addView(withId(new ImageView(context), R.id.img_flash));
            root.addView(withId(new ImageView(context), R.id.img_front));
            root.addView(withId(new TextView(context), R.id.txt_countdown));
            root.addView(withId(new TextView(context), R.id.txt_cancel));
            root.addView(withId(new FrameLayout(context), R.id.touch_handler));
            return root;
        }

        /**
         * Sets the id and returns the same view, so each addView stays a single line.
         */
        private static View withId(View view, int id) {
            view.setId(id);
            return view;
        }
    }

    /** A record page for video (nothing in the tree hosts the fragment yet). */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TaopaiParams params = new TaopaiParams();
            // Marks the params as video, so the fragment runs its video recording path.
            params.mediaType = "video";
            DegradeRecordVideoFragment fragment = new Page();
            Bundle args = new Bundle();
            // The params travel as a Serializable argument under the "pissaro_taopai_param" key.
            args.putSerializable("pissaro_taopai_param", params);
            fragment.setArguments(args);
            // commitNow adds the fragment synchronously inside onCreate, so its views exist by the
            // time setup() returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "record").commitNow();
        }
    }

    @Test
    public void aRecordingThatFailsToStartOpensNoPreviewOnTheNextTap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The first tap tries to start a recording that fails in prepare(); one second of looper
        // time then passes before the second tap, which would otherwise end the take and open its
        // preview.
        host.findViewById(R.id.img_record).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.findViewById(R.id.img_record).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
