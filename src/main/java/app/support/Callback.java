package app.support;

/**
 * Receives a recorder's content with the timestamp of the frame it came from (Recorder.setListener).
 */
public interface Callback<T> {
    void onResult(T content, long timestamp);
}
