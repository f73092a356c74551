/*
 * Resumes playback on the video page controller given to the constructor when a broadcast with the
 * share-dialog-close action arrives. A null intent, any other action or a null controller does
 * nothing.
 */
package com.taobao.homeai.dovecontainer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.VideoPageController;

public class ShareDialogBroadcastReceiver extends BroadcastReceiver {

    private VideoPageController videoPlayer = null;

    /**
     * The controller may be null, and close broadcasts are then ignored.
     */
    public ShareDialogBroadcastReceiver(VideoPageController videoPlayer){
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            if("action.share_dialog_close".equals(intent.getAction())){
                if(this.videoPlayer != null){
                    this.videoPlayer.resumePlay();
                }
            }
        }
    }
}
