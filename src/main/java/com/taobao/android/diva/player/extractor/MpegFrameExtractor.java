package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.taobao.android.diva.core.DivaJNIWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decodes the first video track of a file into outputPath and reports each frame, and then the
 * end, to listeners.
 */
public class MpegFrameExtractor {

    private CopyOnWriteArrayList<ExtractListener> listeners = new CopyOnWriteArrayList<ExtractListener>();
    private String outputPath;
    private int maxFrames;

    /**
     * Configures MpegFrameExtractor.
     * 
     * @param maxFrames
     *            the max expected frames, a negative value extracts all frames.
     */
    public MpegFrameExtractor(int maxFrames) {

        this.maxFrames = maxFrames;
        // A negative limit means no limit. Zero reports no frames while still decoding the whole
        // track.
        if (this.maxFrames < 0) {
            this.maxFrames = Integer.MAX_VALUE;
        }
    }

    /**
     * Decodes the frames of the given video and writes the output to outputPath. Uses MediaCodec
     * on KitKat and above, the native extractor otherwise.
     * 
     * @throws IOException
     */
    public void extractMpegFrames(String basePath, String videoName, String outputPath)
            throws IOException {
        File inputFile = new File(basePath + File.separator + videoName);

        if (!inputFile.canRead()) {
            Log.e("DIVA_PLAYER", "[MpegFrameExtractor extractMpegFrames] Unable to read file.");
            throw new FileNotFoundException("Unable to read " + inputFile);
        }

        this.outputPath = outputPath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            extractWithMediaCodec(inputFile);
        } else {
            extractWithNative(inputFile);
        }
    }

    /**
     * maxFrames does not apply here. The native side reports frames to JNIExtractListener, which
     * writes them.
     */
    private void extractWithNative(File inputFile) {
        // use jni extractor
        DivaJNIWrapper.nativeExtractMpegFrame(inputFile.getPath(), -1, -1, -1,
                new JNIExtractListener());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void extractWithMediaCodec(File inputFile) throws IOException {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        EglFrameGrabber frameGrabber = null;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputFile.getPath());
            int trackIndex = selectTrack(extractor);
            if (trackIndex < 0) {
                // Thrown to the caller; ExtractorTask catches it and reports onFinish(null).
                throw new RuntimeException("No video track found in " + inputFile);
            }
            extractor.selectTrack(trackIndex);

            MediaFormat format = extractor.getTrackFormat(trackIndex);
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);

            // The grabber is created first because its Surface is the decoder's output target and
            // must be passed to configure before start.
            frameGrabber = new EglFrameGrabber(width, height);
            frameGrabber.setOutputDir(outputPath);

            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, frameGrabber.getSurface(), null /* crypto */, 0 /* flags */);
            decoder.start();

            decodeFrames(extractor, trackIndex, decoder, frameGrabber);
        } finally {
            // Released in reverse order of creation, including when setup or decoding throws.
            if (frameGrabber != null)
                frameGrabber.release();
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /**
     * Decodes the whole track, hands each rendered frame to the listeners and notifies them with
     * the output directory when done.
     * 
     * @param extractor
     *            Holds our MediaExtractor.
     * @param decoder
     *            Holds our MediaCodec.
     * @param frameGrabber
     *            Egl wrapper for the Surface attached to the MediaCodec.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void decodeFrames(MediaExtractor extractor, int trackIndex, MediaCodec decoder,
            EglFrameGrabber frameGrabber) throws IOException {

        // Each dequeue waits up to 10 ms (10000 microseconds).
        final int TIMEOUT_USEC = 10000;
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int decodeCount = 0;

        boolean outputDone = false;
        boolean inputDone = false;
        while (!outputDone) {
            // Feed more data to the decoder.
            if (!inputDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                    // Read the sample data into the input buffer.
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    // End of stream is queued once, as an empty buffer. After that only output is
                    // drained.
                    if (chunkSize < 0) {
                        // End of stream -- send empty frame with EOS flag set.
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0);
                        extractor.advance();
                    }
                } else {
                    // No input buffer available; the output is drained below so one frees up.
                }
            }

            if (!outputDone) {
                int decoderStatus = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // No output available yet.
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Output buffers are not read directly, nothing to update.
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    decoder.getOutputFormat();
                    // Output format change is ignored.
                } else if (decoderStatus < 0) {
                    // An unexpected status ends decoding without stopWriting and without onFinish.
                    // The caller's finally block still releases the codec.
                    Log.e("DIVA_PLAYER", "unexpected result from decoder.dequeueOutputBuffer: "
                            + decoderStatus);
                    return;
                } else { // decoderStatus >= 0
                    // The end-of-stream buffer may still carry a frame, so it goes through the
                    // render check below.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }

                    // Empty buffers are returned to the codec without rendering and are not
                    // counted as frames.
                    boolean doRender = (info.size != 0);

                    // As soon as we call releaseOutputBuffer, the buffer will be forwarded
                    // to SurfaceTexture to convert to a texture. The API doesn't guarantee
                    // that the texture will be available before the call returns, so we
                    // need to wait for the onFrameAvailable callback to fire.
                    decoder.releaseOutputBuffer(decoderStatus, doRender);
                    if (doRender) {
                        frameGrabber.awaitFrame();
                        frameGrabber.drawFrame(false);
                        // Frames past maxFrames are still decoded and rendered so the codec drains
                        // to end of stream, but they are not saved or reported.
                        if (decodeCount < maxFrames) {
                            Bitmap bmp = frameGrabber.saveFrame(decodeCount);
                            for (ExtractListener l : listeners) {
                                l.onExtract(bmp, decodeCount);
                            }
                            // The bitmap is recycled as soon as the listeners return, so a
                            // listener that keeps the frame must copy it.
                            bmp.recycle();
                        }
                        decodeCount++;
                    }
                }
            }
        }

        frameGrabber.stopWriting(false);

        File dirFile = new File(outputPath);
        for (ExtractListener l : listeners) {
            l.onFinish(dirFile);
        }
    }

    public void addListener(ExtractListener l) {
        if (l == null) {
            return;
        }
        // Duplicates are ignored, so each listener is notified once per event.
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }

    /**
     * Selects the video track, if any.
     * 
     * @return the track index, or -1 if no video track is found.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int selectTrack(MediaExtractor extractor) {
        // Select the first video track we find, ignore the rest.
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

    /**
     * JNI-path listener: forwards each frame to the outer listeners, appends it to a JPEG writer
     * created on the first frame, and then recycles it.
     */
    class JNIExtractListener implements ExtractListener {
        private JpegFrameWriter mWriter;

        @Override
        public void onExtract(Bitmap bmp, int index) {
            if (bmp == null)
                return;
            for (ExtractListener l : MpegFrameExtractor.this.listeners) {
                l.onExtract(bmp, index);
            }

            if (mWriter == null) {
                mWriter = new JpegFrameWriter(outputPath);
            }
            mWriter.appendFrame(bmp);
            bmp.recycle();
        }

        @Override
        public void onFinish(File dir) {
            // With no frames the writer was never created, but onFinish still reports outputPath.
            if (mWriter != null) {
                mWriter.finish();
            }
            for (ExtractListener l : MpegFrameExtractor.this.listeners) {
                // The native dir argument is ignored; listeners always get outputPath.
                l.onFinish(new File(MpegFrameExtractor.this.outputPath));
            }
        }

    }
}
