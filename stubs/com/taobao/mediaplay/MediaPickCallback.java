// Stand-in for the media player SDK's pick callback used with MediaPlayManager.pick.
package com.taobao.mediaplay;

public interface MediaPickCallback {
    void onPick(boolean usePlayManager, String extra);
}
