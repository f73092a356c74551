/*
 * Writes frames one JPEG after another into a single file, diva_jpeg.mp4, in the output folder,
 * and notes each frame's compressed size in a FrameIndex. At the end it saves that index beside
 * the frames as diva_format.indx through DivaFormatUtils. appendFrame is called for each frame and
 * finish once at the end. The first write error stops all further appends and also keeps finish
 * from saving the index, so a partial frame file never gets one.
 */
package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;
import android.util.Log;

import com.taobao.android.diva.player.utils.DivaFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.support.FrameIndex;

/**
 * Appends frames as JPEG byte ranges to diva_jpeg.mp4 under the output folder and writes their
 * offsets to diva_format.indx when finished (the pair that FrameSource reads).
 */
public class JpegFrameWriter {
    private final String mOutputPath;
    private final FrameIndex mIndex = new FrameIndex();
    private OutputStream mOut;
    private boolean mFailed;

    public JpegFrameWriter(String outputPath) {
        this.mOutputPath = outputPath;
    }

    public void appendFrame(Bitmap bmp) {
        if (mFailed) {
            return;
        }
        try {
            // The first frame opens the file and sets the index's width and height; later frames
            // don't change them.
            if (mOut == null) {
                mOut = new FileOutputStream(new File(mOutputPath, "diva_jpeg.mp4"));
                mIndex.setSize(bmp.getWidth(), bmp.getHeight());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality is 90 of 100; compressing into memory first gives the byte count recorded
            // for this frame.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            mOut.write(bytes.toByteArray());
            mIndex.addEntry(bytes.size());
        } catch (IOException e) {
            mFailed = true;
            Log.e("DIVA_PLAYER", "[JpegFrameWriter appendFrame] " + e);
        }
    }

    public void finish() {
        try {
            if (mOut != null) {
                mOut.close();
                mOut = null;
            }
            if (mFailed) {
                Log.e("DIVA_PLAYER", "[JpegFrameWriter finish] frames incomplete, index not saved");
                return;
            }
            DivaFormatUtils.saveFrameIndex(mIndex, mOutputPath + File.separator + "diva_format.indx");
        } catch (IOException e) {
            Log.e("DIVA_PLAYER", "[JpegFrameWriter finish] " + e);
        }
    }
}
