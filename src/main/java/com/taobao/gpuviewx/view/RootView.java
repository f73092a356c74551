// Own code of the GPU view kit (gpuviewx), written from its callers. GL is not rebuilt here: the
// drawing calls keep their state and draw nothing (a plain stand-in of the renderer).
package com.taobao.gpuviewx.view;

import android.view.View;
import android.view.animation.Animation;

import java.util.HashMap;
import java.util.HashSet;

import tb.FrameRenderer;
import tb.GLAttachable;
import tb.GLProgram;
import tb.RenderContext;

/**
 * The root of a GPU view tree at a size: it lays the content view out, renders frames of it, and
 * holds the GL context that textures and programs attach to, with the programs cached by name.
 * Work asked of the tree runs at once on the caller's thread.
 */
public class RootView {

    /**
     * What is attached to GL, each made once when attached and freed when detached.
     */
    public static final class GLContext {
        private final HashSet<GLAttachable> attached = new HashSet<>();

        public boolean attach(GLAttachable attachable) {
            if (attachable == null) {
                return false;
            }
            if (attached.add(attachable)) {
                attachable.onAttach();
            }
            return true;
        }

        public void detach(GLAttachable attachable) {
            if (attachable != null && attached.remove(attachable)) {
                attachable.onDetach();
            }
        }
    }

    private final HashMap<String, GLProgram> programCache = new HashMap<>();
    private final GLContext glContext = new GLContext();
    private final RenderContext renderContext = new RenderContext();
    private final HashSet<Animation> animations = new HashSet<>();
    private final int width;
    private final int height;
    private GPUView content;

    public RootView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContentView(GPUView view) {
        if (content != null) {
            content.detachFromRootView();
        }
        content = view;
        if (view != null) {
            view.attachToRootView(this);
            requestLayout();
        }
    }

    public HashMap<String, GLProgram> getProgramCache() {
        return programCache;
    }

    public GLContext getAttachManager() {
        return glContext;
    }

    public GLContext getGLContext() {
        return glContext;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public void safeRun(Runnable r) {
        r.run();
    }

    public void requestLayout() {
        if (content != null) {
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, width, height, width, height);
        }
    }

    public void requestDetachFromGL(GLAttachable attachable) {
        glContext.detach(attachable);
    }

    public void startAnimation(Animation animation) {
        animations.add(animation);
    }

    /**
     * One frame of the content at the given time; running animations end once they report done.
     */
    public FrameRenderer renderFrame(long drawingTime) {
        FrameRenderer renderer = new FrameRenderer(drawingTime);
        if (content != null) {
            content.render(renderer);
        }
        animations.removeIf(Animation::hasEnded);
        return renderer;
    }
}
