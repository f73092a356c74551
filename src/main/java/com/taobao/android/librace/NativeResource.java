package com.taobao.android.librace;

/**
 * The base of the engine's objects that hold a native one: valid while its native pointer is
 * positive; release drops the pointer.
 */
public abstract class NativeResource {

    protected long nativePtr;

    public boolean isValid() {
        return nativePtr > 0;
    }

    /** Throws when the native object was never made or is released. */
    protected void checkValid() {
        if (!isValid()) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not valid");
        }
    }

    public void release() {
        nativePtr = 0;
    }
}
