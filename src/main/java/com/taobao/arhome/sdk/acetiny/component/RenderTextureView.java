/*
 * A TextureView that passes its surface, touch input, pause, resume and destroy to an engine
 * renderer, and that can report the first frame update after being armed. The constructor creates
 * the renderer, starts it with the engine and registers the view as its own surface listener, so
 * surface creation, resizing and teardown go straight to the renderer. startRemote,
 * startRemoteMiniApp, sendEvent, setForceDownloadWasm and getAceTinyThread use the renderer
 * without a null check, so they must be called before destroy, which clears it.
 */
package com.taobao.arhome.sdk.acetiny.component;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.AceTinyEventInterface;
import com.alibaba.acetiny.AceTinyViewInterface;
import com.alibaba.acetiny.RendererImpl;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private RendererImpl mRenderer = null;
    private AceTiny mAceTiny = null;

    /**
     * One-shot flag: when it is set, the next frame update calls the listener once and then clears
     * the flag.
     */
    private boolean needUpdateCallback;
    private RenderTextureView.TextureUpdateListener listener;

    private boolean canTouch = false;

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setNeedUpdateCallback(boolean needUpdateCallback) {
        this.needUpdateCallback = needUpdateCallback;
    }

    public void setListener(RenderTextureView.TextureUpdateListener listener) {
        this.listener = listener;
    }

    public interface TextureUpdateListener{
        void onTextureUpdated(SurfaceTexture surface);
    }

    public RenderTextureView(Context context, AceTiny aceTiny) {
        super(context);
        mAceTiny = aceTiny;
        // The renderer holds this view only through a weak reference.
        mRenderer = new RendererImpl(new WeakReference<View>(this));
        mRenderer.start(mAceTiny, null);
        setSurfaceTextureListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fall-through: DOWN and POINTER_DOWN become DOWN and share the UP path, which
                // reports only the pointer at the action index, and POINTER_UP becomes UP there.
                // For example, a second finger landing sends that finger's id with DOWN.
                action = MotionEvent.ACTION_DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    action = MotionEvent.ACTION_DOWN;
                } else if (action == MotionEvent.ACTION_POINTER_UP) {
                    action = MotionEvent.ACTION_UP;
                }
                if (mRenderer != null)
                    mRenderer.onTouch(event.getPointerId(index), action, (int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Move, cancel and outside events report every active pointer with its own id and
                // the unchanged action. All coordinates are truncated to whole pixels.
                for (int j = 0; j < event.getPointerCount(); j++) {
                    int pointerId = event.getPointerId(j);
                    if (mRenderer != null)
                        mRenderer.onTouch(pointerId, action, (int) event.getX(j), (int) event.getY(j));
                }
        }

        // Every touch event is consumed, whatever its action.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mRenderer != null) {
            // The view's left and top positions in its parent are passed along with the surface
            // size.
            mRenderer.onSurfaceTextureAvailable(surface, getLeft(), getTop(), width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mRenderer != null) {
            mRenderer.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mRenderer != null) {
            mRenderer.onSurfaceTextureDestroyed(surface);
        }
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The flag is cleared only after a listener has been called, so arming it with no listener
        // keeps it pending for later frames.
        if (needUpdateCallback){
            if (listener != null){
                listener.onTextureUpdated(surface);
                needUpdateCallback = false;
            }
        }
    }

    public void pause() {
        if (mRenderer != null) {
            AceTiny.log("AceTiny", "RenderTextureView pause");
            mRenderer.pause();
        }
    }

    public void resume() {
        // 先设为不透明再恢复透明，让TextureView重新刷新
        setOpaque(true);
        setOpaque(false);
        if (mRenderer != null) {
            AceTiny.log("AceTiny", "RenderTextureView resume");
            mRenderer.resume();
        }
    }

    public void destroy() {
        if (mRenderer != null) {
            AceTiny.log("AceTiny", "RenderTextureView destroy");
            mRenderer.destroy();
            // Clearing the renderer turns later pause, resume, touch and surface callbacks into
            // no-ops.
            mRenderer = null;
        }
    }

    public void startRemote(Context context, com.alibaba.acetiny.RemoteConfig remoteConfig, AceTinyViewInterface viewInterface) {
        mRenderer.startApp(context, remoteConfig.toAppConfig(), viewInterface);
    }

    public void startRemoteMiniApp(Context context, com.alibaba.acetiny.RemoteConfig remoteConfig, AceTinyViewInterface viewInterface) {
        mRenderer.startMiniApp(context, remoteConfig.toAppConfig(), viewInterface);
    }

    public void sendEvent(JSONObject jsonObject, AceTinyEventInterface eventInterface) {
        mRenderer.sendEvent(jsonObject, eventInterface);
    }

    public void setForceDownloadWasm(boolean forceDownloadWasm) {
        mRenderer.setEnabled(forceDownloadWasm);
    }

    public RendererImpl.RenderThread getAceTinyThread() {
        return mRenderer.getRenderThread();
    }

}
