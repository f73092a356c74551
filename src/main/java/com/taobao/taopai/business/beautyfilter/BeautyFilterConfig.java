package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;

/**
 * The beauty settings of a record session: the skin and face shape values the panel edits, which
 * the recorder applies to the project. reset puts the defaults back.
 */
public class BeautyFilterConfig {

    private BeautyData beautyData;
    private ShapeData shapeData;

    public BeautyFilterConfig(Context context) {
        reset();
    }

    public BeautyData getBeautyData() {
        return beautyData;
    }

    public ShapeData getShapeData() {
        return shapeData;
    }

    public void reset() {
        beautyData = new BeautyData();
        shapeData = new ShapeData();
    }
}
