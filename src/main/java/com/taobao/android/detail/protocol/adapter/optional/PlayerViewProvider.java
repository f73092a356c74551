/*
 * Interface yielding, for an Activity, a player's view info and a ViewSource whose getView returns
 * a View.
 */
package com.taobao.android.detail.protocol.adapter.optional;

import android.app.Activity;
import android.view.View;

import com.taobao.avplayer.AvPlayerHolder;

public interface PlayerViewProvider {

    AvPlayerHolder.PlayerViewInfo getPlayer(Activity activity);

    ViewSource getPlayerView(Activity activity);

    public interface ViewSource {
        View getView();
    }
}
