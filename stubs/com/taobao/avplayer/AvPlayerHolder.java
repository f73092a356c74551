// Stand-in for the AV SDK's player holder (com.taobao.avplayer), a video player that is not rebuilt:
// a page's player and the view it plays in.
package com.taobao.avplayer;

import android.view.View;

public class AvPlayerHolder {
    private View view;

    /** The view the player plays in; none here, as no player is rebuilt. */
    public View getView() {
        return view;
    }

    /** The player a page lends out and its view. */
    public static class PlayerViewInfo {
        public AvPlayerHolder player;
        public View view;
    }
}
