/*
 * Holds skin-beautifier settings for a timed element: a null track disables it and keeps the old
 * parameters, otherwise it is enabled and the track's first two parameter values are copied in.
 */
package com.taobao.taopai.stage;

import android.support.annotation.Nullable;

import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;

public class SkinBeautifierState extends TimedElement
{
    public final float[] parameters = new float[2];

    public boolean enabled = true;

    public void setTrack(@Nullable DefaultSkinBeautifierTrack beautify) {
        if (null == beautify) {
            enabled = false;
            return;
        }

        enabled = true;

        System.arraycopy(beautify.getParameterSet(),
                         0,
                         parameters,
                         0,
                         2
        );
    }
}
