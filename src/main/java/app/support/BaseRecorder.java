/*
 * Abstract recorder base that copies the name and channel count from RecorderOptions into final
 * fields when constructed.
 */
package app.support;

public abstract class BaseRecorder extends Recorder {

    public interface Listener {
        void onStart(long time);
        void onStop(long time);
    }

    /**
     * recorder name
     */
    public final String label;

    /**
     * Set from options.channels in the constructor.
     */
    public final int mode;

    public BaseRecorder(RecorderOptions options) {
        this.label = options.name;
        this.mode = options.channels;
    }
}
