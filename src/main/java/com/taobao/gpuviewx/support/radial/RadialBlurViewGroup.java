/*
 * Applies a radial blur to everything the group renders. When the level is above zero, the
 * children are rendered into an offscreen texture the size of the view, and that texture is drawn
 * back through a blur program. An on-use observer fills in the program's uniforms. At level zero,
 * the default, or while the texture or program is missing, rendering is left to the superclass.
 * The program is obtained on attach, the texture is replaced on each size change and freed on
 * detach, and a set $ipChange takes over each method call.
 */
package com.taobao.gpuviewx.support.radial;

import android.opengl.GLES20;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.RootView;

import tb.FrameRenderer;
import tb.Texture;
import tb.GLProgram;
import tb.Observer;
import tb.Size;

public class RadialBlurViewGroup extends GPUFrameLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * Volatile because it is written by setRadialBlurLevel and read during rendering; zero
     * disables the blur, and positive values are also passed to the shader as its level uniform.
     */
    private volatile int radialBlurLevel = 0;
    private Texture mRenderTargetTexture;

    private GLProgram<RadialBlurProgram> mProgram;

    public RadialBlurViewGroup() {
        super();
    }

    public RadialBlurViewGroup(boolean useAttachAnimate) {
        super(useAttachAnimate);
    }

    /**
     * Invalidates only on a real change, so setting level 3 twice requests a single redraw.
     */
    public void setRadialBlurLevel(int radialBlurLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRadialBlurLevel.(I)V", new Object[]{this, new Integer(radialBlurLevel)});
            return;
        }

        if (this.radialBlurLevel != radialBlurLevel) {
            this.radialBlurLevel = radialBlurLevel;
            invalidate();
        }
    }

    @Override
    public void onAttachToRootView(RootView rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachToRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
            return;
        }

        super.onAttachToRootView(rootView);

        // The program is obtained after the superclass attach; onRender checks it for null before
        // use.
        mProgram = obtainProgram(new RadialBlurProgram());
    }

    @Override
    public void onDetachFromRootView(RootView rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachFromRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
            return;
        }

        super.onDetachFromRootView(rootView);
        freeTexture(mRenderTargetTexture);
    }

    /**
     * Sets the uniforms each time the program is used: blur factor fixed at 2, aspect ratio as
     * height over width, center fixed at (0.5, 0.5) and the current level.
     */
    private Observer<GLProgram> mProgramUseObserver = glProgram -> {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lambda$new$46.(Ltb/dnn;)V", new Object[]{this, glProgram});
            return;
        }

        RadialBlurProgram program = (RadialBlurProgram) glProgram.source;

        GLES20.glUniform1f(glProgram.getUniformLocation(program.getBlurFactorUniform()), 2f);
        // The float cast avoids integer division; a 1080 wide, 1920 high view gives 1920 / 1080.0
        // ≈ 1.78 rather than 1.
        GLES20.glUniform1f(glProgram.getUniformLocation(program.getAspectRatioUniform()), v_size.height / (float) v_size.width);
        GLES20.glUniform2f(glProgram.getUniformLocation(program.getCenterUniform()), 0.5f, 0.5f);
        GLES20.glUniform1i(glProgram.getUniformLocation(program.getLevelUniform()), radialBlurLevel);
    };

    @Override
    public void onRender(FrameRenderer renderer, boolean isRunning) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRender.(Ltb/dnf;Z)V", new Object[]{this, renderer, new Boolean(isRunning)});
            return;
        }

        // All three conditions must hold; otherwise the children are drawn directly with no
        // offscreen pass.
        if (radialBlurLevel > 0 && mRenderTargetTexture != null && mProgram != null) {
            // The observer is registered before the draw so the uniforms reflect the current level
            // and size when the program is used.
            mProgram.setOnUseObserver(mProgramUseObserver);
            renderer.bindRenderTarget(mRenderTargetTexture);
            // The superclass render is redirected into the offscreen texture, and the texture is
            // then drawn over the full view at the origin.
            super.onRender(renderer, isRunning);
            renderer.unbindRenderTarget();

            renderer.drawTextureWithProgram(mRenderTargetTexture, mProgram, 0, 0, v_size.width, v_size.height);
            return;
        }

        super.onRender(renderer, isRunning);
    }

    @Override
    public void onViewSizeChanged(Size<Integer> viewSize) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewSizeChanged.(Ltb/dnc;)V", new Object[]{this, viewSize});
            return;
        }

        super.onViewSizeChanged(viewSize);
        // The previous texture is freed before a new one of the new size is obtained.
        freeTexture(mRenderTargetTexture);
        mRenderTargetTexture = obtainTexture(viewSize);
    }

    /**
     * Matches the hash code of a method descriptor string to one of four super$ helpers; any other
     * string throws InstantReloadException naming the string, its hash and this class.
     */
    public static Object ipc$super(RadialBlurViewGroup group, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1657640336:
                group.super$onAttachToRootView((RootView) os[0]);
                return null;
            case 864275437:
                group.super$onDetachFromRootView((RootView) os[0]);
                return null;
            case 1856744100:
                group.super$onRender((FrameRenderer) os[0], (Boolean) os[1]);
                return null;
            case 1911913837:
                group.super$onViewSizeChanged((Size) os[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/taobao/gpuviewx/support/radial/RadialBlurViewGroup"));
        }
    }

    private void super$onAttachToRootView(RootView p0) {
        super.onAttachToRootView(p0);
    }

    private void super$onDetachFromRootView(RootView p0) {
        super.onDetachFromRootView(p0);
    }

    private void super$onRender(FrameRenderer p0, boolean p1) {
        super.onRender(p0, p1);
    }

    private void super$onViewSizeChanged(Size p0) {
        super.onViewSizeChanged(p0);
    }

}
