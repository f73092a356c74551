/*
 * Decodes the first video track of a source on a background thread and turns the frames at
 * requested times into scaled, rotated bitmaps for a listener. doInBackground opens the extractor
 * and decoder, and decodeLoop feeds samples in and drains decoded output. Each output frame at or
 * past the next requested time passes through imageToYuvBytes, a JPEG round trip in emitFrame and
 * scaleBitmap, and publishProgress then carries it to onProgressUpdate on the UI thread. Key frame
 * times gathered before decoding let the loop seek toward each next target, and the extractor and
 * decoder fields exist only during one run.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.support.Logger6;
import com.taobao.tixel.android.media.FileOrUriDataSource;
import com.taobao.tixel.android.media.MediaPlayerDataSources;

/**
 * Decodes the frames at the given timestamps, seeking to the preceding key frame,
 * and publishes them as bitmaps.
 **/
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FrameExtractTask extends AsyncTask<String, Bitmap, Boolean> {
    /**
     * Layout selectors for imageToYuvBytes: I420 writes all U after Y and then all V, while NV21
     * writes V and U interleaved after Y.
     */
    private static final int COLOR_FormatI420 = 1;
    private static final int COLOR_FormatNV21 = 2;

    private final int colorFormat;
    /** target size of frame */
    private int targetSize;
    private int rotationDegrees;
    /** whether extract task has been completed */
    private boolean done = false;
    /** next frame extracted index */
    int frameIndex = 0;
    /** decoder */
    MediaExtractor extractor = null;
    MediaCodec decoder = null;
    /** timestamp(us) list */
    long[] timestamps;
    /** extracted frame count */
    int deliveredCount = 0;

    /** frame listener */
    private FrameExtractor.FrameListener listener;
    private FileOrUriDataSource source;

    /**
     * times are microseconds, consumed in array order with one frame per entry, and the array must
     * not be empty because decodeLoop reads its first entry. targetSize is the length the shorter
     * bitmap side is scaled to.
     */
    public FrameExtractTask(FileOrUriDataSource source, long[] times, int targetSize, FrameExtractor.FrameListener listener) {
        super();
        this.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
        this.source = source;
        this.listener = listener;
        this.targetSize = targetSize;
        this.timestamps = times;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            extractor = new MediaExtractor();
            MediaPlayerDataSources.setDataSource(extractor, this.source);
            // Uses the first track whose MIME type starts with video/; when there is none, nothing
            // is decoded and only the extractor is released.
            int inputIndex = findVideoTrack(extractor);
            if (inputIndex >= 0) {
                extractor.selectTrack(inputIndex);
                MediaFormat mediaFormat = extractor.getTrackFormat(inputIndex);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    this.rotationDegrees = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
                }
                decoder = MediaCodec.createDecoderByType(mime);
                MediaCodecInfo info = decoder.getCodecInfo();
                logColorFormats(info.getCapabilitiesForType(mime));
                // Asks for flexible YUV 4:2:0 output when the decoder lists that color format, and
                // planar YUV 4:2:0 otherwise; the key is set on the format that decodeLoop passes
                // to configure.
                if (supportsColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, info.getCapabilitiesForType(mime))) {
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                    Logger6.info("FrameTask", "set decode color format to type " + MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                } else {
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                    Logger6.info("FrameTask", "unable to set decode color format, color format type " + MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible + " not supported");
                }
                decodeLoop(decoder, extractor, mediaFormat, targetSize);
                decoder.stop();
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Logger6.error("FrameTask", "", e);
        }

        // Runs after a normal finish or after any of the caught exceptions, and releases whichever
        // of the decoder and extractor was created.
        try {
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        } catch (IllegalStateException e) {
            Logger6.error("FrameTask", "", e);
        }
        return null;
    }

    private void decodeLoop(MediaCodec decoder, MediaExtractor extractor, MediaFormat mediaFormat, int targetSize) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        decoder.configure(mediaFormat, null, null, 0);
        decoder.start();
        // Key frame times of the selected track; collecting them reads to the end of the track and
        // then rewinds the extractor to the start.
        List<Long> syncTimeList = collectSyncTimes(extractor);
        long lastSeek = 0;
        // A single target seeks straight to the key frame at or before it. With several targets,
        // decoding starts at the beginning and seeks happen after each delivered frame. A floor of
        // 0 needs no seek because the extractor is already at the start.
        if (timestamps.length == 1) {
            lastSeek = TimestampFinder.floorSampleTime(timestamps[0], syncTimeList);
            if (lastSeek > 0) {
                extractor.seekTo(lastSeek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
        }

        boolean sawOutputEOS = false;
        boolean sawInputEOS = false;

        try {
            // Ends on decoder end of stream, after the last target, or on cancel. Each pass feeds
            // at most one sample and drains at most one buffer, waiting up to 10 ms for each.
            while (!sawOutputEOS && !done && !isCancelled()) {
                if (!sawInputEOS) {
                    int inputBufferIndex = decoder.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferIndex);
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // A negative size means no samples remain, so one empty end-of-stream
                        // buffer is queued and input stops.
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                            extractor.advance();
                        }
                    }
                }

                int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufferIndex >= 0) {
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                    boolean doRender = (bufferInfo.size != 0);
                    if (doRender) {
                        // The first decoded frame whose time is at or past the current target
                        // satisfies it. When no Image is returned, the target stays and later
                        // frames are tried.
                        if (bufferInfo.presentationTimeUs >= timestamps[frameIndex]) {
                            Image outputImage = decoder.getOutputImage(outputBufferIndex);
                            if (outputImage != null) {
                                emitFrame(outputImage, targetSize);
                                outputImage.close();
                                frameIndex++;
                                if (frameIndex >= timestamps.length) {
                                    done = true;
                                } else {
                                    // Example: with key frames at 0, 2000000 and 4000000 and a
                                    // next target of 3000000, this gives 2000000, so the extractor
                                    // jumps there unless the previous seek already went there. A
                                    // floor of 0 means decoding just continues forward.
                                    long samplePosition = TimestampFinder.floorSampleTime(timestamps[frameIndex], syncTimeList);
                                    if (samplePosition > 0 && samplePosition != lastSeek) {
                                        lastSeek = samplePosition;
                                        extractor.seekTo(samplePosition, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    }
                                }
                            }

                        }
                        decoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = decoder.getOutputFormat();
                    System.out.println(outFormat);
                }
            }
        } catch (IllegalStateException e) {
            Logger6.error("FrameTask", "", e);
        }
    }

    private void emitFrame(Image image, int targetSize) {
        if (image == null) return;
        // An empty or missing crop rect skips the frame without a bitmap, though decodeLoop still
        // moves on to the next target.
        Rect imageRect = image.getCropRect();
        if (imageRect == null || imageRect.width() <= 0 || imageRect.height() <= 0) return;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Repacks the planes as NV21, which YuvImage accepts, then goes through a JPEG at
            // quality 80 to get a Bitmap.
            YuvImage yuvImage = new YuvImage(imageToYuvBytes(image, COLOR_FormatNV21), ImageFormat.NV21, imageRect.width(), imageRect.height(), null);
            yuvImage.compressToJpeg(imageRect, 80, out);
            Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            publishProgress(scaleBitmap(bitmap, targetSize));
            out.close();
        } catch (OutOfMemoryError | IOException e) {
            Logger6.error("FrameTask", "", e);
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) return null;
        if (size <= 0) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The shorter side becomes size, and the bitmap is rotated by rotationDegrees. Example:
        // 1920x1080 with size 200 gives scale 200/1080, about 0.185, so roughly 356x200, or
        // 200x356 after a 90 degree turn. A null bitmap or a size of 0 or less returns null, which
        // is still published.
        float scale = width > height ? size / (float) height : size / (float) width;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Runs on the UI thread; deliveredCount numbers bitmaps 0, 1, 2 in delivery order and advances
     * only when a listener is set.
     */
    protected void onProgressUpdate(Bitmap... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onSuccess(deliveredCount, values[0]);
            deliveredCount++;
        }
    }

    /**
     * Copies the crop region of a YUV 4:2:0 Image into one packed array, walking each plane row by
     * row by its row stride and pixel stride.
     */
    private static byte[] imageToYuvBytes(Image image, int colorType) {
        if (colorType != COLOR_FormatI420 && colorType != COLOR_FormatNV21) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 and COLOR_FormatNV21");
        }
        if (!isYuvImage(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        Rect imageRect = image.getCropRect();
        int format = image.getFormat();
        int width = imageRect.width();
        int height = imageRect.height();
        Image.Plane[] planes = image.getPlanes();
        // These formats use 12 bits per pixel, so a 4x2 crop gives 8 Y bytes plus 2 U and 2 V
        // bytes, 12 in all.
        byte[] data = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
        byte[] rawData = new byte[planes[0].getRowStride()];

        int offset = 0, outputStride = 1;
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0: // Y
                    offset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    // U, COLOR_FormatI420 => U 在前, V 在后
                    if (colorType == COLOR_FormatI420) {
                        offset = width * height;
                        outputStride = 1;
                    }
                    // U, V 交叉排列, V 在前
                    // NV21
                    else if (colorType == COLOR_FormatNV21) {
                        // NV21 puts V first: plane 1 (U) goes to width*height+1, +3 and so on, and
                        // plane 2 (V) goes to width*height, +2 and so on. A 4x2 crop has Y at
                        // 0..7, V at 8 and 10, and U at 9 and 11.
                        offset = width * height + 1;
                        outputStride = 2;
                    }
                    break;
                case 2:
                    if (colorType == COLOR_FormatI420) {
                        // I420 puts V after Y and the quarter-size U block: for 4x2, U is at 8..9
                        // and V at 10..11.
                        offset = (int) (width * height * 1.25);
                        outputStride = 1;
                    } else if (colorType == COLOR_FormatNV21) {
                        offset = width * height;
                        outputStride = 2;
                    }
                    break;
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Calculate the size of the current plane.
            // We assume that it has the aspect ratio as the original image.
            int shift = (i == 0) ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            // Chroma planes are half size in both directions, with odd sizes rounding down; the
            // read starts at the crop's top-left corner, halved the same way.
            buffer.position(rowStride * (imageRect.top >> shift) + pixelStride * (imageRect.left >> shift));
            for (int row = 0; row < h; row++) {
                // Packed rows are copied whole. Otherwise only the bytes up to the last needed
                // sample are read, (w-1)*pixelStride+1 of them, so the last row never runs past
                // the plane's end. Example: w 2 with pixel stride 2 reads 3 bytes and keeps bytes
                // 0 and 2.
                int length = pixelStride == 1 && outputStride == 1 ?
                        w :
                        (w - 1) * pixelStride + 1;
                buffer.get(rawData, 0, length);
                if (pixelStride == 1 && outputStride == 1) {
                    System.arraycopy(rawData, 0, data, offset, w);
                    offset += w;
                } else {
                    for (int col = 0; col < w; col++) {
                        data[offset] = rawData[col * pixelStride];
                        offset += outputStride;
                    }
                }
                // Skips the row padding to reach the next row's start, except after the last row.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }
        return data;
    }

    private static boolean isYuvImage(Image image) {
        int format = image.getFormat();
        return format == ImageFormat.YUV_420_888 || format == ImageFormat.NV21 || format == ImageFormat.YV12;
    }

    private static int findVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    private static void logColorFormats(MediaCodecInfo.CodecCapabilities caps) {
        System.out.print("supported color format: ");
        for (int colorFormat : caps.colorFormats) {
            System.out.print(colorFormat + "\t");
        }
        System.out.println();
    }

    private static boolean supportsColorFormat(int colorFormat, MediaCodecInfo.CodecCapabilities caps) {
        for (int i : caps.colorFormats) {
            if (i == colorFormat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a selected track. Walks every sample and records the times of sync samples, checking
     * the current sample before the first advance. Then it seeks back to time 0 so decoding begins
     * at the start.
     */
    private static List<Long> collectSyncTimes(MediaExtractor extractor) {
        List<Long> sampleTimeList = new ArrayList<>();
        boolean ok;
        do {
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) > 0) {
                sampleTimeList.add(extractor.getSampleTime());
            }
            ok = extractor.advance();
        } while (ok);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        return sampleTimeList;
    }
}
