/*
 * Checks that a panorama scene given only a PNG poster makes exactly one 2D draw, and that this
 * draw uses a real texture. A GLES20 shadow records the 2D texture bound at each glDrawArrays
 * call. Its state is static and shared across the run, so the list is cleared just before the draw
 * under test.
 */
package com.alibaba.acetiny.ihome;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The panorama scene before its faces are in: the poster fills the view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityComponentTest.RecordingGLES20.class)
public class ActivityComponentTest {

    /** GL as a device records it: the texture bound to each 2D draw. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Last texture bound to GL_TEXTURE_2D. Binds to other targets leave it unchanged, and as a
         * static int it starts at 0.
         */
        static int boundTexture;
        static final List<Integer> drawnTextures = new ArrayList<>();

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            if (target == GLES20.GL_TEXTURE_2D) {
                boundTexture = texture;
            }
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Records the 2D texture bound at draw time, whatever the mode or vertex range, giving
            // one entry per draw call.
            drawnTextures.add(boundTexture);
        }
    }

    @Test
    public void aPosterWithNoPanoramaIsDrawn() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        ActivityComponent scene = new ActivityComponent();
        scene.createPrograms();
        scene.setSize(1080, 1920, 30f);
        assertTrue(scene.setBuffer(ByteBuffer.wrap(png.toByteArray())));
        // Clearing after setup limits the count to what draw() itself does.
        RecordingGLES20.drawnTextures.clear();

        scene.draw();

        assertEquals(1, RecordingGLES20.drawnTextures.size());
        // Texture names above 0 are generated ones, while 0 would mean no 2D texture was bound at
        // the draw.
        assertTrue(RecordingGLES20.drawnTextures.get(0) > 0);
    }
}
