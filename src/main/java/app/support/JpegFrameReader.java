/*
 * Decodes single JPEG frames stored back to back in one data file, using a frame index loaded from
 * a companion file to find each frame's byte range. open must run first: it sets the data path,
 * loads the index and prepares the shared BitmapFactory.Options. decodeFrame then opens the data
 * file, reads exactly one frame's bytes and decodes them into a new bitmap. Exceptions, an
 * out-of-range index or a missing index yield null.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.taobao.android.diva.player.utils.DivaFormatUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JpegFrameReader {

    private FrameIndex index;
    private String mp4Path;
    private BitmapFactory.Options decodeOptions; // 复用的decode options

    /**
     * 打开帧数据文件和帧索引文件
     */
    public void open(String root, String mp4Name, String indexName) {
        this.mp4Path = root + File.separator + mp4Name;

        String frameOffsetPath = root + File.separator + indexName;
        // The loaded index may be null, which later makes getFrameCount return 0 and decodeFrame
        // return null.
        this.index = DivaFormatUtils.loadFrameIndex(frameOffsetPath);
        // One Options object is reused for every decode; its inJustDecodeBounds flag is switched
        // for each step, so each decode call depends on the flag being set just before it.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inMutable = false;
        decodeOptions.inSampleSize = 1;
    }

    public int getFrameCount() {
        if (this.index == null) {
            return 0;
        }
        return this.index.size();
    }

    /**
     * The data file is opened fresh on each call and closed in finally, so no file handle stays
     * open between frames.
     */
    public Bitmap decodeFrame(Bitmap target, int frameIndex) {
        if (this.index == null) {
            return null;
        }
        final FrameIndex.FrameIndexEntry entry = this.index.getEntry(frameIndex);
        if (entry == null) {
            // 越界判断
            return null;
        }

        RandomAccessFile video = null;
        try {
            video = new RandomAccessFile(mp4Path, "r");

            // move to the file offset where the frame is located
            byte[] bytes = new byte[(int) entry.size];
            video.seek(entry.offset);
            // A single read must return the whole frame. For offset 4096 and size 20000, any
            // result other than 20000 bytes rejects the frame, and -1 means the offset is at or
            // past the end of the file.
            int length = video.read(bytes, 0, (int) entry.size);

            if (length < 0) {
                String error = "[JpegFrameReader retrieveFrameFromJpeg] reading diva mp4 file"
                        + ", offset: "
                        + entry.offset
                        + ", entry.size: "
                        + entry.size;
                return null;
            } else {
                if (length != entry.size) {
                    String error = "[JpegFrameReader retrieveFrameFromJpeg] diva format file and mp4 file do not match"
                            + ", offset: " + entry.offset
                            + ", entry.size: " + entry.size;
                    return null;
                }
            }

            // With no target, a bounds-only decode checks that the bytes hold a readable image
            // before the full decode; a width or height of zero or less ends the call early.
            if (target == null) {
                // 尝试读取宽高，如果失败直接返回
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
                int width = decodeOptions.outWidth;
                int height = decodeOptions.outHeight;
                if (width <= 0 || height <=0) {
                    Log.e("DIVA_PLAYER", "[JpegFrameReader decompress] Could not decode jpeg byte array.");
                    return null;
                }

                target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            final long startTime = System.currentTimeMillis();
            final Bitmap result = decodeBytes(bytes);
            final long costTime = System.currentTimeMillis() - startTime;

            String msg = "decompress times cost:" + costTime;
            return result;
        } catch (Exception e) {
            String error = "[JpegFrameReader retrieveFrameFromJpeg]" + e.toString();
            Log.e("DIVA_PLAYER", error);
            return null;
        } finally {
            try {
                if (video != null) {
                    video.close();
                }
            } catch (IOException e) {
                Log.e("DIVA_PLAYER", "[JpegFrameReader retrieveFrameFromJpeg]" + e.toString());
            }
        }
    }

    /**
     * Clears the bounds-only flag set by the probe, so this call returns pixels rather than null.
     */
    private Bitmap decodeBytes(byte[] bytes) {
        decodeOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
    }
}
