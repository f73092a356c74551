package com.taobao.tixel.api.media;

/**
 * What a recording session records: the output file, the audio format, the camera source and
 * preview sizes, the preview's transform and the recording speed.
 */
public class RecorderConfig {
    /** The file the take is written to. */
    public String path;
    public int channelCount;
    public int sampleRate;
    /** The size of the camera's frames. */
    public int sourceWidth;
    public int sourceHeight;
    /** The size the take is encoded at. */
    public int previewWidth;
    public int previewHeight;
    /** The preview's 4x4 transform, column-major. */
    public final float[] transform = new float[16];
    /** Recording speed: 2 records twice as fast as it plays. */
    public float speedFactor = 1;
}
