// Stand-in for the T3D 3D engine's surface (com.taobao.t3d), a renderer that is not rebuilt: a plain view
// that draws nothing, with the scene file it shows and whether touches turn it.
package com.taobao.t3d;

import android.content.Context;
import android.view.View;

public class T3dGLSurfaceView extends View {

    public final String scenePath;
    public final boolean gesture;
    public final boolean autoRotate;

    public T3dGLSurfaceView(Context context, String scenePath, boolean gesture, boolean autoRotate) {
        super(context);
        this.scenePath = scenePath;
        this.gesture = gesture;
        this.autoRotate = autoRotate;
    }
}
