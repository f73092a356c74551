// Stand-in for the AV SDK's player lifecycle listener (com.taobao.avplayer) under its readable name: the
// playback listener ar.
package com.taobao.avplayer;

public interface VideoLifecycleListener extends ar {
}
