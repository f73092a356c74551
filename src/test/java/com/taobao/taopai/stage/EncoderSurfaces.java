package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stand-in for the device's video encoder input: MediaCodec.createInputSurface is a native that
 * Robolectric's codec leaves returning null; here it gives a Surface over a SurfaceTexture, so a
 * surface encoder starts (the rest is Robolectric's codec).
 */
@Implements(MediaCodec.class)
public class EncoderSurfaces extends ShadowMediaCodec {

    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }
}
