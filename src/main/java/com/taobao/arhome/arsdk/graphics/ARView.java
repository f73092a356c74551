/*
 * RenderView bound to an ARScene: builds anchored model and image renderables, registers them with
 * the scene, queues taps, and passes plane settings and the tap listener to the scene and finish
 * requests to the host callback.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.huawei.hiar.ARAnchor;

import app.support.Camera2;
import app.support.ModelAsset;
import app.support.ModelRenderable;
import app.support.Renderable;

import com.taobao.arhome.arsdk.graphics.render.ar.PlaneFindingSettings;

/**
 * The view that displays its associated {@link ARScene} to the screen.
 *
 * An ARView that can be used as an Activity or Fragment's content view
 * <p>
 * ARView is a {@link GLSurfaceView} that visualizes a ARScene by managing a render loop.
 */
public class ARView extends RenderView<ARScene> {
    private static final String TAG = "ARView";


    /**
     * Kept so onInit can hand it to the scene; the setter also applies it directly once the scene
     * exists.
     */
    private ARScene.OnTapPlaneEventListener mOnTapPlaneEventListener;

    public ARView(Context context) {
        this(context, null);
    }

    public ARView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit() {
        super.onInit();

        if (null != mOnTapPlaneEventListener && null != mScene) {
            mScene.setTapListener(mOnTapPlaneEventListener);
        }
    }

    @Override
    protected final ARScene createScene(Context context) {
        return new ARScene(context);
    }

    /**
     * Only builds the renderable; it is drawn after being passed to recordARRenderable.
     */
    public ModelRenderable createARNodeFromModel(ModelAsset asset, ARAnchor anchor) {
        ModelRenderable result = new ModelRenderable(asset, getContext());
        result.setAnchor(anchor);
        return result;
    }

    /**
     * As with models, the result must still be passed to recordARRenderable to be drawn.
     */
    public Camera2 createARImage(Bitmap texture, float width, float height, ARAnchor anchor) {
        Camera2 result = new Camera2(getContext());
        result.setImage(texture, width, height);
        result.setAnchor(anchor);
        return result;
    }

    public void recordARRenderable(Renderable mArRenderable) {
        mScene.addRenderable(mArRenderable);
    }

    public void hitTest(float mX, float mY) {
        // Only queues a tap; the hit test runs later in the scene's drawScene and a plane hit
        // reaches the tap listener.
        mScene.queueTapEvent(mX, mY);
    }

    public int getARRenderableCount() {
        return mScene.getRenderableCount();
    }

    @Override
    public void doFinish() {
        // Does nothing when no callback was set through setCallback.
        if (mCallback != null) {
            mCallback.doFinish();
        }
    }

    public void setARSceneConfig(PlaneFindingSettings sceneConfig) {
        // The plane finding mode reaches the session only when it is first created, so set this
        // before the first resume.
        mScene.setSceneConfig(sceneConfig);
    }

    public void setOnTapPlaneEventListener(ARScene.OnTapPlaneEventListener listener) {
        this.mOnTapPlaneEventListener = listener;
        if (null != mScene) {
            mScene.setTapListener(listener);
        }
    }

    public ARScene.OnTapPlaneEventListener getOnTapPlaneEventListener() {
        // updateFps returns the scene's tap listener.
        return mScene.updateFps();
    }
}
