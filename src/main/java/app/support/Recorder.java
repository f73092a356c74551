/*
 * Abstract frame-recorder contract: start it, switch between image mode (1) and video mode (2),
 * and pass timed frames to recordWith, optionally with a callback that receives FrameContent.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.FrameContent;

public abstract class Recorder {

    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 2;

    public static class RecorderOptions {
        public boolean enabled;
        public String name;
        public int channels;
    }

    public abstract void start();

    public abstract void setMode(int mode);

    /**
     * Records with a null callback, so subclasses implement only the two-argument form.
     */
    public final long recordWith(@PassRef TimedFrameRef<?> frame) {
        return this.recordWith(frame, null);
    }

    public abstract long recordWith(@PassRef TimedFrameRef<?> frame, @Nullable Callback<FrameContent> callback);

    public abstract void setListener(@Nullable Callback<FrameContent> callback);
}
