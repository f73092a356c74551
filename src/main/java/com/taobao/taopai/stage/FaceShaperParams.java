/*
 * Holds a fixed array of 22 face-shaping floats and an enabled flag, which are filled from a face
 * shaper track or disabled when no track is given.
 */
package com.taobao.taopai.stage;

import android.support.annotation.Nullable;

import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;

public class FaceShaperParams extends TimedElement {

    public final float[] faceParams = new float[22];

    public boolean enabled;

    public FaceShaperParams() {
        this.enabled = true;
    }

    public void loadFromTrack(@Nullable DefaultFaceShaperTrack track) {
        if (null == track) {
            // A null track only clears the flag, and the earlier values in faceParams stay as they
            // were.
            enabled = false;
        }
        else {
            enabled = true;
            float[] params = track.getParameterSet();
            System.arraycopy(params, 0, faceParams, 0, params.length);
        }
    }
}
