// Stand-in for the Taopai GL engine's context (com.taobao.taopai.opengl.GLContext, a renderer that is not in the tree):
// a thread with a handler that runs the nodes' messages and posted work in order; there is no EGL context, so binds,
// fences and surfaces do nothing.
package com.taobao.taopai.opengl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

public class GLContext {

    private final Handler handler;
    private final GLSurface surface = new GLSurface();
    private final GLTextureAllocator textureAllocator = new GLTextureAllocator(this, null);
    private final EglCore eglCore = new EglCore();
    private final GLSurfaceTextures surfaceTextures = new GLSurfaceTextures();
    private GLTexture renderTarget;

    public GLContext(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        // each message carries its target in obj; the target sees the message without it
        handler = new Handler(thread.getLooper(), msg -> {
            Message copy = Message.obtain(null, msg.what, msg.arg1, msg.arg2);
            ((Handler.Callback) msg.obj).handleMessage(copy);
            copy.recycle();
            return true;
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public GLSurface getSurface() {
        return surface;
    }

    public GLTextureAllocator getTextureAllocator() {
        return textureAllocator;
    }

    /**
     * Makes render targets on this context.
     */
    public GLContext getFactory() {
        return this;
    }

    /**
     * A render target drawing into the given surface.
     */
    public GLTexture createSurfaceTexture(Surface surface) {
        return new GLTexture(surface);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void sendEmptyMessage(int what, Handler.Callback target) {
        sendMessage(what, 0, 0, target);
    }

    public void sendMessage(int what, int arg1, int arg2, Handler.Callback target) {
        handler.sendMessage(Message.obtain(handler, what, arg1, arg2, target));
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public GLFence createFence() {
        return new GLFence();
    }

    public void waitFence(GLFence fence) {
        fence.close();
    }

    public GLSurfaceTextures getSurfaceTextures() {
        return surfaceTextures;
    }

    public EglCore getEglCore() {
        return eglCore;
    }

    /**
     * Draws go to this target until it is unbound; null draws to no target.
     */
    public void bindRenderTarget(GLTexture target) {
        renderTarget = target;
    }

    public void unbindRenderTarget(GLTexture target) {
        if (renderTarget == target) {
            renderTarget = null;
        }
    }

    public void bind(GLTexture texture) {
    }

    public void unbind(GLTexture texture) {
    }
}
