package app.support;

import android.net.Uri;

import java.io.File;

/**
 * One clip to export: the source video, its time range in milliseconds, the crop rectangle in
 * the source's pixels, the output size (0: the crop size) and the output file.
 */
public class ClipSpec {

    public final Uri path;

    public long startTime;

    public long endTime;

    public int left;

    public int top;

    public int width;

    public int height;

    public int outputWidth;

    public int outputHeight;

    public File outputPath;

    /** The clip's place in the project, and the source's display size and rotation. */
    public int index;

    public int displayWidth;

    public int displayHeight;

    public int rotation;

    public ClipSpec(Uri path, long startTime, long endTime) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
