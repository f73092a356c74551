package com.taobao.taopai.business.draft;

import android.graphics.Matrix;

/**
 * A crop's matrix as a draft stores it: its nine values.
 */
public class SerializableMatrix {

    private final float[] values = new float[9];

    public SerializableMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    public float[] getValues() {
        return values;
    }
}
