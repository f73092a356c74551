// Stand-in for Play Core's SplitInstallStateUpdatedListener (Google Play dynamic delivery): told of each install's state.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
