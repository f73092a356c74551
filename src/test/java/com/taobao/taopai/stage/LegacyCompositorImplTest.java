/*
 * Builds a LegacyCompositorImpl with a surface output and a frame source and starts it on its GL
 * thread. It then gives the compositor a 720x1280 preview surface and a project with skin, filter
 * and sticker tracks, and fires one camera frame. The RaceNatives shadow logs each engine native
 * in call order. The test reads that log to check that the engine was initialised first, fed the
 * camera texture, configured from the tracks and rendered last. drain() follows each step because
 * the compositor's work runs on the GL thread.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.tixel.android.graphics.GraphicsContext;
import com.taobao.tixel.dom.nle.impl.DefaultFilterTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.nle.impl.DefaultStickerTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.support.CameraSurfaceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The race compositor as the session factory builds it for the record screen (surface output and
 * camera frame source as its stages), drawing a camera frame through the race engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class LegacyCompositorImplTest {

    // One GL context serves the test: the compositor posts its work to it, and drain() waits on
    // the same thread.
    private final GLContext gl = new GLContext("gl");

    // Each of the five rounds posts a latch task behind everything already queued on the GL
    // thread, and fails the test if it hasn't run within 5 seconds.
    private void drain() throws InterruptedException {
        // tasks on the GL thread post more tasks; a few rounds let each chain finish
        for (int i = 0; i < 5; i++) {
            CountDownLatch done = new CountDownLatch(1);
            gl.post(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    /**
     * A camera frame is drawn with the project's beauty, filter and sticker through the engine,
     * which takes the camera texture at the preview size.
     */
    @Test
    public void cameraFrameIsDrawnWithTheProjectsEffects() throws Exception {
        LegacyCompositorImpl compositor = new LegacyCompositorImpl(RuntimeEnvironment.getApplication(), gl,
                new GraphicsContext() {
                    @Override
                    public Typeface resolveTypeface(String[] requestedFamilies) {
                        return null;
                    }
                }, 0, null, null);
        SurfaceOutputController output = compositor.getComponent(SurfaceOutputController::new);
        FrameSource source = compositor.getComponent(FrameSource::new);
        // start2 is posted so it runs on the GL thread, ahead of the surface and project work
        // queued after it.
        gl.post(compositor::start2);

        SurfaceHolder preview = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        output.setMainSurface(preview);
        output.surfaceCreated(preview);
        // The engine's input texture must report this preview size in the log's input entry.
        output.surfaceChanged(preview, 0, 720, 1280);

        Project project = new DefaultProject(null);
        TixelDocument document = project.getDocument();
        DefaultSkinBeautifierTrack skin = (DefaultSkinBeautifierTrack) document.createNode(SkinBeautifierTrack.class);
        // Slot 0 (0.3) is expected in the log as "beauty 3 0.3" and slot 1 (0.6) as "beauty 1
        // 0.6", so these slots map to engine types 3 and 1.
        skin.getParameterSet()[0] = 0.3f;
        skin.getParameterSet()[1] = 0.6f;
        DefaultFilterTrack filter = (DefaultFilterTrack) document.createNode(FilterTrack.class);
        filter.setColorPalettePath("/filters/warm.png");
        filter.setMaterialFormat(1);
        // The weight 0.8 is expected as beauty type 6 enabled with parameter 0.8, and the palette
        // path as the filter entry.
        filter.setWeight(0.8f);
        DefaultStickerTrack sticker = (DefaultStickerTrack) document.createNode(StickerTrack.class);
        sticker.setPath("/stickers/cat");
        document.getDocumentElement().appendChild(skin);
        document.getDocumentElement().appendChild(filter);
        document.getDocumentElement().appendChild(sticker);
        compositor.apply(project, Composition0.CONTENT_ALL);
        drain();

        // the camera draws a frame into the source's texture
        SurfaceTexture camera = ((CameraSurfaceHolder) source.getInputHolder()).getTexture();
        // postEventFromNative is the hidden static through which SurfaceTexture dispatches
        // frame-available events. Calling it by reflection with a weak reference to the camera
        // texture acts as the camera producing a frame.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(camera)));
        drain();

        List<String> calls = RaceNatives.calls();
        assertEquals("init", calls.get(0));
        // The texture id must be positive, so a real GL texture was created, and the size must
        // equal the preview size.
        assertTrue(calls.toString(), calls.get(1).matches("input [1-9][0-9]* 720x1280"));
        assertTrue(calls.toString(), calls.containsAll(List.of(
                "beautyType 0 true", "beauty 1 0.6", "beauty 3 0.3",
                "beautyType 6 true", "beauty 6 0.8", "filter /filters/warm.png",
                "material /stickers/cat")));
        assertEquals("render", calls.get(calls.size() - 1));
    }
}
