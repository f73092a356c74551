/*
 * A TextureView that forwards surface lifecycle, touch input and app control calls to a
 * RendererImpl, which is created and started in the constructor. The view listens to its own
 * SurfaceTexture, so surface creation, resizing and destruction reach the renderer. Touches are
 * turned into per-pointer events. pause, resume and destroy are only passed through, so the owner
 * must call them at the matching lifecycle points.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener{

    /**
     * Makes initEventListener install the touch listener only once.
     */
    public boolean HasEventListener = false;
    private RendererImpl mRenderer = null;
    private AceTiny mAceTiny = null;

    public RenderTextureView(Context context,AceTiny aceTiny) {
        super(context);
        mAceTiny = aceTiny;
        setSurfaceTextureListener(this);
        // Always true here. The weak reference keeps the renderer's link from holding the view
        // reachable on its own.
        if (mRenderer == null) {
            mRenderer = new RendererImpl(new WeakReference<View>(this));
            initEventListener();
            mRenderer.start(mAceTiny,null);
        }
    }

    private void initEventListener() {

        if (HasEventListener) {
            return;
        }

        HasEventListener = true;

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Masking strips the pointer index bits from the action.
                int action = e.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        // For down and up, only the pointer at the action index changed.
                        // Pointer-down and pointer-up are reported as plain down and up with that
                        // pointer's id, so a second finger landing at index 1 arrives as
                        // ACTION_DOWN with pointer 1's id.
                        int pointer_id = e.getActionIndex();
                        if (action == MotionEvent.ACTION_POINTER_DOWN)
                            action = MotionEvent.ACTION_DOWN;
                        else if (action == MotionEvent.ACTION_POINTER_UP)
                            action = MotionEvent.ACTION_UP;
                        mRenderer.onTouch(e.getPointerId(pointer_id), action, (int)e.getX(pointer_id), (int)e.getY(pointer_id));
                    }
                    break;

                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL: {
                        // Move and cancel events carry every active pointer, so each one is sent
                        // with its own id and the action unchanged.
                        for (int i = 0; i < e.getPointerCount(); ++i) {
                            int pointer_id = e.getPointerId(i);
                            mRenderer.onTouch(pointer_id, action, (int)e.getX(i), (int)e.getY(i));
                        }
                    }
                    break;
                }
                // Consumes every touch, including actions not handled above.
                return true;
            }
        });
    }

    public void pause() {
        if (mRenderer != null) {
            mRenderer.pause();
        }
    }

    public void resume() {
        setOpaque(true);
        setOpaque(false);
        if (mRenderer != null) {
            mRenderer.resume();
        }
    }

    public void destroy() {
        if (mRenderer != null) {
            mRenderer.destroy();
        }
    }

    public void startRemote(Context context,RemoteConfig weexController, AceTinyViewInterface aceTinyViewInterface) {
        mRenderer.startApp(context,weexController.toAppConfig(), aceTinyViewInterface);
    }

    public void startRemoteMiniApp(Context context,RemoteConfig weexController, AceTinyViewInterface aceTinyViewInterface) {
        mRenderer.startMiniApp(context, weexController.toAppConfig(), aceTinyViewInterface);
    }

    public void sendEvent(JSONObject data, AceTinyEventInterface aceTinyEventInterface) {
        mRenderer.sendEvent(data, aceTinyEventInterface);
    }

    public void setForceDownloadWasm(boolean isForce){
        mRenderer.setEnabled(isForce);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Passes the view's position inside its parent along with the surface size.
        mRenderer.onSurfaceTextureAvailable(surface,getLeft(),getTop(), width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mRenderer.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mRenderer.onSurfaceTextureDestroyed(surface);
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
