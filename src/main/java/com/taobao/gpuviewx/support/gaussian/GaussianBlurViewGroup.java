/*
 * Draws its children through a two-pass Gaussian blur on the GPU. onViewSizeChanged stores 0.3 of
 * the view size as the working size, and onAttachToRootView creates the horizontal and vertical
 * blur programs. Each blurred frame renders the children shrunk into texture A, blurs A
 * horizontally into texture B, then blurs B vertically while stretching it to full size, and frees
 * both textures. One observer passes the level and the working size to whichever program is in
 * use.
 */
package com.taobao.gpuviewx.support.gaussian;

import android.opengl.GLES20;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.RootView;

import tb.Texture;
import tb.FrameRenderer;
import tb.GLProgram;
import tb.GLProgramParams;
import tb.Observer;
import tb.Size;
import tb.TextureCache;

/**
 * 可产生高斯模糊效果的ViewGroup，子View均会经过高斯模糊处理
 */
public class GaussianBlurViewGroup extends GPUFrameLayout {

    /**
     * When this static hook is set, every method below forwards its name and arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    // GPU处理高斯模糊时使用的缩放比例
    private static final float PRE_SCALE = 0.3f;

    /**
     * Working size, truncated from view size times PRE_SCALE: a 1001x600 view gives 300x180. It
     * stays zero until onViewSizeChanged runs.
     */
    private int mScaledW;
    private int mScaledH;
    private GLProgram<HorizontalBlurProgram> mHProgram;
    private GLProgram<VerticalBlurProgram> mVProgram;

    /**
     * Volatile, so a value set through setGaussianBlurLevel is seen by the render code that reads
     * it.
     */
    private volatile float gaussianBlurLevel = 0f;

    // 两个纹理对象依次用于水平与垂直两次模糊
    private Texture mRenderTargetTextureA;
    private Texture mRenderTargetTextureB;

