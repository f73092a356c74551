// Stand-in for the media player SDK's short-named lifecycle listener (same callbacks as MediaPlayLifecycleListener).
package com.taobao.mediaplay.player;

public interface c extends MediaPlayLifecycleListener {
}
