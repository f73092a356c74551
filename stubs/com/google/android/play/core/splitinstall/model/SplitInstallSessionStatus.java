// Stand-in for Play Core's SplitInstallSessionStatus (Google Play dynamic delivery): the states that an install's
// listeners are told of. With no store here an install only fails (SplitInstallSessionState.STATUS_FAILED).
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallSessionStatus {

    public static final int INSTALLED = 5;
    public static final int REQUIRES_USER_CONFIRMATION = 8;

    private SplitInstallSessionStatus() {
    }
}
