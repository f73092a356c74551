/*
 * Gives access to frames through a JpegFrameReader. load points the reader at a directory that
 * holds the frame data file and its index under fixed names, and the other methods delegate to the
 * reader. Until load runs, the reader has no index and reports zero frames and null bitmaps.
 */
package app.support;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 帧数据来源，可用于取帧
 */
public class FrameSource {
    private JpegFrameReader reader;
    private int lastFrame = -1;

    public FrameSource() {
        reader = new JpegFrameReader();
    }

    public void load(File rootDir) {
        lastFrame = -1;
        reader.open(rootDir.getPath(), "diva_jpeg.mp4", "diva_format.indx");
    }

    public int getFrameCount() {
        if (reader == null) {
            return 0;
        }
        return reader.getFrameCount();
    }

    public Bitmap getFrame(int frame) {
        if (reader == null) {
            return null;
        }

        // A null target makes the reader probe the frame size before decoding; each call returns a
        // newly decoded bitmap.
        Bitmap result = reader.decodeFrame(null, frame);

        return result;
    }
}