    /**
     * Both programs share this observer, so uniforms are bound on whichever program is being used.
     */
    private Observer<GLProgram> mProgramUseObserver = new Observer<GLProgram>() {
        @Override
        public void observe(GLProgram value) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("observe.(Ljava/lang/Object;)V", new Object[]{this, value});
                return;
            } else {
                bindUniforms(value);
            }
        }

        public void bindUniforms(GLProgram value) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("a.(Ltb/dnn;)V", new Object[]{this, value});
                return;
            }
            // The cast requires each program's source to be a GLProgramParams, which supplies the
            // uniform names.
            GLProgramParams params = (GLProgramParams) value.source;
            // 传递两个必要的高斯模糊参数：TexelSize，GaussianBlur Level
            GLES20.glUniform2f(value.getUniformLocation(params.getTexelSizeUniform()), 1f / mScaledW, 1f / mScaledH);
            GLES20.glUniform1f(value.getUniformLocation(params.getLevelUniform()), gaussianBlurLevel);
        }
    };

    public GaussianBlurViewGroup() {
    }

    public GaussianBlurViewGroup(boolean z) {
        super(z);
    }

    /**
     * 设置高斯模糊图片的程度
     */
    public void setGaussianBlurLevel(float gaussianBlurLevel) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setGaussianBlurLevel.(F)V", new Object[]{this, new Float(gaussianBlurLevel)});
            return;
        }
        // Only a changed level calls invalidate, so repeating the same value causes no redraw.
        if (this.gaussianBlurLevel != gaussianBlurLevel) {
            this.gaussianBlurLevel = gaussianBlurLevel;
            invalidate();
        }
    }

    @Override
    public void onAttachToRootView(RootView v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onAttachToRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, v});
            return;
        }
        super.onAttachToRootView(v);
        mHProgram = obtainProgram(new HorizontalBlurProgram());
        mVProgram = obtainProgram(new VerticalBlurProgram());
    }

    @Override
    public void onRender(FrameRenderer renderer, boolean forceRender) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onRender.(Ltb/dnf;Z)V", new Object[]{this, renderer, new Boolean(forceRender)});
            return;
        }
        // Negative levels also count as off. Null programs mean onAttachToRootView has not run
        // yet.
        if (gaussianBlurLevel <= 0 || mHProgram == null || mVProgram == null) {     // 不启用高斯模糊时，直接渲染自身即可
            super.onRender(renderer, forceRender);
        } else {
            // 1. 传入高斯模糊所需要的参数
            mHProgram.setOnUseObserver(mProgramUseObserver);
            mVProgram.setOnUseObserver(mProgramUseObserver);

            // 2. 高斯模糊需要应用两次高斯模糊系数

            // 2.1 将自身按PRE_SCALE缩小后渲染到mRenderTargetTextureA上
            obtainTextures(renderer.getTextureCache());
            renderer.bindRenderTarget(mRenderTargetTextureA);
            renderer.begin();
            // Scaling by PRE_SCALE makes full-size child content fit the working-size texture A.
            renderer.getCanvas().getMatrix().preScale(PRE_SCALE, PRE_SCALE);
            super.onRender(renderer, forceRender);
            renderer.end();

            renderer.unbindRenderTarget();

            // 2.2 将A纹理上的内容经水平模糊程序绘制至mRenderTargetTextureB中
            renderer.bindRenderTarget(mRenderTargetTextureB);
            // A and B share the working size, so A is drawn one-to-one into B.
            renderer.drawTextureWithProgram(mRenderTargetTextureA, mHProgram, 0, 0, mScaledW, mScaledH);
            renderer.unbindRenderTarget();

            // 3. 将B纹理上的内容经垂直模糊程序按自身尺寸绘制到当前目标
            renderer.drawTextureWithProgram(mRenderTargetTextureB, mVProgram, 0, 0, v_size.width, v_size.height);

            // 4. 回收纹理
            freeTextures(renderer.getTextureCache());
        }
    }

    @Override
    public void onDetachFromRootView(RootView v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDetachFromRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, v});
            return;
        }
        super.onDetachFromRootView(v);
        freeTextures(null);
    }

    @Override
    public void onViewSizeChanged(Size<Integer> size) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onViewSizeChanged.(Ltb/dnc;)V", new Object[]{this, size});
            return;
        }
        super.onViewSizeChanged(size);
        // Textures of the old working size are dropped, so the next blurred frame allocates them
        // at the new size.
        freeTextures(null);

        mScaledW = (int) (size.width * PRE_SCALE);
        mScaledH = (int) (size.height * PRE_SCALE);
    }

    private void obtainTextures(TextureCache cache) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("obtainTextures.(Ltb/dni;)V", new Object[]{this, cache});
            return;
        }
        // Existing textures are reused only when both are still valid.
        if (mRenderTargetTextureA != null && mRenderTargetTextureA.isValid() && mRenderTargetTextureB != null && mRenderTargetTextureB.isValid()) {
            return;
        }
        Size<Integer> size = new Size<>(mScaledW, mScaledH);
        // Without a cache, the inherited obtainTexture allocates. With one, new textures are
        // registered through put, matching recycle in freeTextures.
        if (cache == null) {
            mRenderTargetTextureA = obtainTexture(size);
            mRenderTargetTextureB = obtainTexture(size);
        } else {
            mRenderTargetTextureA = new Texture(size);
            mRenderTargetTextureB = new Texture(size);
            cache.put(mRenderTargetTextureA, mRenderTargetTextureB);
        }
    }

    private void freeTextures(TextureCache cache) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("freeTextures.(Ltb/dni;)V", new Object[]{this, cache});
            return;
        }
        if (cache == null) {
            freeTexture(mRenderTargetTextureA);
            freeTexture(mRenderTargetTextureB);
        } else {
            cache.recycle(mRenderTargetTextureA, mRenderTargetTextureB);
        }
        // Nulling both fields makes the next obtainTextures allocate again instead of reusing
        // freed textures.
        mRenderTargetTextureA = null;
        mRenderTargetTextureB = null;
    }

}
