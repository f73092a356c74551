package com.taobao.taopai.tracking;

/**
 * Follows a composition export: its start with the output size, each encoded frame, the encoder
 * (through its output listener) and the end with the file, result code and error.
 */
public interface ExportTrackingCallback {

    void onExportStart(int width, int height);

    void onFrameEncoded();

    /** A frame drawn by the compositor, before it is encoded (app.support.VideoCompositor). */
    default void onFrameRendered() {
    }

    void onExportFinished(String exportPath, int resultCode, Throwable error);

    EncoderOutputListener getOutputListener();
}
