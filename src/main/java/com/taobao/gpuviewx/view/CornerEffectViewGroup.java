/*
 * Rounds the corners of this group's rendering when a nonzero radius has been set and the program
 * exists. Children are drawn into an offscreen texture, each corner is erased with a mask quad
 * rotated to face its corner, and the texture is then drawn at full view size. GL resources are
 * requested on attach and released on detach. The render target is resized on layout.
 */
package com.taobao.gpuviewx.view;

import android.content.Context;
import android.opengl.Matrix;

import com.taobao.gpuviewx.internal.BlendFunc;

import tb.Texture;
import tb.AssetImageSource;
import tb.CornerEffectProgram;
import tb.FrameRenderer;
import tb.GLProgram;
import tb.MaskTexture;

/**
 * @Description: 带圆角的GPUViewGroup
 */
public class CornerEffectViewGroup extends GPUFrameLayout {

    /**
     * Zero turns off the offscreen path; any other value is the pixel size of each corner mask
     * quad.
     */
    private int mCornerRadius = 0;
    private final Texture mRenderTargetTexture = new Texture(0, 0);
    private final float[] mMatrix = new float[16];
    private final float[] mTempMatrix = new float[16];
    private MaskTexture mCornerResTexture;
    private GLProgram<CornerEffectProgram> mProgram;
    private final MaskTexture mCornerResTextureBig;
    private final MaskTexture mCornerResTextureSmall;

    public CornerEffectViewGroup(Context context) {
        super(true);

        this.mCornerResTextureBig = new MaskTexture(
                new AssetImageSource(context.getApplicationContext(), "gpuview_mask_fillet_big.png", "gpu_mask_fillet_big"));
        this.mCornerResTextureSmall = new MaskTexture(
                new AssetImageSource(context.getApplicationContext(), "gpuview_mask_fillet_small.png", "gpu_mask_fillet_small"));
    }

    public final void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        // Radii above 128 pick the big mask, so 200 selects it while 128 or 16 select the small
        // one.
        mCornerResTexture = mCornerRadius > 128 ? mCornerResTextureBig : mCornerResTextureSmall;

        invalidate();
    }

    @Override
    public void onRender(FrameRenderer frameRenderer, boolean animating) {
        // mProgram stays null until onAttachToRootView, so drawing falls back to the plain path
        // before attachment.
        if (mCornerRadius == 0 || mProgram == null) {
            super.onRender(frameRenderer, animating);
            return;
        }
        // Children render into the offscreen texture so the corners can be erased from it before
        // it is drawn.
        frameRenderer.bindRenderTarget(mRenderTargetTexture);
        super.onRender(frameRenderer, animating);

        // 绘制左上角的裁边
        frameRenderer.setBlendFunc(BlendFunc.ERASE_WITH_COLOR);
        Matrix.setIdentityM(mMatrix, 0);
        frameRenderer.drawMask(mCornerResTexture, mProgram, 0, 0, mCornerRadius, mCornerRadius, mMatrix);

        // 绘制左下角的裁边
        Matrix.translateM(mMatrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 90, 0, 0, 1.0f);
        Matrix.translateM(mTempMatrix, 0, -0.5f, -0.5f, 0);
        frameRenderer.drawMask(mCornerResTexture, mProgram, 0, v_size.height - mCornerRadius, mCornerRadius, mCornerRadius, mTempMatrix);

        // 绘制右下角的裁边
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 180, 0, 0, 1.0f);
        Matrix.translateM(mTempMatrix, 0, -0.5f, -0.5f, 0);
        frameRenderer.drawMask(mCornerResTexture, mProgram, v_size.width - mCornerRadius, v_size.height - mCornerRadius, mCornerRadius,
                mCornerRadius, mTempMatrix);

        // 绘制右上角的裁边
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 270, 0, 0, 1.0f);
        Matrix.translateM(mTempMatrix, 0, -0.5f, -0.5f, 0);
        frameRenderer.drawMask(mCornerResTexture, mProgram, v_size.width - mCornerRadius, 0, mCornerRadius, mCornerRadius, mTempMatrix);

        // The blend that was in effect before the erase is restored, so the final texture draw
        // does not erase.
        frameRenderer.endMasking();
        frameRenderer.restoreBlend();

        frameRenderer.drawRenderTarget(mRenderTargetTexture, 0, 0, v_size.width, v_size.height);
    }

    @Override
    public void onAttachToRootView(RootView root) {
        super.onAttachToRootView(root);
        // Both mask sizes are requested so either is ready whichever radius is set later.
        mProgram = obtainProgram(new CornerEffectProgram());

        requestAttachToGL(mRenderTargetTexture);
        requestAttachToGL(mCornerResTextureBig);
        requestAttachToGL(mCornerResTextureSmall);
    }

    @Override
    public void onDetachFromRootView(RootView root) {
        super.onDetachFromRootView(root);
        requestDetachFromGL(mRenderTargetTexture);
        requestDetachFromGL(mCornerResTextureBig);
        requestDetachFromGL(mCornerResTextureSmall);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Only a changed layout resizes the target to the view's size, and the resized texture
            // is requested again.
            requestAttachToGL(mRenderTargetTexture.resize(v_size.width, v_size.height));
        }
    }

}
