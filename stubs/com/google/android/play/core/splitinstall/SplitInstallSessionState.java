// Stand-in for Play Core's SplitInstallSessionState (Google Play dynamic delivery): the state of one install.
package com.google.android.play.core.splitinstall;

import java.util.List;

public class SplitInstallSessionState {

    public static final int STATUS_FAILED = 6;
    /** The error of an install with no Play store to serve it. */
    public static final int ERROR_API_NOT_AVAILABLE = -5;

    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final List<String> moduleNames;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, List<String> moduleNames) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.moduleNames = moduleNames;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public List<String> moduleNames() {
        return moduleNames;
    }

    @Override
    public String toString() {
        return "SplitInstallSessionState{sessionId=" + sessionId + ", status=" + status + ", errorCode=" + errorCode
                + ", moduleNames=" + moduleNames + "}";
    }
}
