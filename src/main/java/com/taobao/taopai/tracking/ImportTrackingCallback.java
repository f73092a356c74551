package com.taobao.taopai.tracking;

import android.support.annotation.Nullable;

import java.io.File;

/**
 * Follows a clip import: its start from the source, the encoder (through its output listener) and
 * the end with the output file or the error.
 */
public interface ImportTrackingCallback {

    void onImportStart(String sourcePath);

    void onImportFinished(@Nullable Throwable error, @Nullable File outputFile);

    EncoderOutputListener getOutputListener();
}
