// Stand-in for the player's native library wrapper: no native extractor ships, so an extraction
// ends at once with no frames.
package com.taobao.android.diva.core;

import com.taobao.android.diva.player.extractor.ExtractListener;

public class DivaJNIWrapper {

    public static void nativeExtractMpegFrame(String path, int start, int end, int step, ExtractListener listener) {
        listener.onFinish(null);
    }
}
