/*
 * Draws an image media texture into this view's rectangle using one of three scale types. The view
 * registers itself as a listener on the media it is given. When the media becomes available, its
 * transform changes, or the layout changes, calcImageTransform recomputes the destination
 * rectangle and, for center crop, a texture-coordinate crop matrix. onRender then draws the media
 * texture into that rectangle. For center crop it first multiplies the media's own transform
 * matrix by the crop matrix. Detaching from the root view, or replacing the media, unregisters the
 * listener.
 */
package com.taobao.gpuviewx.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import tb.FrameRenderer;
import tb.ImageMedia;

public class GPUImageMediaView extends GPUView implements ImageMedia.ImageMediaListener {

    /**
     * When non-null, every method of this class forwards its receiver and arguments to this object
     * and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * The view is registered as this media's listener for as long as it is held here;
     * setImageMedia and onDetachFromRootView remove that registration.
     */
    private ImageMedia mImageMedia;
    private ScaleType mScaleType = ScaleType.FIT_XY;

    /**
     * Destination rectangle in view pixels, written by calcImageTransform and read by onRender; it
     * stays zero until the first calculation.
     */
    private int mDX, mDY, mWidth, mHeight;
    /**
     * True only for CENTER_CROP, where the crop is done through texture coordinates instead of by
     * shrinking the destination rectangle.
     */
    private boolean mUseTransfMatrix = false;

