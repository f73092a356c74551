// Stand-in for the AV SDK's tap hook (com.taobao.avplayer.common) under its readable name: x, true takes the tap.
package com.taobao.avplayer.common;

public interface VideoHook extends x {
}
