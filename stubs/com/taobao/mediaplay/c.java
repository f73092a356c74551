// Stand-in for the media player SDK's URL-pick callback: told when the playable URL has been chosen.
package com.taobao.mediaplay;

public interface c {
    void a(boolean usePlayManager, String extra);
}
