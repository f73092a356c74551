// Stand-in for the hot-patch runtime's IpChange: the patch hook that the classes' $ipChange fields hold.
// No patch is ever loaded here, so every $ipChange stays null and the classes run their own code.
package com.android.alibaba.ip.runtime;

public interface IpChange {

    Object ipc$dispatch(String methodSignature, Object... args);
}
