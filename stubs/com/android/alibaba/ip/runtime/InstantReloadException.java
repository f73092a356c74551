// Stand-in for the hot-patch runtime's InstantReloadException: thrown by ipc$super for a method name it can't forward.
package com.android.alibaba.ip.runtime;

public class InstantReloadException extends Exception {

    public InstantReloadException(String message) {
        super(message);
    }
}
