/*
 * Java handle to a native buffer that holds one structured event, created for the native context
 * of its owning AceTiny. Callers open an event with beginEvent and close it with endEvent, which
 * returns the native side's integer result; AceTiny.sendBufferEvent runs that sequence.
 */
package com.alibaba.acetiny;

import com.android.alibaba.ip.runtime.IpChange;

public class AceTinyBuffer {
    public static transient volatile IpChange $ipChange;
    public long mNativeBuffer;
    public AceTiny mAceTiny;

    /**
     * The native buffer is created only when the owner's context is positive; otherwise
     * mNativeBuffer stays 0 and later begin and end calls pass 0 to native code.
     */
    public AceTinyBuffer(AceTiny aceTiny) {
        this.mNativeBuffer = 0;
        this.mAceTiny = aceTiny;
        if (this.mAceTiny.getAceTinyContext() > 0) {
            this.mNativeBuffer = nativeCreate(this.mAceTiny.getAceTinyContext());
        }
    }

    private native long nativeCreate(long j);

    private native void nativeWriteBuffer(long j, byte[] bArr, int i);

    private native void nativeWriteDouble(long j, double d);

    private native void nativeWriteFloat(long j, float f);

    private native void nativeWriteInt(long j, int i);

    private native void nativeWriteLong(long j, long j2);

    public void beginEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, eventName});
        } else {
            nativeBegin(this.mNativeBuffer, eventName);
        }
    }

    public int endEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
        }
        return nativeEnd(this.mNativeBuffer);
    }

    private native void nativeBegin(long j, String str);

    private native int nativeEnd(long j);
}
