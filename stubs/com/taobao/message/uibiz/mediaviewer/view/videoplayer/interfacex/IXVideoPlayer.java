// Stand-in for the media viewer's video player contract: load, play state, stop, and the controller and tap hooks.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex;

import android.view.View;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public interface IXVideoPlayer {
    void loadVideo(String picUrl, String videoUrl);

    boolean isPlaying();

    void stopPlayback();

    String getVideoLocalPath();

    void setOnControlListener(OnControlListener listener);

    boolean isShowingMediaController();

    void hideMediaController();

    void showMediaController();

    void setVideoClickListener(View.OnClickListener listener);

    void setVideoLongClickListener(View.OnLongClickListener listener);

    View getView();
}
