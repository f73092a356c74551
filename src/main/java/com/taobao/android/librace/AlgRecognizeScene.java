package com.taobao.android.librace;

/**
 * The race engine's scene recognition, run on the frames of the engine it is created on.
 */
public class AlgRecognizeScene extends NativeResource {

    /**
     * Told of the scenes the engine recognises.
     */
    public interface CallBackListener {
    }

    public AlgRecognizeScene(long engineHandle, CallBackListener listener) {
        nativePtr = nInit(engineHandle, listener);
    }

    /**
     * @param frequency one recognition every this many frames
     * @param threshold the least confidence, 0..1
     * @param frames    the frames a scene must hold to be reported
     */
    public void setParams(int frequency, float threshold, int frames) {
        checkValid();
        nSetParams(nativePtr, frequency, threshold, frames);
    }

    @Override
    public void release() {
        if (isValid()) {
            nRelease(nativePtr);
        }
        super.release();
    }

    private native long nInit(long engineHandle, CallBackListener listener);

    private native void nSetParams(long handle, int frequency, float threshold, int frames);

    private native void nRelease(long handle);
}
