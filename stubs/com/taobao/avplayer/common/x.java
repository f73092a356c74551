// Stand-in for the video player SDK's tap hook (its obfuscated name): true takes the tap.
package com.taobao.avplayer.common;

public interface x {
    boolean hook();
}
