// Stand-in for the T3D 3D engine's detail entry (com.taobao.t3d.detail), a renderer that is not rebuilt:
// its native engine is never ready here. A Detail keeps the scene file it was given and hands out a plain
// surface that draws nothing.
package com.taobao.t3d.detail;

import android.content.Context;

import com.taobao.t3d.T3dGLSurfaceView;

public class Detail {

    /** Told of the scene's state by the engine; the stand-in has nothing to tell. */
    public interface Listener {
    }

    private final Context context;
    private String scenePath;
    private boolean gesture;
    private boolean autoRotate;
    private T3dGLSurfaceView view;

    public Detail(Context context, Listener listener) {
        this.context = context;
    }

    public static boolean isPrepared() {
        return false;
    }

    public boolean nativeLoadSceneAudio(String scenePath, String audioPath) {
        this.scenePath = scenePath;
        return true;
    }

    public boolean nativeEnableGesture(boolean enable) {
        gesture = enable;
        return true;
    }

    public boolean nativeEnableAutoRotate(boolean enable) {
        autoRotate = enable;
        return true;
    }

    public T3dGLSurfaceView getView() {
        if (view == null) {
            view = new T3dGLSurfaceView(context, scenePath, gesture, autoRotate);
        }
        return view;
    }

    public void destroy() {
        view = null;
    }
}
