/*
 * Composites exactly two children by blending them through offscreen textures. The first child is
 * rendered into a base texture and the second into a child texture. The base texture is then drawn
 * through a blend program, which samples the child texture, into a mixed texture, and that is
 * drawn over the full view. The blend program is built on attach only if a blend mode was recorded
 * by the three-argument addView. The three textures are obtained on each size change and returned
 * on size change and on detach. When $ipChange is set, each method hands its arguments to it and
 * skips its own body.
 */
package com.taobao.gpuviewx.support.matte;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gpuviewx.support.BlendMode;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.GPUViewGroup;
import com.taobao.gpuviewx.view.RootView;

import tb.FrameRenderer;
import tb.GLHolder;
import tb.GLProgram;
import tb.Observer;
import tb.Size;
import tb.Texture;
import tb.TextureSampler;
import tb.TextureUnitPool;

public class GPUMatteViewGroup extends GPUFrameLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * renderChild blends only when the child count equals this exactly; with one or three children
     * it falls back to the superclass rendering.
     */
    private static final int MAX_LAYER_COUNT = 2;

    /**
     * Holds a texture unit taken from the pool at construction; the program observer uses it to
     * feed mChildTexture to the blend shader.
     */
    private TextureSampler mTextureSampler;
    private GLProgram<MatteProgram> mProgram;

    /**
     * The three layer textures match the view size; they stay null until the first size change and
     * again after detach, and any null one disables blending in renderChild.
     */
    private Texture mBaseTexture;
    private Texture mChildTexture;
    private Texture mMixedTexture;

    /**
     * Registered on the program in every renderChild call before drawing; it binds mChildTexture
     * to the program's child-texture uniform so the shader can read the second child's layer while
     * the base texture is drawn.
     */
    private Observer<GLProgram> mProgramObserver = glProgram -> {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lambda$new$50.(Ltb/dnn;)V", new Object[]{this, glProgram});
            return;
        }

        MatteProgram program = (MatteProgram) glProgram.source;
        mTextureSampler.bind(mChildTexture, glProgram.getUniformLocation(program.getChildTextureUniform())).apply();
    };

    /**
     * Written by each three-argument addView call, so the last call wins; it is read only in
     * onAttachToRootView, so a mode set after attach does not create a program.
     */
    private BlendMode mBlendMode;

    public GPUMatteViewGroup() {
        mTextureSampler = new TextureSampler(TextureUnitPool.obtain());
    }

    public GPUMatteViewGroup(boolean useAttachAnimate) {
        super(useAttachAnimate);
        mTextureSampler = new TextureSampler(TextureUnitPool.obtain());
    }

    /**
     * Adds the child through the superclass and records the blend mode for program creation at the
     * next attach.
     */
    public void addView(GPUView view, GPUViewGroup.LayoutParams layoutParams, BlendMode blendMode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addView.(Lcom/taobao/gpuviewx/view/GPUView;Lcom/taobao/gpuviewx/view/GPUViewGroup$a;Lcom/taobao/gpuviewx/support/BlendMode;)V", new Object[]{this, view, layoutParams, blendMode});
            return;
        }

        super.addView(view, layoutParams);
        mBlendMode = blendMode;
    }

    @Override
    public void onAttachToRootView(RootView rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachToRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
            return;
        }

        // The superclass attach runs first; obtainProgram is called only after it.
        super.onAttachToRootView(rootView);

        // Without a blend mode mProgram stays null, and renderChild then draws only the first
        // child's layer.
        if (mBlendMode != null) {
            MatteProgram program = new MatteProgram();
            program.setBlendMode(mBlendMode);
            mProgram = obtainProgram(program);
            mProgram.compile();
        }
    }

    @Override
    public void renderChild(FrameRenderer renderer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderChild.(Ltb/dnf;)V", new Object[]{this, renderer});
            return;
        }

        // Needs exactly two children and all three textures; otherwise it defers to the
        // superclass, e.g. before the first size change when the textures are still null.
        if (getChildCount() != MAX_LAYER_COUNT || mBaseTexture == null || mChildTexture == null || mMixedTexture == null) {
            super.renderChild(renderer);
            return;
        }

        // The first child is the base layer, the second one is blended onto it
        renderer.bindRenderTarget(mBaseTexture);
        renderOneChild(getChildAtIndex(0), renderer);
        renderer.unbindRenderTarget();

        // The second child is rendered only when a program exists; in the else branch it is not
        // drawn at all.
        GPUView view = getChildAtIndex(1);
        if (mProgram != null) {
            // The observer must be in place before drawTextureWithProgram below so the
            // child-texture uniform is bound when the program is used.
            mProgram.setOnUseObserver(mProgramObserver);
            renderer.bindRenderTarget(mChildTexture);

            renderOneChild(view, renderer);
            renderer.unbindRenderTarget();

            // Order matters: mChildTexture must already hold the second child's render before the
            // base texture is drawn through the program into mMixedTexture.
            renderer.bindRenderTarget(mMixedTexture);
            renderer.drawTextureWithProgram(mBaseTexture, mProgram, 0, 0, v_size.width, v_size.height);

            renderer.unbindRenderTarget();

            drawTexture(renderer, mMixedTexture);
        } else {
            drawTexture(renderer, mBaseTexture);
        }

    }

    /**
     * Draws the texture at the origin stretched to the current view width and height.
     */
    private void drawTexture(FrameRenderer renderer, Texture texture) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("drawTexture.(Ltb/dnf;Ltb/dnu;)V", new Object[]{this, renderer, texture});
            return;
        }

        renderer.drawTexture(texture, 0, 0, v_size.width, v_size.height);
    }

    /**
     * Uses mRootView, so it is only usable while the group is attached to a root view.
     */
    public void attachToGL(final GLHolder glHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("attachToGL.(Ltb/dnh;)V", new Object[]{this, glHolder});
            return;
        }

        mRootView.getGLContext().attach(glHolder);
    }

    @Override
    public void onViewSizeChanged(Size<Integer> viewSize) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewSizeChanged.(Ltb/dnc;)V", new Object[]{this, viewSize});
            return;
        }

        super.onViewSizeChanged(viewSize);
        // Old textures are returned before new ones are obtained, so a resize from 100x100 to
        // 200x100 frees three textures and then obtains three at the new size.
        returnTexture();
        createTexture(viewSize);
    }

    @Override
    public void onDetachFromRootView(RootView rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachFromRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
            return;
        }

        super.onDetachFromRootView(rootView);
        returnTexture();
    }

    private void createTexture(Size<Integer> viewSize) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createTexture.(Ltb/dnc;)V", new Object[]{this, viewSize});
            return;
        }

        mBaseTexture = obtainTexture(viewSize);
        mChildTexture = obtainTexture(viewSize);
        mMixedTexture = obtainTexture(viewSize);
    }

    /**
     * Nulling each field after freeing keeps renderChild from drawing with freed textures until
     * createTexture runs again.
     */
    private void returnTexture() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("returnTexture.()V", new Object[]{this});
            return;
        }

        freeTexture(mBaseTexture);
        mBaseTexture = null;
        freeTexture(mChildTexture);
        mChildTexture = null;
        freeTexture(mMixedTexture);
        mMixedTexture = null;
    }

    /**
     * Routes a call by the hash code of its method descriptor string to the matching super$
     * helper; any unmatched string throws InstantReloadException naming the string, its hash and
     * this class.
     */
    public static Object ipc$super(GPUMatteViewGroup group, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1657640336:
                group.super$onAttachToRootView((RootView) os[0]);
                return null;
            case -558233343:
                group.super$addView((GPUView) os[0], (GPUViewGroup.LayoutParams) os[1]);
                return null;
            case 864275437:
                group.super$onDetachFromRootView((RootView) os[0]);
                return null;
            case 1145066881:
                group.super$renderChild((FrameRenderer) os[0]);
                return null;
            case 1911913837:
                group.super$onViewSizeChanged((Size) os[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/taobao/gpuviewx/support/matte/GPUMatteViewGroup"));
        }
    }

    /**
     * These helpers give the static dispatcher access to the superclass implementations, which it
     * cannot call directly.
     */
    private void super$onAttachToRootView(RootView p0) {
        super.onAttachToRootView(p0);
    }

    private void super$addView(GPUView p0, GPUViewGroup.LayoutParams p1) {
        super.addView(p0, p1);
    }

    private void super$onDetachFromRootView(RootView p0) {
        super.onDetachFromRootView(p0);
    }

    private void super$renderChild(FrameRenderer p0) {
        super.renderChild(p0);
    }

    private void super$onViewSizeChanged(Size p0) {
        super.onViewSizeChanged(p0);
    }

}
