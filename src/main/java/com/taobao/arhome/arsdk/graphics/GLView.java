/*
 * RenderView bound to a GLScene: loads models from assets or device storage into the scene,
 * removes them, and maps the background color onto the scene's clear color, while finish requests
 * are ignored.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.util.AttributeSet;

import app.support.ModelSource;
import app.support.ModelRenderable;

public class GLView extends RenderView<GLScene> {

    public GLView(Context context) {
        this(context, null);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GLScene createScene(Context context) {
        return new GLScene(context);
    }

    @Override
    public void doFinish() {

    }

    public ModelRenderable addModelFromAsset(String assetName, String geoUri) {
        ModelSource object = ModelSource.fromAsset(getContext(), assetName, geoUri);
        if (mScene != null) {
            return mScene.addObject(object);
        }
        // Null means no scene was available; otherwise the value from GLScene.addObject is
        // returned.
        return null;
    }

    public ModelRenderable loadModelFromStorage(String fileName, String geoUri) {
        ModelSource object = ModelSource.fromStorage(getContext(), fileName, geoUri);
        if (mScene != null) {
            return mScene.addObject(object);
        }
        return null;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the View behavior: only the scene's clear color changes, and the view's own
        // background is left as it was.
        if (mScene != null) {
            mScene.setClearColor(color);
        }
    }

    public boolean removeRenderable(ModelRenderable renderable) {
        if (mScene != null) {
            return mScene.removeObject(renderable);
        }
        return false;
    }
}