    private final float[] transform = new float[16];
    /**
     * Scratch output for the per-frame matrix product, kept as a field so no array is allocated on
     * each draw.
     */
    private final float[] transformRet = new float[16];

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The rectangle depends on v_size, so it is recalculated only when the bounds changed and
        // there is media whose size can be read.
        if (changed) {
            if (mImageMedia != null) {
                calcImageTransform();
            }
        }
    }

    @Override
    public void onRender(FrameRenderer renderer, boolean topLevelRoot) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRender.(Ltb/dnf;Z)V", new Object[]{this, renderer, new Boolean(topLevelRoot)});
            return;
        }
        // render image contents
        if (mImageMedia == null || !mImageMedia.isReady()) {
            // no image ready: set a transparent clear color
            GLES20.glClearColor(0, 0, 0, 0);
            return;
        }

        float[] matrix;
        if (mUseTransfMatrix) {
            // The media matrix is the left operand, so the crop matrix is applied to texture
            // coordinates first and the media's own transform after it.
            Matrix.multiplyMM(transformRet, 0, mImageMedia.getTransformMatrix(), 0, transform, 0);
            matrix = transformRet;
        } else {
            matrix = mImageMedia.getTransformMatrix();
        }

        renderer.drawTextureTransformed(mImageMedia.getTexture(), mDX, mDY, mWidth, mHeight, matrix);
    }

    @Override
    public void onDetachFromRootView(RootView rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachFromRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
            return;
        }
        super.onDetachFromRootView(rootView);

        if (mImageMedia != null) {
            mImageMedia.removeListener(this);
        }
    }

    public final void setScaleType(ScaleType scaleType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScaleType.(Lcom/taobao/gpuviewx/view/GPUImageMediaView$ScaleType;)V", new Object[]{this, scaleType});
            return;
        }
        // Only stores the type; the rectangle and matrix are not recomputed until the next layout
        // change or media callback.
        mScaleType = scaleType;
    }

    public final void setImageMedia(ImageMedia media) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageMedia.(Ltb/dnb;)V", new Object[]{this, media});
            return;
        }
        // Unregistering from the old media first means a replaced media can no longer invalidate
        // this view.
        if (mImageMedia != null) {
            mImageMedia.removeListener(this);
        }

        mImageMedia = media;

        if (mImageMedia != null) {
            mImageMedia.addListener(this);
        }
    }

    @Override
    public void onImageMediaAvailable(ImageMedia media) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onImageMediaAvailable.(Ltb/dnb;)V", new Object[]{this, media});
            return;
        }
        calcImageTransform();
        invalidate();
    }

    public void onImageMediaDestroyed(ImageMedia media) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onImageMediaDestroyed.(Ltb/dnb;)V", new Object[]{this, media});
            return;
        }
        invalidate();
    }

    @Override
    public void onImageMediaUpdated(ImageMedia media, boolean transformChanged) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onImageMediaUpdated.(Ltb/dnb;Z)V", new Object[]{this, media, new Boolean(transformChanged)});
            return;
        }
        if (transformChanged) {
            calcImageTransform();
        }
        invalidate();
    }

    private void calcImageTransform() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("calcImageTransform.()V", new Object[]{this});
            return;
        }
        // calculate image matrix depends on scaling type when onLayout or image is updated
        float ratio = mImageMedia.getSize().ratio();
        switch (mScaleType) {
            case FIT_XY:
                mUseTransfMatrix = false;
                // Stretch rect to v_size.
                mDX = 0;
                mDY = 0;
                mWidth = v_size.width;
                mHeight = v_size.height;
                break;
            case CENTER_INSIDE:
                mUseTransfMatrix = false;
                // Move to center which may not fill the v_size rect.
                if (v_size.ratio() > ratio) {
                    // adjust width
                    mWidth = (int) (v_size.height * ratio);
                    mHeight = v_size.height;
                    mDX = (v_size.width - mWidth) / 2;
                    mDY = 0;
                } else {
                    // adjust height
                    mWidth = v_size.width;
                    mHeight = (int) (v_size.width / ratio);
                    mDX = 0;
                    mDY = (v_size.height - mHeight) / 2;
                }
                break;
            case CENTER_CROP:
                mUseTransfMatrix = true;
                // crop and fill the v_size rect through the texture matrix.
                mDX = 0;
                mDY = 0;
                mWidth = v_size.width;
                mHeight = v_size.height;
                // Example: with a 1000x500 view and a square image, imageHScaled=1000,
                // cropTopHeight=250 and csY=0.5. Texture y therefore maps to 0.25+0.5*y, sampling
                // the middle half vertically.
                if (v_size.ratio() > ratio) {
                    // cropped height
                    float csX = 1;
                    // the image height after scaling to width.
                    float imageHScaled = v_size.width / ratio;
                    // the top invisible height slots.
                    float cropTopHeight = (imageHScaled - v_size.height) / 2;
                    // height scale needs by texture matrix.
                    float csY = v_size.height / imageHScaled;
                    Matrix.setIdentityM(transform, 0);
                    // translateM followed by scaleM yields translate times scale, so coordinates
                    // are scaled first and then shifted by the cropped fraction.
                    Matrix.translateM(transform, 0, 0, cropTopHeight / imageHScaled, 0);
                    Matrix.scaleM(transform, 0, csX, csY, 1);
                } else {
                    // cropped width
                    float csY = 1;
                    // The image width after scaling to height
                    float imageWScaled = v_size.height * ratio;
                    // the left invisible width slots.
                    float cropLeftWidth = (imageWScaled - v_size.width) / 2;
                    // width scale needs by texture matrix
                    float csX = v_size.width / imageWScaled;
                    Matrix.setIdentityM(transform, 0);
                    // Mirrors the height case on the x axis: the offset is the hidden left strip
                    // as a fraction of the scaled image width.
                    Matrix.translateM(transform, 0, cropLeftWidth / imageWScaled, 0, 0);
                    Matrix.scaleM(transform, 0, csX, csY, 1);
                }
                break;
        }
    }

    // Hot-patch hook: calls the superclass implementation chosen by the method signature's hash.
    public static Object ipc$super(GPUImageMediaView view, String methodSignature, Object... args) throws InstantReloadException {
        int hashCode = methodSignature.hashCode();
        // Each of the two known signature hashes is routed to a superclass call, onLayout or
        // onDetachFromRootView. Any other hash throws.
        if (hashCode != -244855388) {
            if (hashCode != 864275437) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/gpuviewx/view/GPUImageMediaView"));
            }
            view.super$onDetachFromRootView((RootView) args[0]);
            return null;
        }
        // Boxed arguments are unpacked in the same order as the forwarded onLayout parameters.
        view.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
                ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
        return null;
    }

    /**
     * 缩放类型
     */
    public enum ScaleType {
        /**
         * 拉升图片以适应大小
         */
        FIT_XY(0),

        /**
         * 把图片显示在View的中心，并等比缩放
         */
        CENTER_INSIDE(1),

        /**
         * 居中裁剪图片以填充View大小
         */
        CENTER_CROP(2);

        public static transient volatile IpChange $ipChange;

        /**
         * Holds 0, 1 or 2 following declaration order; nothing in this class reads it.
         */
        public final int nativeInt;

        ScaleType(int ni) {
            nativeInt = ni;
        }

        public static Object ipc$super(ScaleType type, String methodSignature, Object... args) throws InstantReloadException {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/gpuviewx/view/GPUImageMediaView$ScaleType"));
        }
    }

    private void super$onDetachFromRootView(RootView rootView) {
        super.onDetachFromRootView(rootView);
    }

    private void super$onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
