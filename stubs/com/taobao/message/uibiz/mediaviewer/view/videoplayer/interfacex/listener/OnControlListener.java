// Stand-in for the media viewer's player control listener: told when playback starts and pauses.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

public interface OnControlListener {
    void start();

    void pause();
}
