// Stand-in for the Taopai GL engine's shader loader (com.taobao.taopai.opengl.AssetShaderSource): shader sources are
// named files in the app's assets; with no EGL here nothing reads them.
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

public class AssetShaderSource {

    private final AssetManager assets;

    public AssetShaderSource(AssetManager assets) {
        this.assets = assets;
    }
}
