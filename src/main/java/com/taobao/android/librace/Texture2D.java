/*
 * Ties a GL texture id to a native texture object held through NativeResource; release deletes the
 * GL texture only when ownsTexture is set, and then frees the native object.
 */
package com.taobao.android.librace;

public class Texture2D extends NativeResource {

    public static final String TAG = "Sticker";

    private int textureId;

    private boolean ownsTexture;

    @Override
    public void release() {
        if (ownsTexture) {
            if (textureId > 0) {
                GLTextureHelper.deleteTexture(textureId);
                // Set to -1 so a second release skips the delete, because the check needs a
                // positive id.
                textureId = -1;
            }
        }
        if (isValid()) {
            nRelease(nativePtr);
        }
        super.release();
    }

    private native long nInit(long contextHandle, int textureId, boolean ownsTexture);

    private native void nRelease(long nativeHandle);

    private native void nSetSize(long nativeHandle, int width, int height);

    private native void nGetSize(long nativeHandle, int[] out_size);

    private native void nBeginRead(long nativeHandle);

    private native void nEndRead(long nativeHandle);

    private native void nActive(long nativeHandle, int index);

}
