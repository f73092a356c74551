// Stand-in for the AV SDK's player holder (com.taobao.avplayer), a video player that is not rebuilt:
// a page's player and the view it plays in.
package com.taobao.avplayer;

import android.view.View;

public class AvPlayerHolder {
    private View view;

    public AvPlayerHolder() {
    }

    /** A holder AvPlayerConfig builds, with the view it shows. */
    AvPlayerHolder(View view) {
        this.view = view;
    }

    /** The view the player plays in (a plain view for a configured holder, else none). */
    public View getView() {
        return view;
    }

    /** The play state: 0 idle (1 playing, 2 paused); it stays idle, as nothing plays. */
    public int getVideoState() {
        return 0;
    }

    public void init() {
    }

    public void prepare() {
    }

    public void start() {
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
    }

    public void setFrame(int width, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public void setHideControls(boolean hide) {
    }

    public void setHook(com.taobao.avplayer.common.VideoHook hook) {
    }

    /** Nothing plays, so the listener is never told. */
    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
    }

    /** The player a page lends out and its view. */
    public static class PlayerViewInfo {
        public AvPlayerHolder player;
        public View view;
    }
}
