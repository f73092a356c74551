// Stand-in for the Taopai GL engine's 2D drawer on asset shaders (com.taobao.taopai.opengl.AssetDraw2D): its drawers
// would build their programs from the shader assets. With no GL device here they only consume the commands.
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.graphics.opengl.GLBufferFactory;

public class AssetDraw2D extends GLBufferFactory {

    private final AssetManager assets;

    public AssetDraw2D(AssetManager assets) {
        this.assets = assets;
    }
}
