// Stand-in for the video player SDK's touch listener (its obfuscated name): true takes the touch.
package com.taobao.avplayer.common;

import android.view.MotionEvent;

public interface y {
    boolean onTouch(MotionEvent event);
}
