/*
 * Scene element whose content is a GL texture, a bitmap or a bitmap file path, plus an alpha
 * value, all set on the native node. The native side reports back through handleMessage, which
 * dispatches to the empty hooks onValueChanged, onDestroy and onRemoveAllChildren for subclasses
 * to override.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.taobao.taopai.annotation.CalledByNative;

import app.support.Logger6;

public class TextureElement extends Element implements Handler.Callback
{
    public static final float ALPHA_NONE = Float.NaN;

    @Override
    long createNative() {
        // Runs from the Element constructor; passing this lets the native node send messages back
        // to this element.
        return nInitialize(this);
    }

    public void setTexture(int target, int textureId, float[] transform) {
        // When no flag is given, mipmaps are not generated.
        setTexture(target, textureId, transform, false);
    }

    public void setTexture(int target, int textureId, float[] transform, boolean generateMipmaps) {
        nSetTexture(nativeHandle, target, textureId, transform, generateMipmaps);
    }

    public void clearBitmap() {
        // Passing null to the native bitmap setter clears the bitmap.
        setBitmap(null);
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        nSetBitmap(nativeHandle, bitmap);
    }

    public void setBitmapPath(@Nullable String bitmap) {
        nSetBitmapPath(nativeHandle, bitmap);
    }

    public void setAlpha(float value) {
        nSetAlpha(nativeHandle, value);
    }

    /**
     * Set the ready state of the element.
     */
    protected void setReadyState(boolean ready) {
        checkAlive();
        nSetReadyState(nativeHandle, ready);
    }

    protected void onDestroy() {

    }

    protected void onRemoveAllChildren() {

    }

    protected void onValueChanged(float value) {

    }

    @CalledByNative
    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
            case 0:
                // The float value travels as its raw bits in arg1, so intBitsToFloat restores it
                // exactly.
                onValueChanged(Float.intBitsToFloat(message.arg1));
                break;

            case 1:
                onDestroy();
                break;

            case 2:
                onRemoveAllChildren();
                break;
            }
        }
        catch (Throwable t) {
            // Exceptions from the hooks are logged rather than thrown back to the caller, and
            // every message counts as handled.
            Logger6.e("TextureElement", "uncaught exception", t);
        }
        return true;
    }

    private static native long nInitialize(TextureElement listener);

    private static native void nSetTexture(long texture, int target, int name, float[] matrix, boolean generateMipmaps);

    private static native void nSetBitmap(long texture, Bitmap bitmap);

    private static native void nSetBitmapPath(long texture, String bitmap);

    private static native void nSetAlpha(long texture, float value);

    private static native void nSetReadyState(long texture, boolean ready);
}
