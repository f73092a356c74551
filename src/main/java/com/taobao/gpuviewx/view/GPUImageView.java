/*
 * Shows a bitmap stretched over the whole view as a GL texture. The first setImageBitmap call
 * wraps the bitmap in a texture image and asks for it to be attached to GL. Later calls do not
 * touch GL directly; they store an upload task that onRender runs before drawing. Only the most
 * recent pending bitmap is uploaded.
 */
package com.taobao.gpuviewx.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicReference;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import tb.FrameRenderer;
import tb.TextureImage;

/**
 * Deprecated， 建议使用GPUImageMediaView.
 */
@Deprecated
public class GPUImageView extends GPUView {

    public static transient volatile IpChange $ipChange;

    private TextureImage mTextureImage;

    /**
     * Holds at most one upload task; setting a new one replaces any that has not yet run.
     */
    private final AtomicReference<Runnable> mPendingUpload = new AtomicReference<>();

    public final void setImageBitmap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageBitmap.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
            return;
        }
        // Once a texture exists, a new bitmap reuses it through a deferred upload instead of
        // creating another texture image.
        if (mTextureImage != null) {
            updateImage(bitmap);
            return;
        }

        mTextureImage = new TextureImage(bitmap);
        requestAttachToGL(mTextureImage);
        invalidate();
    }

    private void updateImage(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateImage.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
            return;
        }
        // the upload task is built here and run on the GL thread at the next render
        Runnable runnable = () -> {
            IpChange ipChange2 = $ipChange;
            if (ipChange2 != null && ipChange2 instanceof IpChange) {
                ipChange2.ipc$dispatch("lambda$updateImage$37.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureImage.getTextureId());
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        };
        mPendingUpload.set(runnable);
        invalidate();
    }

    @Override
    public void onRender(FrameRenderer renderer, boolean topLevelRoot) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRender.(Ltb/dnf;Z)V", new Object[]{this, renderer, new Boolean(topLevelRoot)});
            return;
        }
        if (mTextureImage == null) {
            return;
        }

        // getAndSet clears the slot atomically, so each stored task runs at most once even if
        // another bitmap is set concurrently.
        Runnable upload = mPendingUpload.getAndSet(null);
        if (upload != null) {
            upload.run();
        }

        // Draws at the origin with the full view size, stretching the image regardless of its
        // aspect ratio.
        renderer.drawTexture(mTextureImage, 0, 0, v_size.width, v_size.height);
    }

    public static Object ipc$super(GPUImageView view, String methodSignature, Object... args) throws InstantReloadException {
        methodSignature.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature,
                Integer.valueOf(methodSignature.hashCode()), "com/taobao/gpuviewx/view/GPUImageView"));
    }

}
