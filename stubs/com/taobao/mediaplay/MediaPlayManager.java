// Stand-in for the media player SDK's URL picker: the URL set on the play settings is the one played.
package com.taobao.mediaplay;

public class MediaPlayManager {
    private final MediaPlayControlContext playContext;

    public MediaPlayManager(MediaPlayControlContext playContext) {
        this.playContext = playContext;
    }

    public void pick(MediaPickCallback callback) {
        if (callback != null) {
            callback.onPick(false, playContext == null ? "" : playContext.getVideoUrl());
        }
    }
}
