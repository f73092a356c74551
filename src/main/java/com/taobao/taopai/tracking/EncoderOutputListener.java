/*
 * Declares callbacks for encoder start, an output MediaFormat, and encoder stop.
 */
package com.taobao.taopai.tracking;

import android.media.MediaFormat;

public interface EncoderOutputListener {

    void onEncodeStart();

    void onOutputFormat(MediaFormat mediaFormat);

    void onEncodeStop();
}
