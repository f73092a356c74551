/*
 * A SurfaceView that forwards surface lifecycle callbacks, touch input and app-control calls to
 * one RendererImpl. The constructor registers the view as its own holder callback, installs the
 * touch listener, and then starts the renderer with the AceTiny instance and holder. Touches are
 * normalized before forwarding: pointer down and up become plain down and up for the acting
 * pointer only. Move and cancel are sent once per active pointer, and other actions are consumed
 * without forwarding. The pause, resume, destroy, start and event methods pass straight through to
 * the renderer.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class RenderView extends SurfaceView implements SurfaceHolder.Callback {
    private RendererImpl mRenderer;
    /**
     * Guards initEventListener so a second call does not install another touch listener.
     */
    public boolean HasEventListener = false;

    public RenderView(Context context, AceTiny acetiny) {
        super(context);
        getHolder().addCallback(this);
        mRenderer = new RendererImpl();
        initEventListener();
        mRenderer.start(acetiny, getHolder());
    }

    private void initEventListener() {
        if (HasEventListener) {
            return;
        }
        HasEventListener = true;
        // support event listener
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer-index bits, so secondary-pointer actions compare
                // equal whichever finger caused them.
                int action = event.getActionMasked();

                if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                    // Only the pointer whose state changed is reported, by its stable id. For
                    // example, a second finger landing gives ACTION_POINTER_DOWN with action index
                    // 1, sent as (that pointer's id, ACTION_DOWN, x, y).
                    int pointerIndex = event.getActionIndex();
                    // secondary pointers are reported as plain down/up
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        action = MotionEvent.ACTION_DOWN;
                    } else if (action == MotionEvent.ACTION_POINTER_UP) {
                        action = MotionEvent.ACTION_UP;
                    }
                    mRenderer.onTouch(event.getPointerId(pointerIndex), action, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex));
                } else if(action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                    // Move and cancel events carry every active pointer, so each one is forwarded
                    // separately with the original action.
                    for (int pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                        int id = event.getPointerId(pointerIndex);
                        mRenderer.onTouch(id, action, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex));
                    }
                }

                // Returning true consumes every event, including unforwarded ones, so the view
                // keeps receiving the rest of the gesture.
                return true;
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mRenderer.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mRenderer.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mRenderer.onSurfaceDestroyed(holder);
    }

    public void pause() {
        mRenderer.pause();
    }

    public void resume() {
        mRenderer.resume();
    }

    public void destroy() {
        mRenderer.destroy();
    }

    public void startRemote(Context context, RemoteConfig config, AceTinyViewInterface viewInterface) {
        mRenderer.startApp(context, config.toAppConfig(), viewInterface);
    }

    public void startRemoteMiniApp(Context context, RemoteConfig config, AceTinyViewInterface viewInterface) {
        mRenderer.startMiniApp(context, config.toAppConfig(), viewInterface);
    }

    public void sendEvent(JSONObject eventData, AceTinyEventInterface eventInterface) {
        mRenderer.sendEvent(eventData, eventInterface);
    }

    public void setForceDownloadWasm(boolean enabled) { mRenderer.setEnabled(enabled); }
}
