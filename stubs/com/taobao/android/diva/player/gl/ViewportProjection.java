// Stand-in for the player's viewport projection: an orthographic matrix for the view's size, for
// the shader stand-in that draws nothing.
package com.taobao.android.diva.player.gl;

import android.opengl.Matrix;

class ViewportProjection {
    private final float[] mMatrix = new float[16];

    ViewportProjection() {
        Matrix.setIdentityM(mMatrix, 0);
    }

    void setViewport(int width, int height) {
        float aspect = height > 0 ? width * 1.0F / height : 1.0F;
        Matrix.orthoM(mMatrix, 0, -aspect, aspect, -1.0F, 1.0F, -1.0F, 1.0F);
    }

    float[] getProjectionMatrix() {
        return mMatrix;
    }
}
