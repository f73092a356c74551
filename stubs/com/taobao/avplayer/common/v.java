// Stand-in for the video player SDK's controller visibility listener (its obfuscated name).
package com.taobao.avplayer.common;

public interface v {
    void show();

    void hide();
}
