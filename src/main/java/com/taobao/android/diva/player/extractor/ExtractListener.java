package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Hears each extracted frame and the end of an extraction (a null directory when it failed).
 */
public interface ExtractListener {
    void onExtract(Bitmap bmp, int index);

    void onFinish(File dir);
}
