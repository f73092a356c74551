// Stand-in for the uikit RoundFeature: clips its host image to a circle.
package com.taobao.uikit.feature.features;

public class RoundFeature extends ImageShapeFeature {

    public RoundFeature() {
        setShape(0);
    }
}
